/*
 * Defines a weapon item that breaks on use, in two forms. When fixedDamage is set, method_7844
 * gives the main-hand slot a shared pair of modifiers. When it is null, rib builds a new stack
 * that carries its own modifiers and the victim's name under From. method_7873 only reports the
 * hit as handled. shatter plays a sound chosen by variant, spawns item particles on a server level
 * and removes one item. The tooltip reads From back and always adds a breaks-on-hit line.
 */
package name.modid.item

import com.google.common.collect.ImmutableMultimap
import com.google.common.collect.Multimap

import name.modid.vampire.ModSounds

import net.minecraft.class_124
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1304
import net.minecraft.class_1309
import net.minecraft.class_1320
import net.minecraft.class_1322
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_1937
import net.minecraft.class_2392
import net.minecraft.class_2398
import net.minecraft.class_2561
import net.minecraft.class_3218
import net.minecraft.class_5134

/**
 * A weapon broken off a creature that shatters on the first hit. With a fixed
 * damage it is the iron variant, otherwise a rib whose damage is stored on the stack.
 */

class BrokenOffItem(
    properties :class_1792.class_1793,
    private val fixedDamage :Double?
) : class_1792(properties) {

    companion object {

        private const val FROM = "From"

        /**
         * Both modifiers use mode field_6328: the given damage under field_8006 and a fixed -2.6
         * under field_8001. The two variants therefore differ only in damage.
         */
        private fun modifiers(damage :Double) :Multimap<class_1320, class_1322> =
            ImmutableMultimap.builder<class_1320, class_1322>()
                .put(class_5134.field_23721, class_1322(
                    class_1792.field_8006, "Weapon modifier", damage, class_1322.class_1323.field_6328))
                .put(class_5134.field_23723, class_1322(
                    class_1792.field_8001, "Weapon modifier", -2.6,class_1322.class_1323.field_6328))
                .build()

        /** Breaks off a rib whose damage grows with the victim's max health. */
        fun rib(victim :class_1309) :class_1799 {

            val item = if (victim.method_5864() == class_1299.field_6076) ModItems.WITHER_RIB else ModItems.RIB
            // For example, a victim with 20 max health gives 2.0 + 20 × 0.3 = 8.0.
            val damage = 2.0 + victim.method_6063() * 0.3

            val stack = class_1799(item)
            // The modifiers are written onto this stack, so each rib keeps its own damage. This is
            // why method_7844 defers to super when fixedDamage is null.
            modifiers(damage).entries().forEach { (attribute, modifier) -> stack.method_7916(attribute, modifier, class_1304.field_6173) }
            // The victim's display name is stored as serialized text, so the tooltip can rebuild
            // it later.
            stack.method_7948().method_10582(FROM, class_2561.class_2562.method_10867(victim.method_5476()))
            return stack
        }
    }

    /**
     * Only field_6173, the same slot rib writes to, gets fixed modifiers. Other slots, and every
     * rib, fall through to super.
     */
    override fun method_7844(slot :class_1304) :Multimap<class_1320, class_1322> =
        if (slot == class_1304.field_6173 && fixedDamage != null) modifiers(fixedDamage) else super.method_7844(slot)

    override fun method_7873(stack :class_1799, target :class_1309, attacker :class_1309):Boolean {
        //  The swing shatters it, in PlayerMixin
        return true
    }

    fun shatter(stack :class_1799, target :class_1297) {

        val level = target.method_37908()

        // Whether fixedDamage is null picks the sound, so a rib and the iron variant shatter with
        // different sounds.
        ModSounds.play(target, if (fixedDamage == null) ModSounds.RIB_SHATTER else ModSounds.IRON_SHATTER, 1f, 1f, 0.6)

        // On a class_3218 level it spawns 12 item particles from a one-item copy of the stack, at
        // 0.6 of the target's height, with 0.2 spread on each axis and 0.08 speed.
        if (level is class_3218)
            level.method_14199(class_2392(class_2398.field_11218, stack.method_46651(1)),
                target.method_23317(), target.method_23323(0.6), target.method_23321(), 12, 0.2, 0.2, 0.2, 0.08)

        // One item is removed on either side. A single-item stack ends up empty, so the weapon is
        // gone.
        stack.method_7934(1)
    }

    override fun method_7851(stack :class_1799, level :class_1937?, tooltip :MutableList<class_2561>, flag :class_1836) {

        //  Who the rib was broken off from

        stack.method_7969()?.method_10558(FROM)
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                // method_10877 parses the stored text back, reversing the write done in rib.
                tooltip.add(class_2561.method_43469("item.tvd-vampires.rib.from",
                    class_2561.class_2562.method_10877(it))
                    .method_27692(class_124.field_1079))
            }

        tooltip.add(class_2561.method_43471("item.tvd-vampires.breaks_on_hit")
            .method_27692(class_124.field_1080))
    }
}
