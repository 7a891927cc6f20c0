/*
 * Lets a vampire hold one target in its gaze and give it orders, then enforces those orders on
 * later ticks. register() must run once: it adds the packet receivers, the disconnect and tick
 * hooks, and the item-use and chat filters. start() opens a session in two maps that mirror each
 * other: sessions (vampire → Gaze) and held (target → vampire). start() then sends the vampire a
 * menu. Each COMMAND_PACKET reply is checked by compelledTarget, applied by runCommand, and
 * answered with a fresh menu. Standing orders live in tags and in the killOrders and suffocating
 * maps, which tick() drives.
 */
package name.modid.vampire

import java.util.UUID

import name.modid.TvdVampires
import name.modid.item.HeartItem
import name.modid.item.ModItems
import name.modid.mixin.AbstractHorseAccessor

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.fabricmc.fabric.api.event.player.UseItemCallback
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.fabricmc.fabric.api.networking.v1.PlayerLookup
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_124
import net.minecraft.class_1263
import net.minecraft.class_1268
import net.minecraft.class_1271
import net.minecraft.class_1299
import net.minecraft.class_1304
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1322
import net.minecraft.class_1492
import net.minecraft.class_1496
import net.minecraft.class_1543
import net.minecraft.class_1560
import net.minecraft.class_1634
import net.minecraft.class_1640
import net.minecraft.class_1642
import net.minecraft.class_1657
import net.minecraft.class_1707
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2398
import net.minecraft.class_243
import net.minecraft.class_2561
import net.minecraft.class_2709
import net.minecraft.class_2960
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3417
import net.minecraft.class_3419
import net.minecraft.class_3532
import net.minecraft.class_3917
import net.minecraft.class_3988
import net.minecraft.class_4019
import net.minecraft.class_5134
import net.minecraft.class_5418
import net.minecraft.class_6067
import net.minecraft.class_747
import net.minecraft.class_7923
import net.minecraft.server.MinecraftServer

/**
 * The compulsion gaze, and the rest of the compulsion kit once a vampire has
 * a target in their eye.
 *
 * A held target can be forbidden to eat, speak, attack, move or feed, made to
 * take off or put on their ring, have their inventory opened, be set upon a
 * killing spree (driven every tick, see [driveMob]), or be told to kill
 * themselves.
 *
 * Commands travel client→server as [COMMAND_PACKET] and are validated
 * server-side: an in-progress session, a live target, and a range bound.
 */
object VampireCompulsion {

    /**
     * Sent to the vampire with the target's entity id, display name and state() mask, in that
     * order.
     */
    val MENU_PACKET = TvdVampires.id("compel_menu")
    /**
     * Sent to a compelled player with the gazing vampire's entity id, or -1 once the gaze ends.
     */
    val GAZER_PACKET = TvdVampires.id("compel_gazer")
    val MENU_CLOSE_PACKET = TvdVampires.id("compel_menu_close")
    /**
     * Comes from the vampire's client with no payload and ends that vampire's session without a
     * reply.
     */
    val GAZE_END_PACKET = TvdVampires.id("compel_gaze_end")
    val COMMAND_PACKET = TvdVampires.id("compel_command")
    /**
     * Carries only the target's entity id; the reply goes out as KILL_OPTIONS_PACKET.
     */
    val KILL_OPTIONS_REQUEST = TvdVampires.id("compel_kill_options_request")
    val KILL_OPTIONS_PACKET = TvdVampires.id("compel_kill_options")
    /**
     * Sent to every player tracking a victim, carrying the victim's entity id, each time
     * suffocation is applied.
     */
    val SUFFOCATING_PACKET = TvdVampires.id("suffocating")

    /**
     * Command codes sent in COMMAND_PACKET. runCommand builds the translation key
     * compel.tvd-vampires.say.<code> from the number itself, so renumbering a command also changes
     * which phrase is spoken.
     */
    const val COMMAND_NO_EAT = 0
    const val COMMAND_CAN_EAT = 1
    const val COMMAND_NO_MOVE = 2
    const val COMMAND_CAN_MOVE = 3
    const val COMMAND_INVENTORY = 4
    const val COMMAND_NO_ATTACK = 5
    const val COMMAND_CAN_ATTACK = 6
    const val COMMAND_KILL = 7
    const val COMMAND_STOP_KILLING = 8
    const val COMMAND_NO_SPEAK = 9
    const val COMMAND_CAN_SPEAK = 10
    const val COMMAND_KILL_SELF = 11
    const val COMMAND_NO_FEED = 12
    const val COMMAND_CAN_FEED = 13
    const val COMMAND_RING_OFF = 14
    const val COMMAND_RING_ON = 15

    // Kill-option kinds (shared by the options packet and the command payload).
    const val KIND_PLAYER = 0
    /**
     * With KIND_TYPE the kill id is an identifier string checked by parseTypeId; with KIND_PLAYER
     * it is a UUID string checked by parsePlayerId.
     */
    const val KIND_TYPE = 1
    /**
     * startKillOrder maps this count to Int.MAX_VALUE, so the order ends only on timeout or when
     * it is cancelled.
     */
    const val COUNT_ALL = -1

    const val TAG_NO_EAT = "tvd.compel.no_eat"
    const val TAG_NO_MOVE = "tvd.compel.no_move"
    const val TAG_NO_SPEAK = "tvd.compel.no_speak"
    const val TAG_NO_FEED = "tvd.compel.no_feed"

    /**
     * A prefix, not a whole tag: the vampire's method_5845 string is appended, so each vampire
     * forbids attacks only on itself. A target tagged for vampire A may still attack vampire B.
     */
    private const val TAG_NO_ATTACK = "tvd.compel.no_attack."
    /**
     * Marks a merchant that fillVillagerLoot has already stocked, so later inventory commands
     * don't add more goods.
     */
    private const val TAG_LOOT_READY = "tvd.compel.loot_ready"

    /**
     * RANGE limits starting a gaze. COMMAND_RANGE limits both commands and keeping a gaze alive,
     * so a target may drift from 6 to 10 blocks without breaking the hold.
     */
    private const val RANGE = 6.0
    private const val COMMAND_RANGE = 10.0
    private const val KILL_SEARCH = 32.0
    /**
     * Minimum dot product between the vampire's look vector and the unit vector to the target;
     * 0.86 allows roughly 30 degrees off centre.
     */
    private const val GAZE_CONE = 0.86
    /**
     * tickGazes ends the gaze only when lostTicks exceeds this, so the 11th straight tick of
     * looking away breaks it.
     */
    private const val GAZE_GRACE = 10 // ticks the vampire may look away

    /** Things eyes cannot enthral. */
    private val IMMUNE: Set<class_1299<out class_1308>> = setOf(
        class_1299.field_6137, class_1299.field_6098, class_1299.field_6076,
        class_1299.field_6119, class_1299.field_6116,
        class_1299.field_6047, class_1299.field_6147
    )

    /**
     * One modifier id shared by COMMAND_CAN_MOVE and the pinning pass in tick(), so both address
     * the same movement modifier.
     */
    private val STILL_ID = UUID.fromString("7f2b9d4e-3a6c-4e81-b5d2-0c9a8e7f1b62")
    const val SUFFOCATING_JUMP = 0.4f

    /**
     * Holds the target entity itself rather than its UUID; compelledTarget compares by identity
     * against it.
     */
    private class Gaze(val target: class_1309) {
        /**
         * Consecutive ticks the vampire has failed the gaze check; tickGazes sets it back to 0 on
         * any tick the vampire is looking.
         */
        var lostTicks = 0
    }

    /** A standing order that drives the compelled each tick (see [driveMob]). */
    private class KillOrder(
        val kind: Int,
        val id: String,
        var remaining: Int,
        var current: UUID? = null,
        /** Ticks spent with nothing to attack — a timeout, so the order never lingers. */
        var idleTicks: Int = 0
    )

    /**
     * start() writes both maps and endGaze removes both. The held entry is removed only while it
     * still names the same vampire, so a newer vampire's hold on the target survives.
     */
    private val sessions = HashMap<UUID, Gaze>()      // vampire → gaze
    private val held = HashMap<UUID, UUID>()          // target → vampire
    /** Drives killing sprees — both mobs and compelled players. */
    private val killOrders = HashMap<UUID, KillOrder>()           // entity → order

    /** Suffocating victims → the vampire who compelled them. */
    private val suffocating = HashMap<UUID, UUID>()               // victim → vampire

    /**
     * Modifier id for suffocation slowness. killSelf and the once-a-second choke in tick() both
     * set it with the same values.
     */
    private val SUFFOCATING_ID: UUID = UUID.fromString("c4a1f7e2-9b3d-4a6e-8f05-2d7b1e9c3a84")
    private const val SUFFOCATING_SLOWNESS = -0.6

    /**
     * Network handlers hop onto the server thread with server.execute, so all the maps here are
     * only touched from the server thread.
     */
    fun register() {
        ServerPlayNetworking.registerGlobalReceiver(COMMAND_PACKET) { server, player, _, buf, _ ->
            val targetId = buf.method_10816()
            // The read order must match the client's writer: target entity id, command, and then,
            // for COMMAND_KILL only, kind, id string and count.
            val command = buf.method_10816()
            // Only the kill command carries a target-choice payload; every
            // other command is a bare id/command pair.
            val (kind, id, count) = if (command == COMMAND_KILL) {
                Triple(buf.method_10816(), buf.method_19772(), buf.method_10816())
            } else Triple(KIND_PLAYER, "", 1)
            // Non-kill commands get placeholder kill fields, which runCommand never reads for
            // them.
            server.execute { runCommand(player, targetId, command, kind, id, count) }
        }
        // Validation happens in sendKillOptions through compelledTarget, so a request without a
        // live session gets no reply.
        ServerPlayNetworking.registerGlobalReceiver(KILL_OPTIONS_REQUEST) { server, player, _, buf, _ ->
            val targetId = buf.method_10816()
            server.execute { sendKillOptions(player, targetId) }
        }
        // The client ended the gaze.
        ServerPlayNetworking.registerGlobalReceiver(GAZE_END_PACKET) { server, player, _, _, _ ->
            server.execute { endGaze(player.method_5667(), notifyClient = false) }
        }
        // Ends only a session where the departing player is the vampire.
        ServerPlayConnectionEvents.DISCONNECT.register { handler, _ ->
            endGaze(handler.field_14140.method_5667(), notifyClient = false)
        }
        // Runs tick() after every server tick; that drives gaze checks, player kill orders,
        // suffocation and pinning.
        ServerTickEvents.END_SERVER_TICK.register { tick(it) }

        // Compelled players cannot eat, and compelled vampires cannot feed.
        UseItemCallback.EVENT.register { player, _, hand ->
            val stack = player.method_5998(hand)
            // The callback fires on both sides; the field_9236 check sends the thought only once.
            // Blocked uses return method_22431 with the stack.
            if (player.method_5752().contains(TAG_NO_EAT) && stack.method_19267()) {
                if (!player.method_37908().field_9236) {
                    player.method_7353(compelledThought("cant_eat"), true)
                }
                return@register class_1271.method_22431(stack)
            }
            if (player.method_5752().contains(TAG_NO_FEED)) {
                // Under TAG_NO_FEED, any HeartItem is refused, and so is a method_19267 stack held
                // by a vampire player. Other stacks pass through.
                if (stack.method_7909() is HeartItem || (stack.method_19267() && Vampirism.isVampire(player))) {
                    if (!player.method_37908().field_9236) {
                        player.method_7353(compelledThought("cant_feed"), true)
                    }
                    return@register class_1271.method_22431(stack)
                }
            }
            // Returned when nothing is blocked, leaving the use to normal handling.
            class_1271.method_22430(stack)
        }

        // Compelled players cannot speak. Blocked before any message is
        // relayed to other players.
        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register { _, sender, _ -> allowSpeech(sender) }
        // Command messages from a source with no player, as the ?: shows, are always allowed.
        ServerMessageEvents.ALLOW_COMMAND_MESSAGE.register { _, source, _ ->
            val player = source.method_44023() ?: return@register true
            allowSpeech(player)
        }
    }

    /** A compelled player may not speak. */
    private fun allowSpeech(player: class_3222): Boolean {
        // Returning false suppresses the message, and the player is told why.
        if (!player.method_5752().contains(TAG_NO_SPEAK)) return true
        player.method_7353(compelledThought("cant_speak"), true)
        return false
    }

    // --- Constraint queries ---

    @JvmStatic
    fun forbidsAttack(attacker: class_1309, target: class_1309): Boolean =
        attacker.method_5752().contains(TAG_NO_ATTACK + target.method_5845())

    @JvmStatic
    fun forbidsEating(entity: class_1309): Boolean = entity.method_5752().contains(TAG_NO_EAT)

    /** A compelled vampire may not feed. */
    @JvmStatic
    fun forbidsFeeding(player: class_1657): Boolean = player.method_5752().contains(TAG_NO_FEED)

    /**
     * Checked by driveMob, drivePlayer and the pinning pass, so a still-ordered killer strikes
     * from where it stands but does not walk.
     */
    @JvmStatic
    fun isStill(entity: class_1309): Boolean = entity.method_5752().contains(TAG_NO_MOVE)

    /** A killing spree is under way for this mob. */
    @JvmStatic
    fun hasKillOrder(mob: class_1308): Boolean = killOrders.containsKey(mob.method_5667())

    /** A victim compelled to stop breathing. */
    @JvmStatic
    fun isSuffocating(entity: class_1309): Boolean =
        !entity.method_37908().field_9236 && suffocating.containsKey(entity.method_5667())

    /**
     * drivePlayer pauses a player's kill order while they are held in any vampire's gaze.
     */
    @JvmStatic
    fun isHeldInGaze(entity: class_1309): Boolean = held.containsKey(entity.method_5667())

    // --- Starting a compulsion ---

    /** Players and mobs that use their hands. */
    fun hasHands(entity: class_1309): Boolean = when (entity) {
        is class_1657, is class_1642, is class_5418, is class_1543,
        is class_1640, is class_1560, is class_1634 -> true
        else -> false
    }

    /** Anything carrying goods that the inventory command can open. */
    fun hasInventory(entity: class_1309): Boolean = when (entity) {
        is class_1657, is class_3988, is class_6067, is class_4019 -> true
        is class_1492 -> entity.method_6703() || entity.method_6725()
        is class_1496 -> entity.method_6765()
        else -> hasHands(entity) && entity !is class_1560
    }

    /**
     * Checks run in order: the class_1560 refusal, compellability, range and line of sight, then
     * eye contact for players. Each failure messages the vampire and returns false before any
     * state changes.
     */
    fun start(vampire: class_3222, target: class_1309): Boolean {
        if (target is class_1560) {
            VampireAbilities.message(vampire, "cant_compel_enderman")
            return false
        }
        // Picks the refusal text. For example, a non-ancient sire trying their own progeny gets
        // cant_compel_progeny, and any other vampire player gets cant_compel_vampire.
        if (!canBeCompelled(target, vampire)) {
            val key = when {
                target is class_1657 && Vampirism.isVampire(target) &&
                    Vampirism.data(target).sireUuid == vampire.method_5667() -> "cant_compel_progeny"
                target is class_1657 && Vampirism.isVampire(target) -> "cant_compel_vampire"
                else -> "cant_compel"
            }
            VampireAbilities.message(vampire, key)
            return false
        }
        // Uses the tighter RANGE of 6, and method_6057 must also pass.
        if (vampire.method_5739(target) > RANGE || !vampire.method_6057(target)) {
            VampireAbilities.message(vampire, "no_ability_target")
            return false
        }
        // Only players need eye contact: the dot of their look vector with the direction to the
        // vampire must reach 0.6, roughly 53 degrees.
        if (target is class_1657) {
            // The target has to be looking the vampire in the face.
            val toVampire = vampire.method_33571().method_1020(target.method_33571()).method_1029()
            if (target.method_5720().method_1026(toVampire) < 0.6) {
                VampireAbilities.message(vampire, "no_eye_contact", target.method_5476())
                return false
            }
            target.method_7353(
                class_2561.method_43469("message.tvd-vampires.being_compelled", vampire.method_5476())
                    .method_27695(class_124.field_1056, class_124.field_1080), true
            )
        }
        // Starting on a new target drops the old one first (one gaze at a time).
        endGaze(vampire.method_5667(), notifyClient = false)
        // endGaze has already cleared any earlier session, so even re-targeting the same entity
        // leaves exactly one entry in each map.
        sessions[vampire.method_5667()] = Gaze(target)
        held[target.method_5667()] = vampire.method_5667()
        // The victim's client learns who is gazing at them.
        if (target is class_3222) sendGazer(target, vampire.method_5628())
        // Non-player targets are frozen while the gaze holds.
        if (target !is class_1657) BloodFeeding.freeze(target)
        // Mobs are turned toward the vampire at once; tickGazes keeps turning them each tick.
        if (target is class_1308) turnToFace(target, vampire)
        ModSounds.play(vampire, ModSounds.COMPEL, 0.8f, 1.0f, 0.9)
        // Opens the command menu on the vampire's client with the target's current state mask.
        sendMenu(vampire, target)
        return true
    }

    /**
     * Refuses IMMUNE types and players for whom method_7337 or method_7325 holds. A vampire player
     * can be compelled only by their own sire, and only at AgeTier.ANCIENT.
     */
    fun canBeCompelled(target: class_1309, vampire: class_3222): Boolean {
        if (target.method_5864() in IMMUNE) return false
        if (target is class_1657) {
            if (target.method_7337() || target.method_7325()) return false
            if (Vampirism.isVampire(target)) {
                // Only an ancient sire can compel their own progeny.
                return Vampirism.data(target).sireUuid == vampire.method_5667() &&
                    Vampirism.tier(vampire) == AgeTier.ANCIENT
            }
        }
        return true
    }

    // --- Session lifecycle + validation (server-side, always) ---

    private fun endGaze(vampireId: UUID, notifyClient: Boolean) {
        // With no session this returns at once, which makes endGaze safe to call before start()
        // and on every disconnect.
        val gaze = sessions.remove(vampireId) ?: return
        // The target's eyes are their own again, unless another vampire's gaze has taken them since.
        if (held.remove(gaze.target.method_5667(), vampireId)) {
            (gaze.target as? class_3222)?.let { sendGazer(it, -1) }
            // Only non-players are unfrozen, matching the freeze that start() applies to
            // non-players only.
            if (gaze.target !is class_1657) BloodFeeding.unfreeze(gaze.target)
        }
        // Only tickGazes asks for notice. The vampire is looked up online by UUID, so an offline
        // vampire gets nothing.
        if (notifyClient) {
            gaze.target.method_5682()?.method_3760()?.method_14602(vampireId)?.let { vampire ->
                ServerPlayNetworking.send(vampire, MENU_CLOSE_PACKET, PacketByteBufs.empty())
                VampireAbilities.message(vampire, "compel_lost")
            }
        }
    }

    /** Tell [target]'s client who is gazing at them (or nobody, id -1). */
    private fun sendGazer(target: class_3222, vampireId: Int) {
        val buf = PacketByteBufs.create()
        buf.method_10804(vampireId)
        ServerPlayNetworking.send(target, GAZER_PACKET, buf)
    }

    /**
     * Bit flags OR'd into the state() mask sent with each menu. For example, a target forbidden to
     * eat and to move reports 1 | 2 = 3.
     */
    const val STATE_NO_EAT = 1
    const val STATE_NO_MOVE = 2
    const val STATE_NO_ATTACK = 4
    const val STATE_NO_SPEAK = 8
    const val STATE_KILLING = 16
    const val STATE_NO_FEED = 32
    const val STATE_VAMPIRE = 64
    /** The target vampire wears their ring. */
    const val STATE_RING = 128

    /** The target vampire is forbidden their ring. */
    const val STATE_RING_FORBIDDEN = 256

    /** The target has an inventory to open. */
    const val STATE_HAS_INVENTORY = 512

    /**
     * The no-attack bit checks only this vampire's suffixed tag. For vampire players the ring bits
     * exclude each other: a forbidden ring reports 256 and never 128.
     */
    private fun state(target: class_1309, vampire: class_1657): Int {
        var mask = 0
        if (TAG_NO_EAT in target.method_5752()) mask = mask or STATE_NO_EAT
        if (TAG_NO_MOVE in target.method_5752()) mask = mask or STATE_NO_MOVE
        if (TAG_NO_ATTACK + vampire.method_5845() in target.method_5752()) mask = mask or STATE_NO_ATTACK
        if (TAG_NO_SPEAK in target.method_5752()) mask = mask or STATE_NO_SPEAK
        if (TAG_NO_FEED in target.method_5752()) mask = mask or STATE_NO_FEED
        if (target.method_5667() in killOrders) mask = mask or STATE_KILLING
        if (hasInventory(target)) mask = mask or STATE_HAS_INVENTORY
        if (target is class_3222 && Vampirism.isVampire(target)) {
            mask = mask or STATE_VAMPIRE
            if (Vampirism.data(target).ringForbidden) mask = mask or STATE_RING_FORBIDDEN
            else if (VampireRingCompulsion.wearsRing(target)) mask = mask or STATE_RING
        }
        return mask
    }

    /**
     * Payload order: target entity id, target name, state mask; the client must read it in the
     * same order.
     */
    private fun sendMenu(vampire: class_3222, target: class_1309) {
        val buf = PacketByteBufs.create()
        buf.method_10804(target.method_5628())
        buf.method_10805(target.method_5476())
        buf.method_10804(state(target, vampire))
        ServerPlayNetworking.send(vampire, MENU_PACKET, buf)
    }

    /**
     * Resolves the entity id in the vampire's world and accepts it only if it is the very entity
     * of this vampire's session, alive, and within COMMAND_RANGE. Otherwise it returns null.
     */
    private fun compelledTarget(vampire: class_3222, targetId: Int): class_1309? {
        val target = vampire.method_37908().method_8469(targetId) as? class_1309 ?: return null
        val gaze = sessions[vampire.method_5667()] ?: return null
        if (gaze.target !== target || !target.method_5805()) return null
        if (vampire.method_5739(target) > COMMAND_RANGE) return null
        return target
    }

    /**
     * A player who is no longer a vampire is ignored silently. A failed lookup messages
     * compel_lost but leaves the session to tickGazes.
     */
    private fun runCommand(vampire: class_3222, targetId: Int, command: Int, kind: Int, id: String, count: Int) {
        if (!Vampirism.isVampire(vampire)) return
        val target = compelledTarget(vampire, targetId) ?: run {
            VampireAbilities.message(vampire, "compel_lost")
            return
        }
        // Only vampire players accept the feeding and ring commands below; for anyone else those
        // commands return before the confirmation and menu.
        val targetIsVampire = target is class_3222 && Vampirism.isVampire(target)
        when (command) {
            COMMAND_NO_EAT -> target.method_5780(TAG_NO_EAT)
            COMMAND_CAN_EAT -> target.method_5738(TAG_NO_EAT)
            COMMAND_NO_MOVE -> target.method_5780(TAG_NO_MOVE)
            // Besides removing the tag, this zeroes the STILL_ID modifier at once, rather than
            // waiting for the next pinning pass.
            COMMAND_CAN_MOVE -> {
                target.method_5738(TAG_NO_MOVE)
                Modifiers.set(target, class_5134.field_23719, STILL_ID,
                    "Compelled", 0.0, class_1322.class_1323.field_6331)
            }
            COMMAND_INVENTORY -> {
                // A target with no inventory ends the command here: no confirmation, no menu and
                // no gaze end.
                if (!hasInventory(target)) return
                openInventory(vampire, target)
            }
            COMMAND_NO_ATTACK -> {
                // The tag carries this vampire's suffix, and a mob whose method_5968 is this
                // vampire has it cleared.
                target.method_5780(TAG_NO_ATTACK + vampire.method_5845())
                if (target is class_1308 && target.method_5968() === vampire) target.method_5980(null)
            }
            COMMAND_CAN_ATTACK -> target.method_5738(TAG_NO_ATTACK + vampire.method_5845())
            // startKillOrder replaces any earlier order for the target and ignores malformed ids.
            COMMAND_KILL -> startKillOrder(target, kind, id, count)
            COMMAND_STOP_KILLING -> {
                // Cancels the spree; a mob also has its method_5968 cleared.
                killOrders.remove(target.method_5667())
                if (target is class_1308) target.method_5980(null)
            }
            COMMAND_NO_SPEAK -> {
                target.method_5780(TAG_NO_SPEAK)
                // Mobs are silenced as well.
                if (target !is class_1657) target.method_5803(true)
            }
            COMMAND_CAN_SPEAK -> {
                target.method_5738(TAG_NO_SPEAK)
                if (target !is class_1657) target.method_5803(false)
            }
            COMMAND_KILL_SELF -> killSelf(target, vampire)
            COMMAND_NO_FEED -> {
                // COMMAND_CAN_FEED below has no such check, so it clears the tag on any target.
                if (!targetIsVampire) return
                target.method_5780(TAG_NO_FEED)
                // After forbidding feeding, BloodFeeding.releaseAll is called on the target.
                BloodFeeding.releaseAll(target as class_3222)
            }
            COMMAND_CAN_FEED -> target.method_5738(TAG_NO_FEED)
            COMMAND_RING_OFF -> {
                if (!targetIsVampire) return
                VampireRingCompulsion.takeOff(target as class_3222)
            }
            COMMAND_RING_ON -> {
                if (!targetIsVampire) return
                VampireRingCompulsion.putOn(target as class_3222)
            }
            else -> return
        }
        // Confirm the order to the vampire, and let a compelled player hear
        // the words spoken to them.
        val phrase = class_2561.method_43471("compel.tvd-vampires.say.$command")
        // The vampire sees the confirmation, and a player target sees the phrase in quotes.
        vampire.method_7353(
            class_2561.method_43469("message.tvd-vampires.you_compel", target.method_5476(), phrase)
                .method_27692(class_124.field_1079), true
        )
        (target as? class_3222)?.method_7353(
            class_2561.method_43470("\"").method_10852(phrase).method_27693("\"")
                .method_27695(class_124.field_1056, class_124.field_1080), true
        )
        // Everything but the inventory screen and self-destruction reopens the
        // menu for the next command.
        if (command != COMMAND_INVENTORY && command != COMMAND_KILL_SELF && target.method_5805()) sendMenu(vampire, target)
        // The inventory screen and self-destruction both end the gaze.
        if (command in listOf(COMMAND_INVENTORY, COMMAND_KILL_SELF)) {
            // Runs after the confirmation messages, and without a client notice, because the
            // vampire has just issued the order that ends it.
            endGaze(vampire.method_5667(), notifyClient = false)
        }
    }

    /** A compelled thought shown to the bound player. */
    private fun compelledThought(key: String): class_2561 =
        class_2561.method_43471("message.tvd-vampires.$key")
            .method_27695(class_124.field_1056, class_124.field_1080)

    /**
     * Open a live chest view of the target's inventory for the vampire: what
     * is taken or put in changes the target's own items.
     */
    private fun openInventory(vampire: class_3222, target: class_1309) {
        // Checked by ViewContainer.method_5443: the view stays valid while the target lives and
        // the viewer is under 10 blocks away.
        val valid = { p: class_1657 -> target.method_5805() && p.method_5739(target) < 10.0 }
        val title = class_2561.method_43469("container.tvd-vampires.compelled_inventory", target.method_5476())
        // The view is rows*9 slots wide, but only the real inventory's method_5439 slots are
        // usable. With 8 real slots in one row, slot 8 reads empty and refuses items.
        fun of(inv: class_1263, rows: Int): Pair<ViewContainer, Int> =
            ViewContainer(rows * 9, { inv.method_5438(it) }, { i, s -> inv.method_5447(i, s) }, valid, inv.method_5439()) to rows
        // Real inventories are shown as they are; everything else gets a view
        // over its equipment slots.
        val (container, rows) = when (target) {
            is class_1657 -> of(target.method_31548(), 5)
            is class_3988 -> {
                // Stocking happens before the view is built, so the first opening already shows
                // the goods.
                fillVillagerLoot(target)
                of(target.method_35199(), 1)
            }
            is class_1496 -> {
                // Reads the horse inventory through the AbstractHorseAccessor mixin.
                val inv = (target as AbstractHorseAccessor).`tvd$getInventory`()
                // More than 9 slots gets two rows; any slots past 18 are not shown.
                of(inv, if (inv.method_5439() > 9) 2 else 1)
            }
            is class_6067 -> of(target.method_35199(), 1)
            is class_4019 -> ViewContainer(9, { target.method_6118(class_1304.field_6173) }, { _, s -> target.method_5673(class_1304.field_6173, s) }, valid, 1) to 1
            else -> {
                // Six equipment slots mapped to view indexes 0 to 5; view slots 6 to 8 read empty
                // and refuse items.
                val slots = listOf(
                    class_1304.field_6173,
                    class_1304.field_6171,
                    class_1304.field_6169,
                    class_1304.field_6174,
                    class_1304.field_6172,
                    class_1304.field_6166
                )
                // Reads and writes go straight to the entity's equipment, so moving an item
                // changes what the target wears or holds.
                ViewContainer(9, { target.method_6118(slots[it]) }, { i, s -> target.method_5673(slots[i], s) }, valid, slots.size) to 1
            }
        }
        // Picks the menu type to match rows: 2 and 5 have their own types, and everything else
        // uses the one-row type.
        val type = when (rows) {
            2 -> class_3917.field_18665
            5 -> class_3917.field_18667
            else -> class_3917.field_18664
        }
        // Opens the screen for the vampire; the menu is built over the ViewContainer, so the
        // vampire's clicks reach the target's items.
        vampire.method_17355(class_747(
            { id, inv, _ -> class_1707(type, id, inv, container, rows) }, title
        ))
    }

    /**
     * A live chest view over the [get]/[set] slot accessors. Only the first
     * [usable] slots are visible and writable; the rest read as empty.
     */
    private class ViewContainer(
        private val size: Int,
        private val get: (Int) -> class_1799,
        private val set: (Int, class_1799) -> Unit,
        private val valid: (class_1657) -> Boolean,
        private val usable: Int
    ) : class_1263 {
        /**
         * method_5439 reports the full view size, while the other methods guard on usable.
         */
        override fun method_5439() = size
        /**
         * Empty means empty across the usable slots only.
         */
        override fun method_5442(): Boolean { for (i in 0 until usable) if (!get(i).method_7960()) return false; return true }
        override fun method_5438(slot: Int): class_1799 = if (slot < usable) get(slot) else class_1799.field_8037
        /**
         * Splits from the live stack, then writes that same stack back through set, so the owner's
         * storage sees the reduced count.
         */
        override fun method_5434(slot: Int, amount: Int): class_1799 {
            if (slot >= usable) return class_1799.field_8037
            val stack = get(slot); if (stack.method_7960()) return class_1799.field_8037
            val taken = stack.method_7971(amount); set(slot, stack); return taken
        }
        /**
         * Removes the whole stack, leaving an empty one in the owner's slot.
         */
        override fun method_5441(slot: Int): class_1799 { if (slot >= usable) return class_1799.field_8037; val stack = get(slot); set(slot, class_1799.field_8037); return stack }
        override fun method_5447(slot: Int, stack: class_1799) { if (slot < usable) set(slot, stack) }
        /**
         * Unusable view slots never accept an item.
         */
        override fun method_5437(slot: Int, stack: class_1799): Boolean = slot < usable
        /**
         * Nothing to flag: every write already lands in the owner's storage.
         */
        override fun method_5431() {}
        override fun method_5443(player: class_1657) = valid(player)
        /**
         * Clearing empties only the usable slots, and so empties the owner's real slots.
         */
        override fun method_5448() { for (i in 0 until usable) set(i, class_1799.field_8037) }
    }

    /**
     * Stock a merchant's inventory once: a small stack of currency and a copy
     * of every trade's result.
     */
    private fun fillVillagerLoot(villager: class_3988) {
        // The tag is added before stocking, so the goods are added at most once per merchant.
        if (TAG_LOOT_READY in villager.method_5752()) return
        villager.method_5780(TAG_LOOT_READY)
        val inv = villager.method_35199()
        // The currency count is 3 plus method_43048(14); if that returns 0 to 13, the stack holds
        // 3 to 16.
        inv.method_5491(class_1799(class_1802.field_8687, 3 + villager.method_6051().method_43048(14)))
        for (offer in villager.method_8264()) {
            // Each offer result is copied so the trade keeps its own stack. Empty results and
            // results of the currency item are skipped.
            val result = offer.method_8250().method_7972()
            if (!result.method_7960() && !result.method_31574(class_1802.field_8687)) inv.method_5491(result)
        }
    }

    // --- Kill orders ---

    /**
     * Order [target] to kill [count] victims of the chosen kind (every one
     * for [COUNT_ALL]). A compelled player takes up their best weapon.
     */
    private fun startKillOrder(target: class_1309, kind: Int, id: String, count: Int) {
        // An id that fails to parse drops the command without creating or changing an order.
        val parsed = if (kind == KIND_PLAYER) parsePlayerId(id) else parseTypeId(id)
        if (parsed == null) return
        // The count is clamped to at least 1: 0 or -5 becomes 1, and COUNT_ALL becomes
        // Int.MAX_VALUE. The new order overwrites any earlier one.
        killOrders[target.method_5667()] = KillOrder(kind, id, if (count == COUNT_ALL) Int.MAX_VALUE else count.coerceAtLeast(1))
        if (target is class_3222) {
            // Only players are armed here; mobs fight with whatever driveMob gives them.
            equipBestWeapon(target)
        }
    }

    /**
     * Malformed strings yield null instead of throwing.
     */
    private fun parsePlayerId(id: String): UUID? = runCatching { UUID.fromString(id) }.getOrNull()

    private fun parseTypeId(id: String): class_2960? = runCatching { class_2960(id) }.getOrNull()

    // --- Kill options ---

    /**
     * Send the kill options around the target: each nearby player, and each
     * nearby mob type with its head count, nearest first, at most 8 rows.
     */
    private fun sendKillOptions(vampire: class_3222, targetId: Int) {
        // Without a valid session, nothing is sent.
        val target = compelledTarget(vampire, targetId) ?: return
        val world = target.method_37908()
        // Searches a box KILL_SEARCH blocks larger on each side. Dead entities, the target, the
        // vampire and players with method_7337 or method_7325 are excluded.
        val nearby = world.method_8390(
            class_1309::class.java, target.method_5829().method_1014(KILL_SEARCH)
        ) { it.method_5805() && it !== target && it !== vampire && !(it is class_1657 && (it.method_7337() || it.method_7325())) }

        data class Option(val kind: Int, val id: String, val name: class_2561, val count: Int, val nearest: Double)
        val options = ArrayList<Option>()

        // Each player is its own row with a count of 1, ranked by squared distance to the target.
        nearby.filterIsInstance<class_1657>().forEach {
            options += Option(KIND_PLAYER, it.method_5845(), it.method_5476(), 1, it.method_5858(target))
        }
        // Non-players are grouped by type into one row each. For example, three of one type at
        // squared distances 9, 25 and 4 make one row with count 3, ranked at 4.
        nearby.filter { it !is class_1657 }
            .groupBy { it.method_5864() }
            .forEach { (type, entities) ->
                options += Option(
                    KIND_TYPE, class_7923.field_41177.method_10221(type).toString(),
                    type.method_5897(), entities.size, entities.minOf { it.method_5858(target) }
                )
            }

        // Nearest rows first, by squared distance; the list is cut to 8 rows, so farther players
        // or types are dropped.
        val sorted = options
            .sortedBy { it.nearest }
            .take(8)

        // Payload order: target id, row count, then per row kind, id, name and count. The nearest
        // distance is used only for sorting and is not sent.
        val buf = PacketByteBufs.create()
        buf.method_10804(targetId)
        buf.method_10804(sorted.size)
        sorted.forEach { opt ->
            buf.method_10804(opt.kind)
            buf.method_10814(opt.id)
            buf.method_10805(opt.name)
            buf.method_10804(opt.count)
        }
        ServerPlayNetworking.send(vampire, KILL_OPTIONS_PACKET, buf)
    }

    /**
     * The killer's current quarry, or the next one. A quarry that died or
     * vanished counts against the order before a new one is picked.
     */
    private fun findKillTarget(killer: class_1309, order: KillOrder): class_1309? {
        // The cast assumes a server world; both callers run from the server tick.
        val world = killer.method_37908() as class_3218
        // A living current quarry is kept. One that is missing or dead spends one of the remaining
        // kills, and the search starts afresh.
        order.current?.let { uuid ->
            val previous = world.method_14190(uuid) as? class_1309
            if (previous != null && previous.method_5805()) return previous
            order.remaining--
            order.current = null
        }
        // With no kills left, callers see null and remove the order.
        if (order.remaining <= 0) return null

        // The named player is accepted only in the killer's world, alive, and with method_7337 and
        // method_7325 both false; otherwise found is null.
        val found: class_1309? = if (order.kind == KIND_PLAYER) {
            // A listed player in the same world, alive and in survival.
            parsePlayerId(order.id)?.let { world.method_8503().method_3760().method_14602(it) }?.takeIf {
                it.method_37908() == world && it.method_5805() &&
                    !it.method_7337() && !it.method_7325()
            }
        } else {
            // The nearest living entity of the ordered type.
            val typeId = parseTypeId(order.id)
            // An unparsable type id finds nothing, which leads to the idle timeout.
            if (typeId == null) null else {
                val type = class_7923.field_41177.method_10223(typeId)
                world.method_8390(
                    class_1309::class.java, killer.method_5829().method_1014(KILL_SEARCH)
                ) {
                    // Picks the nearest matching entity within KILL_SEARCH of the killer, not of
                    // the compelled target, excluding the killer itself.
                    it.method_5864() == type && it.method_5805() && it !== killer
                }.minByOrNull { it.method_5858(killer) }
            }
        }
        // Remembers the pick by UUID, so the next call can tell whether it died.
        order.current = found?.method_5667()
        return found
    }

    /** Drive a mob under a kill order: walk to the quarry and strike it. */
    @JvmStatic
    fun driveMob(mob: class_1308) {
        // Called from outside this object each tick for mobs; mobs without an order return at
        // once.
        val order = killOrders[mob.method_5667()] ?: return
        val target = findKillTarget(mob, order)
        // Finding nothing with kills left counts idle ticks, and the order is dropped on the 201st
        // such call. Finding nothing with no kills left drops it at once.
        if (target == null) {
            if (order.remaining > 0) {
                order.idleTicks++
                if (order.idleTicks <= 200) return
            }
            killOrders.remove(mob.method_5667())
            return
        }
        order.idleTicks = 0
        // A still mob gets no path, but it still turns and strikes anything within reach.
        if (!isStill(mob)) {
            mob.method_5942().method_6335(target, walkingPace(mob))
        }
        mob.method_5988().method_6226(target, 30.0f, 30.0f)
        // The mob's helper objects are advanced here directly on each drive call.
        mob.method_5942().method_6360()
        mob.method_5962().method_6240()
        mob.method_5988().method_6231()
        mob.method_5993().method_6234()
        // Reach is twice the mob's method_17681 plus the target's, plus 0.5. For 0.6 and 0.6 that
        // gives 2.3, compared squared as 5.29.
        val reach = mob.method_17681() * 2.0 + target.method_17681() + 0.5
        // The field_6012 % 20 test allows at most one blow per 20 counts of the mob's own counter.
        if (mob.method_5858(target) <= reach * reach && mob.field_6012 % 20 == 0) {
            mob.method_6104(class_1268.field_5808)
            // Mobs without an attack damage attribute still land a weak blow.
            if (mob.method_5996(class_5134.field_23721) != null) {
                mob.method_6121(target)
            } else {
                target.method_5643(mob.method_48923().method_48812(mob), 2.0f)
            }
        }
    }

    /**
     * class_3988 mobs are walked at half the pace of other mobs.
     */
    private fun walkingPace(mob: class_1308): Double = if (mob is class_3988) 0.5 else 1.0

    /** Drive a player under a kill order: turn them, push them on, and swing. */
    private fun drivePlayer(player: class_3222, order: KillOrder) {
        // While held in a gaze, the order is paused entirely, and idle ticks do not accumulate.
        if (isHeldInGaze(player)) return
        val target = findKillTarget(player, order)
        if (target == null) {
            if (order.remaining > 0) {
                order.idleTicks++
                if (order.idleTicks <= 200) return
            }
            killOrders.remove(player.method_5667())
            return
        }
        order.idleTicks = 0
        // dy aims from the player's method_23320 height to a point halfway up the target.
        val dx = target.method_23317() - player.method_23317()
        val dz = target.method_23321() - player.method_23321()
        val dy = target.method_23323(0.5) - player.method_23320()
        // Yaw comes from the horizontal offset. A target straight along +z gives atan2(1, 0) = 90
        // degrees, minus 90, so yaw 0.
        val yaw = (Math.toDegrees(Math.atan2(dz, dx)) - 90.0).toFloat()
        // Pitch is negated, so a target above the player gives a negative pitch.
        val pitch = (-Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)))).toFloat()
        // The view is turned only on even counts of field_6012, so it is resent every other tick.
        if (player.field_6012 % 2 == 0) {
            // Relative position, absolute rotation: only the view is turned.
            player.field_13987.method_14360(0.0, 0.0, 0.0, yaw, pitch,
                setOf(class_2709.field_12400, class_2709.field_12398, class_2709.field_12403))
        }
        // Beyond 2.2 blocks horizontally, the player is pushed at 0.32 toward the target; their
        // vertical velocity is kept, so jumps and falls still work.
        val distance = Math.sqrt(dx * dx + dz * dz)
        if (distance > 2.2 && !isStill(player)) {
            val push = class_243(dx, 0.0, dz).method_1029().method_1021(0.32)
            player.method_18799(class_243(push.field_1352, player.method_18798().field_1351, push.field_1350))
            player.field_6037 = true
        }
        // A swing needs under 3.2 blocks and method_7261(0.5f) of at least 0.95, so the player
        // attacks at the pace that value allows.
        if (player.method_5739(target) < 3.2 && player.method_7261(0.5f) >= 0.95f) {
            player.method_7324(target)
            player.method_23667(class_1268.field_5808, true)
        }
    }

    /**
     * Sums the attack attribute modifier amounts the stack gives in the field_6173 slot; an item
     * with none scores 0.0.
     */
    private fun weaponDamage(stack: class_1799): Double =
        stack.method_7926(class_1304.field_6173).get(class_5134.field_23721).sumOf { it.method_6186() }

    /** Move the hardest-hitting item into the player's hand; false if none hits at all. */
    private fun equipBestWeapon(player: class_3222): Boolean {
        val inv = player.method_31548()
        // Scans every main inventory slot, and the first slot wins ties. It returns false only for
        // an empty list.
        val best = (0 until inv.field_7547.size).maxByOrNull { weaponDamage(inv.field_7547[it]) } ?: return false
        // If no item scores above zero, the hand is left untouched.
        if (weaponDamage(inv.field_7547[best]) <= 0.0) return false
        swapIntoHand(player, best)
        return true
    }

    private fun swapIntoHand(player: class_3222, slot: Int) {
        val inv = player.method_31548()
        // Swaps the stack into the selected slot rather than changing the selection, then calls
        // method_7623 on the player's screen handler.
        if (slot != inv.field_7545) {
            val inHand = inv.field_7547[inv.field_7545]
            inv.field_7547[inv.field_7545] = inv.field_7547[slot]
            inv.field_7547[slot] = inHand
            player.field_7498.method_7623()
        }
    }

    /**
     * Vampires stake themselves if they carry a stake, else snap their own
     * neck; players stab themselves with their best weapon; handed mobs snap
     * their neck; everything else stops breathing.
     */
    private fun killSelf(target: class_1309, vampire: class_3222) {
        // Any kill order ends first, so a dying or suffocating target is not also driven.
        killOrders.remove(target.method_5667())
        if (target is class_3222 && Vampirism.isVampire(target)) {
            // Takes the first stake found in the main inventory.
            val stakeSlot = (0 until target.method_31548().field_7547.size).firstOrNull {
                target.method_31548().field_7547[it].method_31574(ModItems.STAKE)
            }
            if (stakeSlot != null) {
                swapIntoHand(target, stakeSlot)
                target.method_23667(class_1268.field_5808, true)
                // The vampire is both staker and staked, with their own method_6047 stack.
                VampireStakes.stake(target, target, target.method_6047(), false)
                VampireAbilities.sendAction(target, target, VampireAbilities.ACTION_SELF_STAKE)
                return
            }
            snapOwnNeck(target, vampire)
            return
        }
        // A non-vampire player dies by their best weapon, taking Float.MAX_VALUE damage, or snaps
        // their own neck if no item scores above zero.
        if (target is class_3222) {
            if (equipBestWeapon(target)) {
                target.method_23667(class_1268.field_5808, true)
                target.method_37908().method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(),
                    class_3417.field_14840, class_3419.field_15248, 1.0f, 0.7f)
                target.method_5643(VampireCombat.source(target, VampireCombat.SELF_STAB, vampire), Float.MAX_VALUE)
            } else {
                snapOwnNeck(target, vampire)
            }
        } else if (target !is class_3988 && hasHands(target)) {
            snapOwnNeck(target, vampire)
        } else {
            // Suffocation is only registered and pinned here; tick() deals the damage every 20
            // ticks until the victim dies or can't be found.
            suffocating[target.method_5667()] = vampire.method_5667()
            target.method_5780(TAG_NO_MOVE)
            Modifiers.set(target, class_5134.field_23719, SUFFOCATING_ID,
                "Suffocating", SUFFOCATING_SLOWNESS, class_1322.class_1323.field_6331)
            sendSuffocating(target)
        }
    }

    private fun sendSuffocating(victim: class_1309) {
        // Each tracking player gets its own freshly built buffer.
        for (viewer in PlayerLookup.tracking(victim)) {
            val buf = PacketByteBufs.create()
            buf.method_10804(victim.method_5628())
            ServerPlayNetworking.send(viewer, SUFFOCATING_PACKET, buf)
        }
    }

    /**
     * Float.MAX_VALUE damage, attributed to the compelling vampire through the SELF_NECK_SNAP
     * source.
     */
    private fun snapOwnNeck(target: class_1309, vampire: class_3222) {
        ModSounds.play(target, ModSounds.NECK_SNAP, 1.2f, 1.0f, 0.9)
        VampireNeckSnap.twistHead(target)
        target.method_5643(VampireCombat.source(target, VampireCombat.SELF_NECK_SNAP, vampire), Float.MAX_VALUE)
    }

    // --- The tick ---

    private fun tick(server: MinecraftServer) {
        // The order of steps: gazes, then player kill orders, then suffocation on every 20th
        // server tick, then pinning on every 5th.
        tickGazes(server)

        // Players under a kill order are driven directly.
        for (player in server.method_3760().method_14571()) {
            // Players are driven here; mobs rely on outside calls to driveMob.
            killOrders[player.method_5667()]?.let { drivePlayer(player, it) }
        }

        // Once a second every suffocating victim chokes: ink at the mouth,
        // slowness, damage, and no upward motion.
        if (server.method_3780() % 20 == 0) {
            // An explicit iterator lets missing or dead victims be removed mid-loop.
            val iterator = suffocating.entries.iterator()
            while (iterator.hasNext()) {
                val (victimId, vampireId) = iterator.next()
                // Searches every world for the victim's UUID, so a victim who changes world keeps
                // choking.
                val victim = server.method_3738().firstNotNullOfOrNull { it.method_14190(victimId) } as? class_1309
                if (victim == null || !victim.method_5805()) {
                    iterator.remove()
                    continue
                }

                val world = victim.method_37908() as class_3218
                world.method_14199(class_2398.field_11241,
                    victim.method_23317(), victim.method_23320(), victim.method_23321(), 4, 0.2, 0.1, 0.2, 0.0)

                Modifiers.set(victim, class_5134.field_23719, SUFFOCATING_ID,
                    "Suffocating", SUFFOCATING_SLOWNESS, class_1322.class_1323.field_6331)
                sendSuffocating(victim)

                // The vampire may be offline, in which case killer is null and is passed on as is.
                val killer = server.method_3760().method_14602(vampireId)
                val velocity = victim.method_18798()

                // Damage is 15% of method_6063, floored at 2.0. For example, 20 gives 3.0, and 10
                // gives 1.5, raised to 2.0.
                victim.method_5643(
                    VampireCombat.source(victim, VampireCombat.STOPPED_BREATHING, killer),
                    (victim.method_6063() * 0.15f).coerceAtLeast(2.0f)
                )
                // Horizontal motion is zeroed and any upward motion is clamped to 0, so the victim
                // can only fall.
                victim.method_18799(class_243(0.0, velocity.field_1351.coerceAtMost(0.0), 0.0))
                victim.field_6037 = true
            }
        }

        // Keep still-compelled mobs pinned in place.
        if (server.method_3780() % 5 == 0) {
            // Every mob in every world with a non-empty tag set is visited every 5 ticks.
            for (world in server.method_3738()) {
                for (mob in world.method_27909()) {
                    if (mob is class_1308 && mob.method_5752().isNotEmpty()) {
                        val still = isStill(mob)
                        // A still mob gets -1.0 and every other tagged mob 0.0, so a released
                        // mob's modifier resets within 5 ticks.
                        Modifiers.set(mob, class_5134.field_23719, STILL_ID,
                            "Compelled", if (still) -1.0 else 0.0, class_1322.class_1323.field_6331)
                        if (still) {
                            // method_6340 is called on the still mob's method_5942 object each
                            // pass.
                            mob.method_5942().method_6340()
                        }
                    }
                }
            }
        }
    }

    /** Turn [mob] a step toward the vampire and stop its path. */
    private fun turnToFace(mob: class_1308, vampire: class_3222) {
        // Used both when a gaze starts and on every gaze tick, so a held mob keeps turning to face
        // the vampire.
        val dx = vampire.method_23317() - mob.method_23317()
        val dz = vampire.method_23321() - mob.method_23321()
        val dy = vampire.method_23320() - mob.method_23320()
        val yaw = (Math.toDegrees(Math.atan2(dz, dx)) - 90.0).toFloat()
        // Body yaw steps toward the vampire by at most the 36.0f bound per call, and the head by
        // the 55.0f bound.
        mob.method_36456(class_3532.method_15388(mob.method_36454(), yaw, 36.0f))
        mob.field_6283 = mob.method_36454()
        mob.field_6241 = class_3532.method_15388(mob.field_6241, yaw, 55.0f)
        // Pitch is set at once, with no step limit.
        mob.method_36457((-Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)))).toFloat())
        // method_6340 is called on the mob's method_5942 object so it doesn't walk off while held.
        mob.method_5942().method_6340()
    }

    private fun tickGazes(server: MinecraftServer) {
        // Iterates over a copy, because endGaze removes entries from sessions during the loop.
        for ((vampireId, gaze) in sessions.entries.toList()) {
            val vampire = server.method_3760().method_14602(vampireId)
            val target = gaze.target
            // The gaze ends at once if the vampire is offline or dead, the target is dead, they
            // are in different worlds, the gap exceeds COMMAND_RANGE, or
            // VampireConditions.cannotAct holds.
            if (vampire == null || !vampire.method_5805() || !target.method_5805() ||
                vampire.method_37908() != target.method_37908() ||
                vampire.method_5739(target) > COMMAND_RANGE || VampireConditions.cannotAct(vampire)
            ) {
                endGaze(vampireId, notifyClient = true)
                continue
            }
            val toTarget = target.method_33571().method_1020(vampire.method_33571()).method_1029()
            // Looking needs both the GAZE_CONE angle and line of sight; failing either counts
            // toward GAZE_GRACE.
            val looking = vampire.method_5720().method_1026(toTarget) >= GAZE_CONE && vampire.method_6057(target)
            gaze.lostTicks = if (looking) 0 else gaze.lostTicks + 1
            if (gaze.lostTicks > GAZE_GRACE) {
                endGaze(vampireId, notifyClient = true)
                continue
            }
            // A held mob keeps facing the vampire.
            if (target is class_1308) turnToFace(target, vampire)
        }
    }
}
