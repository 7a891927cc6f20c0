package name.modid.vampire

import dev.emi.trinkets.api.SlotReference
import dev.emi.trinkets.api.TrinketItem
import dev.emi.trinkets.api.TrinketsApi
import name.modid.item.DaylightRingItem
import name.modid.item.ModItems
import net.minecraft.class_124
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_3222

object VampireRingCompulsion {

    private const val RING_SLOT = "ring"

    fun wearsRing(player: class_3222): Boolean =
        TrinketsApi.getTrinketComponent(player)
            .map { it.isEquipped(ModItems.DAYLIGHT_RING) }
            .orElse(false)

    /** A ring anywhere on the player — worn or still in the inventory. */
    fun hasRing(player: class_3222): Boolean =
        wearsRing(player) || (0 until player.method_31548().method_5439()).any {
            player.method_31548().method_5438(it).method_31574(ModItems.DAYLIGHT_RING)
        }

    /** Takes every worn ring off and forbids wearing one until it is put back on. */
    fun takeOff(player: class_3222) {
        // The ban is set before the rings come off, and sync runs last, so the client gets the
        // flag and the emptied slots in one update.
        Vampirism.data(player).ringForbidden = true
        removeRings(player)
        ModSounds.play(player, ModSounds.RING_OFF, 0.9f)
        player.method_7353(
            class_2561.method_43471("message.tvd-vampires.ring_taken_off")
                .method_27695(class_124.field_1056, class_124.field_1080), true
        )
        Vampirism.sync(player)
    }

    /** Lifts the ban and equips a ring from the inventory if none is worn. */
    fun putOn(player: class_3222) {
        // The ban is lifted even when no ring is found to equip.
        Vampirism.data(player).ringForbidden = false
        if (!wearsRing(player)) {
            val inventory = player.method_31548()
            for (i in 0 until inventory.method_5439()) {
                val stack = inventory.method_5438(i)
                // The loop stops after the first ring that equips, so at most one ring goes on.
                if (stack.method_31574(ModItems.DAYLIGHT_RING) && TrinketItem.equipItem(player, stack)) {
                    inventory.method_5431()
                    break
                }
            }
        }
        Vampirism.sync(player)
    }

    /** Worn rings are forced off while forbidden, or kept on the hand the
     *  player chose otherwise. */
    fun enforce(player: class_3222) {
        if (!wearsRing(player)) return
        if (Vampirism.data(player).ringForbidden) removeRings(player) else keepOnChosenHand(player)
    }

    // Only one ring stays, preferably one already in the chosen hand's ring
    // slots; the others come off. A kept ring in the other hand moves to a
    // free slot of the chosen hand, or comes off if none is free.
    private fun keepOnChosenHand(player: class_3222) {
        TrinketsApi.getTrinketComponent(player).ifPresent { component ->
            val equipped = component.getEquipped(ModItems.DAYLIGHT_RING)
            // Without the chosen group or its ring slot, worn rings stay as they are.
            val slots = component.inventory[DaylightRingItem.chosenGroup(player)] ?: return@ifPresent
            val chosen = slots[RING_SLOT] ?: return@ifPresent
            // Callers check wearsRing first, so equipped is expected to be non-empty here.
            val keep = equipped.firstOrNull { it.method_15442().inventory() === chosen } ?: equipped.first()
            for (worn in equipped) if (worn !== keep) takeOff(player, worn.method_15442())
            // The kept ring is already in the chosen hand, so nothing moves.
            if (keep.method_15442().inventory() === chosen) return@ifPresent
            val freeSlot = (0 until chosen.method_5439()).firstOrNull { chosen.method_5438(it).method_7960() }
            if (freeSlot == null) {
                takeOff(player, keep.method_15442())
            } else {
                // The stack is read before its slot is overwritten; doing it the other way round
                // would lose the ring.
                val stack = keep.method_15441().method_7972()
                keep.method_15442().inventory().method_5447(keep.method_15442().index(), class_1799.field_8037)
                chosen.method_5447(freeSlot, stack)
            }
        }
    }

    private fun takeOff(player: class_3222, slot: SlotReference) {
        val stack = slot.inventory().method_5438(slot.index()).method_7972()
        slot.inventory().method_5447(slot.index(), class_1799.field_8037)
        // When method_7394 returns false, the stack goes to method_7328 instead of being
        // discarded.
        if (!player.method_31548().method_7394(stack)) player.method_7328(stack, false)
    }

    private fun removeRings(player: class_3222) {
        TrinketsApi.getTrinketComponent(player).ifPresent { component ->
            for (found in component.getEquipped(ModItems.DAYLIGHT_RING)) {
                takeOff(player, found.method_15442())
            }
        }
    }
}
