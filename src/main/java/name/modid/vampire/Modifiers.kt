package name.modid.vampire

import java.util.UUID

import net.minecraft.class_1309
import net.minecraft.class_1320
import net.minecraft.class_1322

/** Attribute modifiers kept under fixed UUIDs. */
object Modifiers {
    /**
     * Replaces the modifier with [id] on [entity]'s [attribute] by one of [value]; 0.0 removes it.
     * An entity without the attribute is left alone, and an unchanged modifier is not added again.
     * A [persistent] modifier is saved with the entity.
     */
    fun set(
        entity: class_1309,
        attribute: class_1320,
        id: UUID,
        name: String,
        value: Double,
        op: class_1322.class_1323,
        persistent: Boolean = false,
    ) {
        val instance = entity.method_5996(attribute) ?: return
        val current = instance.method_6199(id)
        if (current != null) {
            if (current.method_6186() == value && current.method_6182() == op) return
            instance.method_6200(id)
        }
        if (value == 0.0) return
        val modifier = class_1322(id, name, value, op)
        if (persistent) instance.method_26837(modifier) else instance.method_26835(modifier)
    }
}
