/*
 * Creates and registers five status effects the first time the object is loaded, and builds quiet
 * effect instances on request. The two blood effects call Vampirism.refreshStats on a player from
 * both lifecycle hooks, so adding or removing either one leaves that player's stats recomputed.
 * The other three act only through their base class and, for broken ribs, two attribute modifiers.
 */
package name.modid.vampire

import name.modid.TvdVampires
import net.minecraft.class_1291
import net.minecraft.class_1293
import net.minecraft.class_1309
import net.minecraft.class_1322
import net.minecraft.class_1657
import net.minecraft.class_2378
import net.minecraft.class_4081
import net.minecraft.class_5131
import net.minecraft.class_5134
import net.minecraft.class_7923

/**
 * The mod's status effects.
 */
object ModEffects {

    /**
     * Adds no behaviour of its own, so these effects act only through the base class and any
     * modifiers chained onto them.
     */
    private class SimpleEffect(category: class_4081, color: Int) : class_1291(category, color)

    /** Refreshes a player's stats whenever it is applied or removed. */
    private class BloodEffect(category: class_4081, color: Int) : class_1291(category, color) {
        override fun method_5555(entity: class_1309, attributes: class_5131, amplifier: Int) {
            // The base call runs before the refresh, so the refresh sees the state the base call
            // leaves behind; entities that are not players get only the base behaviour.
            super.method_5555(entity, attributes, amplifier)
            if (entity is class_1657) Vampirism.refreshStats(entity)
        }

        override fun method_5562(entity: class_1309, attributes: class_5131, amplifier: Int) {
            super.method_5562(entity, attributes, amplifier)
            if (entity is class_1657) Vampirism.refreshStats(entity)
        }
    }

    val BAD_TASTE: class_1291 = register("bad_taste", SimpleEffect(class_4081.field_18272, 0x5B6B2A))

    val VAMPIRE_BLOOD: class_1291 = register("vampire_blood", SimpleEffect(class_4081.field_18271, 0x8A0A16))

    val ROTTEN_BLOOD: class_1291 = register("rotten_blood", BloodEffect(class_4081.field_18272, 0x4E5A22))

    val RICH_BLOOD: class_1291 = register("rich_blood", BloodEffect(class_4081.field_18271, 0xD0102A))

    /**
     * Chains two attribute modifiers onto the effect, each with its own fixed identifier string
     * and the same operation, with amounts of -0.30 and -0.40.
     */
    val BROKEN_RIBS: class_1291 = register(
        "broken_ribs",
        SimpleEffect(class_4081.field_18272, 0xB8A890)
            .method_5566(class_5134.field_23719, "5d2e8b1c-7f4a-4c39-a6e2-1b9d0f3c7a58", -0.30,
                class_1322.class_1323.field_6331)
            .method_5566(class_5134.field_23721, "a3c71e94-2b6d-4f08-9e15-6c4b8d2f0e71", -0.40,
                class_1322.class_1323.field_6331)
    )

    /** An instance without particles that still shows its icon. */
    fun quiet(effect: class_1291, ticks: Int, amplifier: Int = 0): class_1293 =
        class_1293(effect, ticks, amplifier, false, false, true)

    private fun register(name: String, effect: class_1291): class_1291 =
        class_2378.method_10230(class_7923.field_41174, TvdVampires.id(name), effect)

    /**
     * Calling it forces the object to initialize, and initialization runs every register call
     * above in the order declared.
     */
    fun register() {}
}
