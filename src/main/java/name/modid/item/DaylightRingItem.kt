/*
 * Ties a trinket ring to one slot on the arm the player picked in their vampire settings, and
 * blocks it completely when ringForbidden is set. canEquip combines three helpers. armFor maps a
 * slot's trinket group to an arm relative to the main arm. chosenArm reads the setting.
 * wornElsewhere looks for a ring already equipped in another slot. Right-click use is refused
 * under the same flag before the trinket's own use runs. isWorn and chosenGroup expose the same
 * rules to other code.
 */
package name.modid.item

import dev.emi.trinkets.api.SlotReference
import dev.emi.trinkets.api.TrinketItem
import dev.emi.trinkets.api.TrinketsApi

import kotlin.jvm.JvmStatic

import name.modid.vampire.VampireSettings
import name.modid.vampire.Vampirism

import net.minecraft.class_124
import net.minecraft.class_1268
import net.minecraft.class_1271
import net.minecraft.class_1306
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_1937
import net.minecraft.class_2561

/** A trinket ring, worn once, in the hand the vampire chose in the settings. */

class DaylightRingItem(properties :class_1792.class_1793) : TrinketItem(properties) {

    companion object {

        const val HAND_GROUP = "hand"
        const val OFFHAND_GROUP = "offhand"

        @JvmStatic
        fun armFor(slot :SlotReference, player :class_1657) :class_1306 = when (slot.inventory().slotType.group) {
                // An offhand-group slot maps to the arm method_5928 returns for the main arm, and
                // any other group maps to the main arm itself. For a left-handed player, the
                // offhand slot is the right arm.
                OFFHAND_GROUP -> player.method_6068().method_5928()
                else                  -> player.method_6068()
            }

        @JvmStatic
        fun isWorn(entity :class_1309) :Boolean =
            TrinketsApi.getTrinketComponent(entity).map {

                    // With no trinket component the Optional is empty, which counts as not worn.
                    it.isEquipped(ModItems.DAYLIGHT_RING)
            }.orElse(false)

        //  The trinket group of the hand the vampire has chosen for the ring
        fun chosenGroup(player :class_1657) :String =
            if (chosenArm(player) == player.method_6068()) HAND_GROUP else OFFHAND_GROUP

        //  The hand the vampire has chosen for the ring
        fun chosenArm(player :class_1657) :class_1306 =
            if (Vampirism.data(player).settings.ringHand == VampireSettings.RING_LEFT) class_1306.field_6182
            else class_1306.field_6183

        /**
         * A ring counts as worn elsewhere unless it sits in the very same inventory object and
         * index as slot. This keeps the slot the ring already occupies from blocking itself.
         */
        private fun wornElsewhere(player :class_1657, slot :SlotReference) :Boolean =
            TrinketsApi.getTrinketComponent(player).map { component ->
                    component.getEquipped(ModItems.DAYLIGHT_RING)
                        .any { !(it.method_15442().inventory() === slot.inventory() && it.method_15442().index() == slot.index()) }
                }.orElse(false)
    }

    override fun canEquip(stack :class_1799, slot :SlotReference, entity :class_1309) :Boolean {

        // Non-player wearers skip every rule, since the settings and ringForbidden are read from
        // player data.
        if (entity !is class_1657) return true
        if (Vampirism.data(entity).ringForbidden) return false

        //  Only in the hand the vampire chose, at most once
        return armFor(slot, entity) == chosenArm(entity) && !wornElsewhere(entity, slot)
    }

    override fun method_7836(level :class_1937, player :class_1657, hand :class_1268) :class_1271<class_1799> {

        // This is the same flag canEquip checks, tested here so a right-click is refused before
        // super handles the use.
        if (Vampirism.data(player).ringForbidden) {

            if (!level.field_9236)
                player.method_7353(
                    class_2561.method_43471("message.tvd-vampires.ring_forbidden").method_27695(class_124.field_1056, class_124.field_1080),
                    true)

            // Failing with the held stack leaves the ring in the hand.
            return class_1271.method_22431(player.method_5998(hand))
        }
        return super.method_7836(level, player, hand)
    }

    override fun method_7851(stack :class_1799, level :class_1937?, tooltip :MutableList<class_2561>, flag :class_1836) {

        tooltip.add(class_2561.method_43471("item.tvd-vampires.daylight_ring.tooltip").method_27692(class_124.field_1080))
        tooltip.add(class_2561.method_43471("item.tvd-vampires.daylight_ring.tooltip2").method_27692(class_124.field_1063))
    }
}
