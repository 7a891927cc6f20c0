/*
 * Recomputes each online player's condition flags every server tick and acts on the result. `tick`
 * visits each player from `method_14571`: it ends or maintains a knockout, drains an offering
 * player, then compares `computeFlags` with the stored `stateFlags`. Only on a change does it run
 * `applyModifiers`, `refreshStats`, `announce` and `broadcast`, in that order, so the packet
 * carries the new flags. `register` must be called to hook the tick and three action callbacks
 * that consult `cannotAct`. `knockOut` writes the `knockedOutUntil` deadline that the tick later
 * reads and clears.
 */
package name.modid.vampire

import name.modid.TvdVampires
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.fabricmc.fabric.api.event.player.AttackEntityCallback
import net.fabricmc.fabric.api.event.player.UseBlockCallback
import net.fabricmc.fabric.api.event.player.UseItemCallback
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.fabricmc.fabric.api.networking.v1.PlayerLookup
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_1269
import net.minecraft.class_1271
import net.minecraft.class_1294
import net.minecraft.class_1322
import net.minecraft.class_1657
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_3419
import net.minecraft.class_5134
import net.minecraft.server.MinecraftServer
import java.util.UUID
import kotlin.jvm.JvmStatic

/**
 * Recomputes the vampire condition flags every server tick, applies the desiccation and
 * bloodthirst modifiers, handles knockouts, and vetoes actions from players who can't act.
 *
 * Flags: 0x1 desiccated, 0x2 bloodthirsty, 0x4 staked, 0x8 knocked out, 0x10 offering,
 * 0x20 compelled not to move, 0x40 transition 2, 0x80 held for sharing, 0x100 staked from
 * behind, 0x200 invulnerable, 0x400 held in gaze, 0x800 bottling, 0x1000 heartless.
 */
object VampireConditions {

    /**
     * Channel for `sendTo`, whose payload is two values written by `method_10804`: the player's
     * `method_5628` value, then the flags; a receiver must read them in that order.
     */
    val STATE_PACKET: class_2960 = TvdVampires.id("vampire_state")

    /**
     * Desiccation aims for a fixed pace rather than a fraction of normal speed: 0.25 / 43.17 gives
     * a target attribute value of about 0.00579.
     */
    private const val DESICCATED_BLOCKS_PER_SECOND = 0.25
    private const val BLOCKS_PER_SECOND_PER_SPEED = 43.17

    /**
     * Set while the low blood flag is on and written as 0.0 otherwise, so both modifiers are
     * re-set on every `applyModifiers` call.
     */
    private const val BLOODTHIRSTY_SPEED = 0.45
    private const val BLOODTHIRSTY_ATTACK = -0.3

    /** Ticks knocked out by incapacitating damage: five seconds. */
    const val DAMAGE_KNOCKOUT_TICKS = 100

    /** Invulnerability window after standing up: two seconds. */
    const val GET_UP_INVULNERABLE_TICKS = 40

    /**
     * Added each tick while offering, so 20 ticks add 1.2.
     */
    const val BLEEDING_EXHAUSTION = 0.06f

    /**
     * Fixed ids let each `Modifiers.set` call address the same modifier, and let `applyModifiers`
     * read the desiccation amount back by id.
     */
    private val DESICCATION_ID = UUID.fromString("9a3c6e21-4b7f-4d58-a1e0-5c2d8f7b6a13")
    private val FRENZY_SPEED_ID = UUID.fromString("c1d7e4a2-8b3f-4c69-9e5a-2f6b1d8c7e40")
    private val FRENZY_ATTACK_ID = UUID.fromString("4e8a2c6f-1d3b-4a75-b9c0-7e2f5a1d8b96")

    fun register() {
        // Each loop below runs once per server tick, after the tick's other work.
        ServerTickEvents.END_SERVER_TICK.register { tick(it) }

        // Desiccated (0x1) vampires can't attack either
        AttackEntityCallback.EVENT.register { player, _, _, _, _ ->
            if (cannotAct(player) || Vampirism.hasState(player, VampireStates.DESICCATED)) {
                class_1269.field_5814
            } else {
                class_1269.field_5811
            }
        }
        // Both branches wrap the stack in the used hand; only the result kind differs, chosen by
        // `cannotAct`.
        UseItemCallback.EVENT.register { player, _, hand ->
            if (cannotAct(player))
                class_1271.method_22431(player.method_5998(hand))
            else
                class_1271.method_22430(player.method_5998(hand))
        }
        UseBlockCallback.EVENT.register { player, _, _, _ ->
            if (cannotAct(player)) class_1269.field_5814 else class_1269.field_5811
        }
    }

    /** Staked (0x4), knocked out (0x8) or heartless (0x1000). */
    @JvmStatic
    fun cannotAct(player: class_1657): Boolean =
        Vampirism.hasState(player, VampireStates.STAKED or VampireStates.KNOCKED_OUT or VampireStates.HEARTLESS)

    /**
     * Knocks [player] out for [ticks], unless already knocked out for longer. Only damage
     * knockouts grant invulnerability (see [GET_UP_INVULNERABLE_TICKS]) on standing up.
     */
    fun knockOut(player: class_3222, ticks: Int, byDamage: Boolean) {
        val data = Vampirism.data(player)
        // Uses the same counter as `now` in `tick`, so the deadline and the check share one time
        // base.
        val until = player.field_13995.method_3780() + ticks
        // A longer running knockout wins: with 500 stored and 450 computed, nothing changes. An
        // equal or shorter stored deadline is replaced, and `byDamage` is overwritten with it.
        if (data.knockedOutUntil > until) return
        data.knockedOutUntil = until
        data.knockedOutByDamage = byDamage

        // These releases run only when the knockout is actually set or extended.
        ModSounds.play(player, ModSounds.KNOCKOUT, volume = 1f, pitch = 1f, height = 0.2)
        BloodFeeding.releaseAll(player)
        ArrowCatching.dropHeld(player)
        VampireTurning.stopOffering(player)
    }

    private fun tick(server: MinecraftServer) {
        val now = server.method_3780()

        for (player in server.method_3760().method_14571()) {
            val data = Vampirism.data(player)

            if (data.knockedOutUntil > now) {
                // The effect is kept 20 ticks past the deadline and renewed only when under 10
                // ticks short. With the deadline at 1100 and now at 1000, needed is 120, so an
                // effect with 115 left stays and one with 105 is replaced.
                val needed = data.knockedOutUntil - now + 20
                val blindness = player.method_6112(class_1294.field_5919)
                if (blindness == null || blindness.method_5584() < needed - 10) {
                    player.method_6092(ModEffects.quiet(class_1294.field_5919, needed))
                }
            }
            // Zero means no knockout, so resetting to 0 makes this branch fire once per expiry.
            if (data.knockedOutUntil in 1..now) {
                data.knockedOutUntil = 0
                player.method_6016(class_1294.field_5919)
                // The flag is cleared here, so the next knockout must set it again through
                // `knockOut`.
                if (data.knockedOutByDamage) {
                    data.knockedOutByDamage = false
                    data.invulnerableUntil = now + GET_UP_INVULNERABLE_TICKS
                    player.method_7353(class_2561.method_43471("message.tvd-vampires.get_up"), true)
                    ModSounds.play(player, ModSounds.WAKE, volume = 1f, pitch = 1.05f, height = 0.8)
                } else {
                    player.method_7353(class_2561.method_43471("message.tvd-vampires.neck_healed"), true)
                }
            }

            if (data.offering) {
                player.method_7322(BLEEDING_EXHAUSTION)
                // Offering ends once the `method_7586` value reaches 0 or the player stops being a
                // vampire.
                if (player.method_7344().method_7586() <= 0 || !Vampirism.isVampire(player)) {
                    VampireTurning.stopOffering(player)
                }
            }

            val computed = computeFlags(player, now)
            // Modifier, stat and network work runs only on a change, apart from the periodic
            // passes below.
            if (computed != data.stateFlags) {
                val previous = data.stateFlags
                data.stateFlags = computed
                applyModifiers(player)
                Vampirism.refreshStats(player)
                announce(player, previous, computed)
                broadcast(player)
            } else if (now % 10 == 0 && data.has(VampireStates.DESICCATED)) {
                applyModifiers(player)
            }

            // Resyncs vampires every 100 ticks, regardless of flag changes.
            if (now % 100 == 0 && Vampirism.isVampire(player)) {
                Vampirism.refreshStats(player)
                Vampirism.sync(player)
            }
            if (now % 20 == 0) {
                VampireRingCompulsion.enforce(player)
            }
        }
    }

    private fun computeFlags(player: class_3222, now: Int): Int {
        val data = Vampirism.data(player)
        var flags = 0

        val vampire = Vampirism.isVampire(player)
        val blood = player.method_7344().method_7586()
        // When `method_7337` or `method_7325` is true, neither blood flag is set.
        if (vampire && !player.method_7337() && !player.method_7325()) {
            // The two blood flags exclude each other: 0 or less gives desiccated, and a low count
            // gives bloodthirst only above the minimum level.
            if (blood <= 0) {
                flags = flags or VampireStates.DESICCATED
            } else if (blood <= VampireStats.LOW_BLOOD_POINTS && data.level > VampireStats.LOW_BLOOD_MIN_LEVEL) {
                flags = flags or VampireStates.LOW_BLOOD
            }
        }
        if (data.stakedDeadline > 0) {
            flags = flags or VampireStates.STAKED
            if (data.stakedFromBehind) {
                flags = flags or VampireStates.STAKED_BACK
            }
        }
        // The fallen transition counts as knocked out with no deadline, so `cannotAct` keeps
        // blocking until `transition` changes.
        if (data.knockedOutUntil > now || data.transition == VampireData.TRANSITION_FALLEN) {
            flags = flags or VampireStates.KNOCKED_OUT
        }
        if (data.offering) {
            flags = flags or VampireStates.OFFERING
        }
        if (VampireTurning.isBottling(player)) {
            flags = flags or VampireStates.BOTTLING
        }
        if (VampireRip.isHeartless(player)) {
            flags = flags or VampireStates.HEARTLESS
        }
        if (player.method_5752().contains(VampireCompulsion.TAG_NO_MOVE)) {
            flags = flags or VampireStates.COMPELLED_STILL
        }
        if (VampireTurning.isHeldForSharing(player)) {
            flags = flags or VampireStates.HELD
        }
        if (VampireCompulsion.isHeldInGaze(player)) {
            flags = flags or VampireStates.ENTRANCED
        }
        if (data.transition == VampireData.TRANSITION_RISEN) {
            flags = flags or VampireStates.TRANSITIONING
        }
        if (data.invulnerableUntil > now) {
            flags = flags or VampireStates.INVULNERABLE
        }
        return flags
    }

    private fun applyModifiers(player: class_3222) {
        val data = Vampirism.data(player)
        val op = class_1322.class_1323.field_6331

        val frenzy = data.has(VampireStates.LOW_BLOOD)
        Modifiers.set(player, class_5134.field_23719, FRENZY_SPEED_ID, "Bloodthirst", if (frenzy) BLOODTHIRSTY_SPEED else 0.0, op)
        Modifiers.set(player, class_5134.field_23721, FRENZY_ATTACK_ID, "Bloodthirst", if (frenzy) BLOODTHIRSTY_ATTACK else 0.0, op)

        if (!data.has(VampireStates.DESICCATED)) {
            Modifiers.set(player, class_5134.field_23719, DESICCATION_ID, "Desiccation", 0.0, op)
            return
        }
        // Returns early when the attribute is absent, leaving any earlier desiccation modifier as
        // it was.
        val speed = player.method_5996(class_5134.field_23719) ?: return
        // Speed without the current desiccation modifier, so the slowdown lands on a fixed pace
        val desiccationAmount = speed.method_6199(DESICCATION_ID)?.method_6186() ?: 0.0
        // Removes the current desiccation share, assuming it scales the value by 1 + amount. A
        // value of 0.00579 under -0.942 gives back about 0.0998.
        val baseSpeed = speed.method_6194() / (1.0 + desiccationAmount)
        val target = DESICCATED_BLOCKS_PER_SECOND / BLOCKS_PER_SECOND_PER_SPEED
        // With a base of 0.1 this gives 0.0579 - 1 = -0.942. The clamp means it never speeds the
        // player up and never stops them fully.
        val percent = if (baseSpeed > 0) (target / baseSpeed - 1.0).coerceIn(-0.99, 0.0) else -0.99
        // Rounds to three decimals, so -0.94208 is stored as -0.942.
        Modifiers.set(player, class_5134.field_23719, DESICCATION_ID, "Desiccation", Math.round(percent * 1000) / 1000.0, op)
    }

    private fun announce(player: class_3222, previous: Int, current: Int) {
        // Messages fire only on the tick a flag turns on, not on every tick it stays on.
        if (announceStarted(current, previous, VampireStates.DESICCATED)) {
            player.method_7353(class_2561.method_43471("message.tvd-vampires.desiccating"), true)
            ModSounds.play(player, ModSounds.DESICCATE, volume = 0.9f)
        }
        if (announceStarted(current, previous, VampireStates.LOW_BLOOD)) {
            player.method_7353(class_2561.method_43471("message.tvd-vampires.frenzy"), true)
            player.method_17356(ModSounds.BLOODTHIRST, class_3419.field_15248, 0.9f, 1f)
        }
    }

    /** Syncs [player]'s state to themselves and everyone tracking them. */
    fun broadcast(player: class_3222) {
        // The player gets their own state first, then each player from `PlayerLookup.tracking`.
        sendTo(player, player)
        for (other in PlayerLookup.tracking(player)) {
            sendTo(other, player)
        }
    }

    fun sendTo(receiver: class_3222, player: class_3222) {
        val buf = PacketByteBufs.create()
        buf.method_10804(player.method_5628())
        buf.method_10804(Vampirism.data(player).stateFlags)
        ServerPlayNetworking.send(receiver, STATE_PACKET, buf)
    }

    /**
     * Infix `and` binds tighter than `!=`, so each side masks first. With previous 0x2, current
     * 0x3 and flag 0x1, the bit is newly set and the result is true.
     */
    private fun announceStarted(current: Int, previous: Int, flag: Int) =
        current and flag != 0 && previous and flag == 0
}
