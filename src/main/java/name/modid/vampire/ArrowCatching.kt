package name.modid.vampire

import kotlin.jvm.JvmStatic

import name.modid.TvdVampires
import name.modid.mixin.AbstractArrowInvoker

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.fabricmc.fabric.api.networking.v1.PlayerLookup
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_1268
import net.minecraft.class_1297
import net.minecraft.class_1665
import net.minecraft.class_1667
import net.minecraft.class_1679
import net.minecraft.class_1685
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_3222

/**
 * Arrow catching.
 *
 * From vampire level 10 a vampire catches arrows that fly at him from within a cone around his
 * facing. A caught arrow is kept in his hand and he can throw it back (dealing extra damage) or
 * drop it. If his main hand is busy, the arrow is deflected instead.
 *
 * Only one arrow can be held at a time.
 */
object ArrowCatching {
    /** Server -> client: which arrow stack the player is carrying. */
    val HELD_PACKET: class_2960 = TvdVampires.id("caught_arrow")

    /** Client -> server: the player acted on his held arrow. */
    val ACTION_PACKET: class_2960 = TvdVampires.id("arrow_action")
    const val ACTION_DROP = 0
    const val ACTION_THROW = 1

    /** Minimum dot product between his facing and the reversed arrow flight for a catch (~41° either side). */
    private const val CATCH_CONE = 0.75

    fun register() {
        ServerPlayNetworking.registerGlobalReceiver(ACTION_PACKET) { server, player, _, buf, _ ->
            val action = buf.readByte().toInt()
            // The receiver runs off the server thread, so the change to the held arrow is queued
            // onto the server thread. This keeps it in step with tryCatch and the game ticks.
            server.execute {
                // Any byte other than ACTION_THROW drops the arrow, including values the client
                // should never send.
                if (action == ACTION_THROW) throwHeld(player) else dropHeld(player)
            }
        }
    }

    // ---- intercepting incoming arrows ------------------------------------

    /**
     * Called when an arrow hits [target]. Returns true if the arrow was caught or deflected
     * (the caller must then skip the hit).
     */
    @JvmStatic
    fun tryCatch(arrow: class_1665, target: class_1297): Boolean {
        if (target !is class_3222 || arrow is class_1685) return false
        if (!target.method_5805() || target.method_7325() || target.method_6113()) return false
        if (!Vampirism.isVampire(target)) return false

        val data = Vampirism.data(target)
        // Catching needs level 10 and no arrow already held.
        if (data.level < VampireStats.ARROW_CATCH_LEVEL || !data.caughtArrow.method_7960()) return false
        // A vampire busy feeding can't catch.
        if (BloodFeeding.isFeeding(target)) return false

        // Must be flying toward him, within the catch cone around his facing.
        val travel = arrow.method_18798()
        // A squared speed below 1e-4 (a speed under 0.01) gives no reliable direction to test
        // against the cone.
        if (travel.method_1027() < 1e-4) return false
        val toward = travel.method_1029().method_1021(-1.0) // points back to where the arrow came from
        // An arrow flying straight at his face gives 1.0 here, and one crossing from the side
        // gives about 0.
        if (target.method_5720().method_1026(toward) < CATCH_CONE) return false

        if (VampireConditions.cannotAct(target)) return false
        if (Vampirism.hasState(target, VampireStates.DESICCATED)) return false

        // Busy main hand: do not catch. Instead deflect the arrow.
        if (!target.method_6047().method_7960()) {
            // A velocity of (0, 0, 3) becomes (0, 0, -0.3): reversed and at a tenth of the speed.
            arrow.method_18799(travel.method_1021(-0.1)) // reverse and slow it down
            // Turn it around to match the reversed flight.
            arrow.method_36456(arrow.method_36454() + 180)
            // This field is shifted by the same 180 so it stays in step with the yaw set above.
            arrow.field_5982 += 180
            // Trigger the hand-swing animation (without touching the hand items).
            target.method_23667(class_1268.field_5808, true)
            ModSounds.play(target, ModSounds.ARROW_BLOCK, 1f, 1f, 0.8)
            VampireAbilities.sendAction(target, null, VampireAbilities.ACTION_ARROW_BLOCK)
            return true
        }

        // Bank the arrow as portable ammunition.
        val stack = (arrow as AbstractArrowInvoker).`tvd$getPickupItem`().method_46651(1)
        // The banked stack is always a single item, so only one arrow is ever carried.
        data.caughtArrow = stack
        // Remember whether the shot could have been picked up.
        data.caughtArrowPickup = arrow.field_7572
        // The arrow entity is removed so the banked stack is all that remains of it.
        arrow.method_31472()
        target.method_23667(class_1268.field_5808, true)
        ModSounds.play(target, ModSounds.ARROW_CATCH, 1f, 1f, 0.8)
        target.method_7353(class_2561.method_43471("message.tvd-vampires.caught_arrow"), true)
        broadcast(target)
        return true
    }

    // ---- using the held arrow --------------------------------------------

    fun throwHeld(player: class_3222) {
        val data = Vampirism.data(player)
        // With nothing held, a repeated or late action packet does nothing.
        if (data.caughtArrow.method_7960()) return
        val level = data.level
        val arrow = createArrow(player, data)
        arrow.method_24919(player, player.method_36455(), player.method_36454(), 0f, VampireStats.arrowThrowSpeed(level), 0.5f)
        arrow.method_7438(VampireStats.arrowThrowDamage(level))
        player.method_37908().method_8649(arrow)
        player.method_23667(class_1268.field_5808, true)
        ModSounds.play(player, ModSounds.ARROW_THROW, 1f, 1f, 0.8)
        clear(player)
    }

    fun dropHeld(player: class_3222) {
        val data = Vampirism.data(player)
        if (data.caughtArrow.method_7960()) return
        val arrow = createArrow(player, data)
        arrow.method_5814(player.method_23317(), player.method_23320() - 0.3, player.method_23321())
        // Facing flat ahead gives 0.45 forward plus 0.1 upward.
        arrow.method_18799(player.method_5720().method_1021(0.45).method_1031(0.0, 0.1, 0.0))
        player.method_37908().method_8649(arrow)
        clear(player)
    }

    private fun createArrow(player: class_3222, data: VampireData): class_1665 {
        val stack = data.caughtArrow
        // Stacks of this one item get their own arrow class. Every other stack goes to the general
        // class, which takes the stack itself.
        val arrow: class_1665 = if (stack.method_31574(class_1802.field_8236)) {
            class_1679(player.method_37908(), player)
        } else {
            class_1667(player.method_37908(), player).also { it.method_7459(stack) }
        }
        // Keep the pickup rule the arrow had when it was caught.
        arrow.field_7572 = data.caughtArrowPickup
        return arrow
    }

    private fun clear(player: class_3222) {
        // An empty stack means nothing is held, which tryCatch requires before catching again.
        Vampirism.data(player).caughtArrow = class_1799.field_8037
        broadcast(player)
    }

    /** Sync [player]'s held arrow to himself and everyone tracking him. */
    fun broadcast(player: class_3222) {
        sendTo(player, player)
        for (tracker in PlayerLookup.tracking(player)) sendTo(tracker, player)
    }

    fun sendTo(receiver: class_3222, player: class_3222) {
        val buf = PacketByteBufs.create()
        // The entity id lets trackers tell whose arrow this is, since the receiver may not be the
        // holder.
        buf.method_10804(player.method_5628())
        buf.method_10793(Vampirism.data(player).caughtArrow)
        ServerPlayNetworking.send(receiver, HELD_PACKET, buf)
    }
}
