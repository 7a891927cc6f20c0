package name.modid.vampire

import name.modid.TvdVampires

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.fabricmc.fabric.api.networking.v1.PlayerLookup
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_1297
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_243
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_3222

/**
 * Server side of the vampire abilities: handles ability requests from the
 * client, stamps and syncs cooldowns, and broadcasts vampire actions.
 */
object VampireAbilities {
    /**
     * C→S: `(ability, target entity id)` as two var ints, read in this order in [register].
     */
    val ABILITY_PACKET: class_2960 = TvdVampires.id("ability")

    /** S→C: a vampire action — see [sendAction] for the layout. */
    val ACTION_PACKET: class_2960 = TvdVampires.id("vampire_action")

    /** S→C: a cooldown was stamped — `(ability, ticks)`. */
    val COOLDOWN_PACKET: class_2960 = TvdVampires.id("ability_cooldown")

    /**
     * Ability ids must stay contiguous from 0, because [use] range-checks them and they index the
     * cooldowns array.
     */
    const val ABILITY_HEART_RIP = 0
    const val ABILITY_NECK_SNAP = 1
    const val ABILITY_SHARE_BLOOD = 2
    const val ABILITY_COMPEL = 3

    // Action ids sent in [ACTION_PACKET].
    const val ACTION_HEART_RIP = 1
    const val ACTION_NECK_SNAP = 2
    const val ACTION_STAKE = 3
    const val ACTION_SHARE_BLOOD = 4
    const val ACTION_REPELLED = 5
    const val ACTION_ARROW_BLOCK = 7
    const val ACTION_MOUTH_BLOOD = 8

    /** Outcomes: [BACK_STAB_MISS] or [BACK_STAB_HEART]. */
    const val ACTION_BACK_STAB = 9
    const val BACK_STAB_MISS = 0
    const val BACK_STAB_HEART = 1

    /** Outcomes: [COUNTER_TEMPLE] or [COUNTER_HEART]. */
    const val ACTION_COUNTER_STAKE = 10
    const val COUNTER_TEMPLE = 0
    const val COUNTER_HEART = 1

    const val ACTION_SELF_STAKE = 11

    /** Flag bit: the actor was behind the victim. */
    const val FLAG_BEHIND = 0b01

    /** Flag bit: the victim was asleep. */
    const val FLAG_SLEEPING = 0b10

    /**
     * Reach plus tolerance gives a five-block limit on a claimed target.
     */
    private const val REACH = 3.5
    private const val TOLERANCE = 1.5

    /**
     * Cooldown in ticks, where 20 ticks make one second, so 200 is 10 s. An unknown id gives 0,
     * which means no wait.
     */
    fun cooldownOf(ability: Int): Int =
        when (ability) {
            ABILITY_HEART_RIP -> 200
            ABILITY_NECK_SNAP -> 100
            ABILITY_SHARE_BLOOD -> 40
            ABILITY_COMPEL -> 40
            else -> 0
        }

    fun register() {
        ServerPlayNetworking.registerGlobalReceiver(ABILITY_PACKET) { server, player, _, buf, _ ->
            val ability = buf.method_10816()
            val targetId = buf.method_10816()
            // The receiver runs off the server thread, so the ability is queued onto it.
            server.execute { use(player, ability, targetId) }
        }
    }

    /**
     * Handles an ability request. The client sends the id of the entity it
     * aimed at; [resolveTarget] decides whether to trust it.
     */
    private fun use(player: class_3222, ability: Int, targetId: Int) {
        // This rejects out-of-range ids from the client before they index the cooldowns array.
        if (ability !in ABILITY_HEART_RIP..ABILITY_COMPEL) return
        if (!player.method_5805() || player.method_7325()) return
        if (!Vampirism.isVampire(player)) {
            message(player, "not_vampire")
            return
        }
        // States in this mask block every ability.
        if (Vampirism.hasState(player, VampireStates.HELPLESS)) return
        // Pressing share blood again lowers the wrist or stops bottling. These checks sit before
        // [isBusy], which counts bottling as busy and would otherwise block the stop. Neither path
        // starts a cooldown.
        if (ability == ABILITY_SHARE_BLOOD && Vampirism.data(player).offering) {
            VampireTurning.stopOffering(player)
            message(player, "wrist_lowered")
            return
        }
        if (ability == ABILITY_SHARE_BLOOD && VampireTurning.isBottling(player)) {
            VampireTurning.stopBottling(player, "bottling_stopped")
            return
        }
        if (isBusy(player)) {
            message(player, "busy")
            return
        }
        val now = player.field_13995.method_3780()
        // This is the absolute server tick at which the ability is ready again.
        val ready = Vampirism.data(player).cooldowns[ability]
        if (ready > now) {
            val name = class_2561.method_43471("key.tvd-vampires.${keyName(ability)}")
            // Remaining ticks are shown in seconds, so 30 ticks left shows "1.5".
            message(player, "cooldown", name, "%.1f".format((ready - now) / 20f))
            return
        }
        // Share blood accepts a null target, so this is resolved for every ability.
        val target = resolveTarget(player, targetId)
        val used =
            when (ability) {
                ABILITY_HEART_RIP ->
                    if (target != null) {
                        VampireRip.use(player, target)
                    } else {
                        noTarget(player)
                    }
                ABILITY_NECK_SNAP ->
                    if (target != null) {
                        VampireNeckSnap.use(player, target)
                    } else {
                        noTarget(player)
                    }
                ABILITY_SHARE_BLOOD ->
                    // An empty bottle in hand turns the ability into bottling.
                    when {
                        VampireTurning.holdsEmptyBottle(player) -> VampireTurning.startBottling(player)
                        else -> VampireTurning.shareBlood(player, target)
                    }
                ABILITY_COMPEL ->
                    if (target != null) {
                        VampireCompulsion.start(player, target)
                    } else {
                        noTarget(player)
                    }
                else -> false
            }
        // A cooldown starts only when the ability reports it was used, so a missing target costs
        // nothing.
        if (used) startCooldown(player, ability)
    }

    private fun noTarget(player: class_3222): Boolean {
        message(player, "no_ability_target")
        return false
    }

    private fun keyName(ability: Int): String =
        when (ability) {
            ABILITY_HEART_RIP -> "heart_rip"
            ABILITY_NECK_SNAP -> "neck_snap"
            ABILITY_SHARE_BLOOD -> "share_blood"
            else -> "compel"
        }

    fun startCooldown(
        player: class_3222,
        ability: Int,
    ) {
        val ticks = cooldownOf(ability)
        // The deadline is stored as an absolute tick, while the client is sent the duration.
        Vampirism.data(player).cooldowns[ability] = player.field_13995.method_3780() + ticks
        ServerPlayNetworking.send(player, COOLDOWN_PACKET, PacketByteBufs.create().apply {
            method_10804(ability)
            method_10804(ticks)
        })
    }

    /**
     * Whether the vampire is already doing something that holds the hands:
     * feeding, ripping, snapping, sharing or bottling blood, or stabbing.
     */
    fun isBusy(player: class_1657): Boolean =
        BloodFeeding.isFeeding(player) || VampireRip.isActive(player) ||
            VampireNeckSnap.isActive(player) || VampireTurning.isSharing(player) ||
            VampireTurning.isBottling(player) || VampireStakes.isStabbing(player)

    /**
     * The client's claimed target if it is alive, not the player and within
     * five blocks, else whatever [BloodFeeding.findTarget] finds. Players in
     * creative or spectator mode are never targets.
     */
    private fun resolveTarget(
        player: class_3222,
        targetId: Int,
    ): class_1309? {
        val claimed =
            (player.method_37908().method_8469(targetId) as? class_1309)
                ?.takeIf { it.method_5805() && it !== player && player.method_5858(it) <= (REACH + TOLERANCE) * (REACH + TOLERANCE) }
        val target = claimed ?: BloodFeeding.findTarget(player)
        // This check covers both the claimed and the fallback target.
        if (target is class_3222 &&
            (target.method_7337() || target.method_7325())
        ) {
            return null
        }
        return target
    }

    /** Whether [player] is behind [victim], judged by the victim's body
     *  facing only. */
    fun isBehind(
        player: class_1297,
        victim: class_1309,
    ): Boolean {
        // Only the horizontal body facing counts; pitch is 0 and height is ignored.
        val facing = class_243.method_1030(0f, victim.field_6283)
        val toVampire = class_243(player.method_23317() - victim.method_23317(), 0.0, player.method_23321() - victim.method_23321())
        // When the two stand on almost the same spot, the direction cannot be normalized, so this
        // counts as not behind.
        if (toVampire.method_1027() < 1.0e-4) return false
        // A negative dot product means the vampire lies in the victim's rear half. Exactly
        // sideways counts as not behind.
        return facing.method_1026(toVampire.method_1029()) < 0.0
    }

    /**
     * Pulls [victim] toward a spot straight ahead of [player]; a non-player
     * victim is turned to face the same way as [player] when [behind], else
     * to face them.
     */
    fun pin(
        player: class_1657,
        victim: class_1309,
        behind: Boolean,
        gap: Double = 0.25,
    ) {
        val forward = class_243.method_1030(0f, player.method_36454())
        // This is the centre-to-centre distance. For two 0.6-wide bodies with the default gap it
        // is 0.6 + 0.25 = 0.85.
        val distance = (player.method_17681() + victim.method_17681()) / 2.0 + gap
        val spot = player.method_19538().method_1019(forward.method_1021(distance))
        if (victim is class_1308 && victim.method_5987()) {
            // The mob keeps its own height here; only x and z are set.
            victim.method_5814(spot.field_1352, victim.method_23318(), spot.field_1350)
        }
        // Pull halfway toward the spot, never upward.
        val pull = class_243(spot.field_1352 - victim.method_23317(), 0.0, spot.field_1350 - victim.method_23321()).method_1021(0.5)
        // Vertical speed is capped at 0, so the victim can still fall.
        victim.method_18799(class_243(pull.field_1352, victim.method_18798().field_1351.coerceAtMost(0.0), pull.field_1350))
        victim.field_6037 = true
        if (victim !is class_1657) {
            // When behind, the victim gets the player's yaw and faces away. Otherwise it gets yaw
            // + 180 and faces the player.
            val yaw = if (behind) player.method_36454() else player.method_36454() + 180f
            victim.method_36456(yaw)
            victim.field_6241 = yaw
            victim.field_6283 = yaw
        }
    }

    /**
     * Sends a vampire action to the actor, the target if it is a player,
     * and everyone tracking either.
     *
     * Layout: actor id and target id (-1 if none) as var ints, then the
     * action, outcome and flags bytes.
     */
    fun sendAction(
        actor: class_3222,
        target: class_1297?,
        action: Int,
        outcome: Int = 0,
        flags: Int = 0,
    ) {
        // PlayerLookup.tracking excludes the entity itself, hence the adds.
        val receivers = linkedSetOf<class_3222>(actor)
        receivers += PlayerLookup.tracking(actor)
        if (target != null) {
            receivers += PlayerLookup.tracking(target)
            (target as? class_3222)?.let { receivers += it }
        }
        for (receiver in receivers) {
            ServerPlayNetworking.send(
                receiver,
                ACTION_PACKET,
                PacketByteBufs.create().apply {
                    // Field order must match the client's reader.
                    method_10804(actor.method_5628())
                    method_10804(target?.method_5628() ?: -1)
                    // Always write the slot so every action is one fixed shape.
                    writeByte(action)
                    writeByte(outcome)
                    // Each value is written as one byte, so only its low 8 bits are sent.
                    writeByte(flags)
                },
            )
        }
    }

    fun message(
        player: class_3222,
        key: String,
        vararg args: Any,
    ) {
        player.method_7353(class_2561.method_43469("message.tvd-vampires.$key", *args), true)
    }
}
