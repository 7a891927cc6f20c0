package name.modid.vampire

import java.util.UUID
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.jvm.JvmStatic

import name.modid.TvdVampires

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.fabricmc.fabric.api.networking.v1.PlayerLookup
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_124
import net.minecraft.class_1268
import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_1297
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1322
import net.minecraft.class_1657
import net.minecraft.class_1675
import net.minecraft.class_243
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_3419
import net.minecraft.class_5134
import net.minecraft.class_8043
import net.minecraft.server.MinecraftServer

/** Feeding by holding a living victim - no blocks, no items, just fangs. */
object BloodFeeding {

    val FEED_PACKET: class_2960 = TvdVampires.id("feed_state")
    val ANIM_PACKET: class_2960 = TvdVampires.id("feed_anim")

    const val ANIM_STOP = 0
    const val ANIM_GRAB = 1
    const val ANIM_SIP = 2
    const val ANIM_PUSHED = 3

    const val FLAG_BEHIND = 1
    const val FLAG_SLEEPING = 2

    /** Entity reach for hold/bite. */
    const val REACH = 3.5

    /** Extra distance beyond [REACH] allowed for an explicitly named target. */
    private const val TARGET_TOLERANCE = 1.5

    /** Beyond this distance from the feeder the grip breaks. */
    private const val MAX_HOLD_DISTANCE = 4.0

    private const val GRAB_TICKS = 6
    private const val SIP_INTERVAL = 20
    /** Health restored to the feeder by each successful sip. */
    private const val HEAL_PER_SIP = 1.0f

    /** Baseline resist time in ticks at even power against a full, unhurt mob. */
    const val BASE_HOLD_TICKS = 60

    /** Prey whose resistance reaches this multiple of the feeder's strength cannot be grabbed. */
    private const val TOO_STRONG_RATIO = 4.0f

    /** Struggle presses required at even power - scaled further by power. */
    private const val BASE_STRUGGLES = 5
    private const val BEHIND_BONUS = 1.5f
    private const val SLEEP_BONUS = 2.5f

    private const val MAX_WEAKNESS_BONUS = 4.0f

    /** Knockback on the feeder when the victim breaks free. */
    private const val PUSH_STRENGTH = 0.6
    private const val PUSH_COOLDOWN = 40

    /** Ticks for remembered struggle progress to decay fully. */
    private const val STRUGGLE_RECOVERY = 600

    /** Movement speed reduction while feeding. */
    private const val FEEDING_SLOWDOWN = 0.75
    /**
     * A fixed id means each set replaces the same modifier instead of stacking, and end sets it
     * back to 0.
     */
    val FEEDING_SLOW_ID: UUID = UUID.fromString("b4e2c8d1-7a5f-4e36-9c0b-3f1d6a8e2c57")

    /**
     * Keyed by the feeder's UUID, one session per feeder; with heldVictims, keyed by the victim, a
     * victim also has at most one feeder.
     */
    private val sessions = HashMap<UUID, Session>()

    /** Entities currently held. */
    private val heldVictims = HashSet<UUID>()

    private val cooldowns = HashMap<UUID, Int>()

    /**
     * Kept across sessions, so letting go and grabbing again cannot skip the sip interval; cleared
     * only on disconnect.
     */
    private val lastSips = HashMap<UUID, Int>()
    private val struggles = HashMap<UUID, Struggle>()

    private class Struggle(val progress: Float, val tick: Int)

    /** How close to the look ray a sleeper must be to be picked. */
    private const val SLEEPER_PICK_RADIUS = 0.8

    fun register() {
        ServerPlayNetworking.registerGlobalReceiver(FEED_PACKET) { server, player, _, buf, _ ->
            val held = buf.readBoolean()
            val targetId = buf.method_10816()
            // The receiver may run off the server thread, and these HashMaps are unsynchronized,
            // so every change to them is moved onto the server thread.
            server.execute {
                if (held) start(player, targetId) else release(player)
            }
        }

        ServerTickEvents.END_SERVER_TICK.register { tick(it) }

        // end runs before the maps are cleared so the victim is freed and its struggle remembered.
        ServerPlayConnectionEvents.DISCONNECT.register { handler, _ ->
            // A vanished victim must not stay frozen, and a vanished player must not stay feeding.
            sessions[handler.field_14140.method_5667()]?.let { end(handler.field_14140, it) }
            cooldowns.remove(handler.field_14140.method_5667())
            lastSips.remove(handler.field_14140.method_5667())
        }
    }

    fun releaseAll(player: class_3222) {
        sessions[player.method_5667()]?.let { end(player, it) }
    }

    fun freeze(entity: class_1297) {
        heldVictims.add(entity.method_5667())
    }

    fun unfreeze(entity: class_1297) {
        heldVictims.remove(entity.method_5667())
    }

    fun isFeeding(player: class_1657): Boolean = sessions.containsKey(player.method_5667())

    /**
     * Compiled as a static method so Java code can call it directly.
     */
    @JvmStatic
    fun isHeld(entity: class_1297): Boolean = entity.method_5667() in heldVictims

    private fun start(player: class_3222, targetId: Int) {
        // A feeder already holding someone is ignored, not switched to a new target.
        if (sessions.containsKey(player.method_5667())) return
        if (!player.method_5805() || player.method_7325()) return
        if (!Vampirism.isVampire(player) && !VampireTurning.isRisen(player)) {
            message(player, "not_vampire")
            return
        }
        if (Vampirism.hasState(player, VampireStates.HELPLESS)) return
        if (VampireCompulsion.forbidsFeeding(player)) {
            player.method_7353(class_2561.method_43471("message.tvd-vampires.cant_feed").method_27695(class_124.field_1056, class_124.field_1080), true)
            return
        }
        val now = player.field_13995.method_3780()
        // Set by pushOff to now + PUSH_COOLDOWN.
        if ((cooldowns[player.method_5667()] ?: 0) > now) {
            message(player, "recovering")
            return
        }

        // An explicit click names the victim; honoured only if they're alive and close enough,
        // and no further than a grip holds (see [canContinue]); otherwise the aim decides.
        val claimRange = minOf(REACH + TARGET_TOLERANCE, MAX_HOLD_DISTANCE)
        // claimRange is min(5.0, 4.0) = 4.0, so a claimed victim is never farther away than
        // canContinue allows, and it is not dropped on the first tick.
        val claimed = (player.method_37908().method_8469(targetId) as? class_1309)
            ?.takeIf {
                it.method_5805() && it !== player && player.method_5858(it) <= claimRange * claimRange
            }
        val victim = claimed ?: findTarget(player) ?: run {
            message(player, "no_target")
            return
        }
        if (Blood.isBloodless(victim)) {
            message(player, "no_blood")
            return
        }
        // Players may only be fed on where they could be harmed.
        if (victim is class_3222 && (victim.method_7337() || victim.method_7325() || !player.method_7256(victim))) {
            message(player, "cannot_feed")
            return
        }
        // Already held, or itself feeding.
        if (victim.method_5667() in heldVictims || sessions.containsKey(victim.method_5667())) {
            message(player, "cannot_feed")
            return
        }

        // Feeder strength against prey resistance decides whether the grab is possible at all.
        val strength = VampirePower.strength(player)
        val preyResistance = VampirePower.resistance(victim)
        // Prey with no resistance value can always be grabbed. At strength 1.5, resistance 6 or
        // more is refused.
        if (preyResistance != null && preyResistance >= strength * TOO_STRONG_RATIO) {
            message(player, "too_strong")
            return
        }

        // A desiccated feeder cannot hold prey that resists.
        if (preyResistance != null && Vampirism.hasState(player, VampireStates.DESICCATED)) {
            message(player, "too_weak_desiccated")
            return
        }

        val sleeping = victim.method_6113()
        // Behind is only tested for an awake victim, so the behind and sleep bonuses never stack.
        val behind = !sleeping && isBehind(player, victim)

        // Mobs break free over a timer that grows with the feeder's strength over the prey's resistance;
        // players get no timer and break free by pressing sneak instead.
        val resistTicks = if (victim is class_1657 || preyResistance == null) null
            else resistTime(preyResistance, strength, victim, behind, sleeping)
        // Example: strength 2 against resistance 1 on a sleeper gives 2 × 2.5 = 5, and 5 × 5 = 25
        // presses; never fewer than 2.
        val needed = if (preyResistance == null) 0 else {
            val weakness = (strength / preyResistance) * (if (sleeping) SLEEP_BONUS else 1f)
            (BASE_STRUGGLES * weakness).roundToInt().coerceAtLeast(2)
        }

        // The first sip comes after the grab, and never sooner than one interval after the previous sip.
        val firstSip = maxOf(now + GRAB_TICKS, (lastSips[player.method_5667()] ?: Int.MIN_VALUE / 2) + SIP_INTERVAL)
        // Defaulting the last sip to Int.MIN_VALUE / 2 keeps the addition from overflowing. With
        // now 1000 and a last sip at 995, the first sip is max(1006, 1015) = 1015.
        val session = Session(victim, behind, sleeping, resistTicks, needed, firstSip)
        ArrowCatching.dropHeld(player)
        // Restores decayed progress from an earlier grab, so letting go and grabbing again does
        // not reset the struggle.
        session.progress = rememberedStruggle(victim, now)
        sessions[player.method_5667()] = session
        heldVictims.add(victim.method_5667())
        Modifiers.set(
            player, class_5134.field_23719, FEEDING_SLOW_ID, "Feeding",
            -FEEDING_SLOWDOWN, class_1322.class_1323.field_6331,
        )

        if (victim is class_3222) {
            victim.method_7353(class_2561.method_43471("message.tvd-vampires.grabbed"), true)
        }
        ModSounds.play(victim, ModSounds.BITE, 1f, 1f, 0.8)
        sendAnim(player, session, ANIM_GRAB)
    }

    private fun release(player: class_3222) {
        sessions[player.method_5667()]?.let { end(player, it) }
    }

    private fun end(player: class_3222, session: Session, anim: Int = ANIM_STOP) {
        sessions.remove(player.method_5667())
        heldVictims.remove(session.victim.method_5667())
        rememberStruggle(session.victim, session.progress, player.field_13995.method_3780())
        Modifiers.set(
            player, class_5134.field_23719, FEEDING_SLOW_ID, "Feeding",
            0.0, class_1322.class_1323.field_6331,
        )
        // Callers pass ANIM_PUSHED when the victim broke free; otherwise viewers see ANIM_STOP.
        sendAnim(player, session, anim)
        // A sleeper is woken when let go.
        session.victim.takeIf { session.sleeping && it.method_5805() && it.method_6113() }?.wake()
        // A released mob turns on its feeder.
        if (session.victim is class_1308 && session.victim.method_5805()) {
            session.victim.method_6015(player)
        }
        // Stealthy feeders leave no visible trace.
        if (session.sips > 0 && Vampirism.isVampire(player) && !stealthy(player)) {
            VampireAbilities.sendAction(player, session.victim, VampireAbilities.ACTION_MOUTH_BLOOD)
        }
    }

    /** Stealth needs the setting enabled and at least 50 days of vampire age. */
    fun stealthy(player: class_3222): Boolean =
        Vampirism.data(player).settings.stealth && VampireAge.days(player) >= 50

    private fun class_1309.wake() {
        if (this is class_3222) method_7358(true, true) else method_18400()
    }

    fun findTarget(player: class_1657): class_1309? {
        val eye = player.method_33571()
        val look = player.method_5720()
        val end = eye.method_1019(look.method_1021(REACH))
        // The box spans the whole reach along the look and is grown by 1 block, so bodies near the
        // ray are still candidates.
        val box = player.method_5829().method_18804(look.method_1021(REACH)).method_1014(1.0)

        // A living body is the obvious thing to hit.
        val hit = class_1675.method_18075(
            player, eye, end, box,
            { it is class_1309 && it.method_5805() && !it.method_7325() && it.method_5863() },
            REACH * REACH,
        )?.method_17782() as? class_1309
        if (hit != null) return hit

        // Otherwise pick the sleeper closest to the eye among those near the look ray.
        val sleepers = player.method_37908().method_8390(class_1309::class.java, box) {
            it.method_6113() && it.method_5805() && it !== player
        }
        return sleepers
            .filter { distanceFromRay(eye, look, it.method_19538()) < SLEEPER_PICK_RADIUS && it.method_19538().method_1022(eye) <= 4.0 }
            .minByOrNull { it.method_19538().method_1025(eye) }
    }

    /** Distance from a point to a ray, in blocks. */
    private fun distanceFromRay(origin: class_243, direction: class_243, point: class_243): Double {
        val toPoint = point.method_1020(origin)
        // Points behind the eye are measured to the eye itself, not to the backward extension of
        // the ray.
        val along = toPoint.method_1026(direction).coerceAtLeast(0.0)
        return toPoint.method_1020(direction.method_1021(along)).method_1033()
    }

    /** Whether the feeder stands behind the way the victim's body faces. */
    private fun isBehind(player: class_3222, victim: class_1309): Boolean {
        val forward = class_243.method_1030(0f, victim.field_6283)
        val toVampire = class_243(player.method_23317() - victim.method_23317(), 0.0, player.method_23321() - victim.method_23321())
        // A feeder standing at the victim's centre cannot be normalized into a direction, so it
        // counts as not behind.
        if (toVampire.method_1027() < 1.0E-4) return false
        // A negative dot product puts the feeder in the half-plane behind the body's facing.
        return forward.method_1026(toVampire.method_1029()) < 0.0
    }

    /**
     * How long a mob resists before breaking free - players have no timer, only struggles.
     *
     * Scales with the feeder's strength over the prey's resistance, and inversely with the prey's
     * vigour (blood fraction and health); grabbing from behind or while asleep lengthens it.
     */
    private fun resistTime(
        resistance: Float, strength: Float, victim: class_1309, behind: Boolean, sleeping: Boolean,
    ): Int {
        val healthFraction = (victim.method_6032() / victim.method_6063()).coerceIn(0f, 1f)
        val vigour = Blood.fraction(victim) * (0.5f + 0.5f * healthFraction)
        // Example: strength 2, resistance 1, full blood and health give vigour 1 and 120 ticks;
        // from behind, 180. At half blood and half health, vigour is 0.375, which gives 320. The
        // 0.25 floor caps the gain at 4x.
        val baseTicks = BASE_HOLD_TICKS * strength / resistance / vigour.coerceAtLeast(0.25f)
        return (baseTicks
                * (if (behind) BEHIND_BONUS else 1f) * (if (sleeping) SLEEP_BONUS else 1f)
                ).roundToInt().coerceAtLeast(1)
    }

    /** The standing struggle carried over from an earlier grab, decayed by elapsed recovery time. */
    private fun rememberedStruggle(victim: class_1309, now: Int): Float {
        val remembered = struggles[victim.method_5667()] ?: return 0f
        // Decays by 1/600 per tick: progress 0.5 is gone after 300 ticks.
        return (remembered.progress - (now - remembered.tick).toFloat() / STRUGGLE_RECOVERY).coerceAtLeast(0f)
    }

    private fun rememberStruggle(victim: class_1309, progress: Float, now: Int) {
        // Zero progress leaves the map untouched.
        if (progress <= 0f) return
        struggles[victim.method_5667()] = Struggle(progress.coerceAtMost(1f), now)
        // Pruning only runs past 128 entries and only drops entries older than STRUGGLE_RECOVERY.
        // Those have fully decayed because progress is capped at 1, so fresh entries can keep the
        // map above 128.
        if (struggles.size > 128) struggles.values.removeIf { now - it.tick > STRUGGLE_RECOVERY }
    }

    private fun tick(server: MinecraftServer) {
        if (sessions.isEmpty()) return
        // Iterates over a copy because end and pushOff remove entries from sessions during the
        // loop.
        for ((playerId, session) in sessions.entries.toList()) {
            val player = server.method_3760().method_14602(playerId)
            // Without the player, end cannot run, so only the maps are cleared; no struggle is
            // remembered and the speed modifier stays as it was.
            if (player == null) {
                // Feeder is gone: drop the session and free the victim.
                sessions.remove(playerId)
                heldVictims.remove(session.victim.method_5667())
                continue
            }
            if (!canContinue(player, session.victim)) {
                end(player, session)
                continue
            }
            session.ticks++
            hold(player, session)
            // Checked before sipping, so a victim that breaks free this tick is never drained on
            // the same tick.
            if (breaksFree(session)) {
                pushOff(player, session)
                continue
            }

            if (server.method_3780() >= session.nextSipTick) {
                // The interval is recomputed at every sip, so gaining or losing low blood mid-feed
                // applies from the next sip: 20 / 1.5 = 13.33, rounded to 13.
                session.nextSipTick = server.method_3780() + sipInterval(player)
                sip(player, session)
            }
        }
    }

    /** Whether a feeding session may go on this tick. */
    private fun canContinue(player: class_3222, victim: class_1309): Boolean {
        if (!player.method_5805() || player.method_7325()) return false
        if (!Vampirism.isVampire(player) && !VampireTurning.isRisen(player)) return false
        if (Vampirism.hasState(player, VampireStates.HELPLESS)) return false
        if (!victim.method_5805() || victim.method_31481() || victim.method_37908() != player.method_37908()) return false
        if (victim is class_3222 && (victim.method_7337() || victim.method_7325())) return false
        return player.method_5858(victim) <= MAX_HOLD_DISTANCE * MAX_HOLD_DISTANCE
    }

    /** Players break free by sneak presses; mobs by their resist timer. */
    private fun breaksFree(session: Session): Boolean {
        val victim = session.victim
        if (victim is class_1657) {
            val sneaking = victim.method_5715()
            if (sneaking && !session.wasSneaking) {
                // Counts only the press itself, not each tick sneak is held.
                session.progress += 1f / session.struggles
            }
            session.wasSneaking = sneaking
        } else if (session.resistTicks != null) {
            session.progress += 1f / session.resistTicks
        }
        // Summed fractions fall a hair short of 1 (12 × 1/12 in floats): allow for it, or one press or tick more is needed.
        return session.progress >= 1f - 1e-4f
    }

    private fun hold(player: class_3222, session: Session) {
        val victim = session.victim

        // Sleepers are left lying where they are.
        if (session.sleeping && victim.method_6113()) {
            if (victim is class_1308) {
                victim.method_5942().method_6340()
                victim.method_5980(null) // food does not fight back
            }
            return
        }

        // Fangs at a fixed point in front: each step forward pulls the victim along.
        val yaw = player.method_36454()
        // Hold wide victims further out so the body is not embedded in the feeder.
        val snout = (victim.method_17681() - 0.6).coerceAtLeast(0.0) * 0.5
        // Example: two bodies 0.6 wide give 0.6 + 0.3 = 0.9. A 1.4-wide victim adds a snout of
        // 0.4, giving 1.0 + 0.3 + 0.4 = 1.7.
        val distance = (player.method_17681() + victim.method_17681()) / 2 + 0.3 + snout
        val target = player.method_19538().method_1019(class_243.method_1030(0f, yaw).method_1021(distance))

        // A mob without AI is placed directly.
        if (victim is class_1308 && victim.method_5987()) {
            victim.method_5814(target.field_1352, victim.method_23318(), target.field_1350)
        }

        // Each tick closes half the horizontal gap.
        var pull = class_243(target.field_1352 - victim.method_23317(), 0.0, target.field_1350 - victim.method_23321()).method_1021(0.5)
        if (pull.method_1033() > 0.6) pull = pull.method_1029().method_1021(0.6) // never a leap

        // Only downward vertical motion is kept.
        victim.method_18799(class_243(pull.field_1352, victim.method_18798().field_1351.coerceAtMost(0.0), pull.field_1350))
        victim.field_6017 = 0f
        victim.field_6037 = true

        // A mob is turned to face the feeder, or away from it when grabbed from behind.
        val faceYaw = if (session.behind) yaw else yaw + 180f
        if (victim is class_1657) {
            // A held player is heavily slowed.
            victim.method_6092(class_1293(class_1294.field_5909, 5, 4, false, false, false))
        } else {
            // A mob may still be mid fight-or-flight - make sure it stays put and open.
            victim.method_36456(faceYaw); victim.field_6241 = faceYaw; victim.field_6283 = faceYaw
            victim.method_36457(if (session.behind) -10f else -75f)
            if (victim is class_1308) {
                victim.method_5942().method_6340()
                victim.method_5980(null)
                victim.field_6212 = 0f
                victim.field_6250 = 0f
                victim.method_6100(false)
            }
        }
    }

    private fun sipInterval(player: class_3222): Int {
        var interval = SIP_INTERVAL.toFloat()
        // Low blood quickens every sip.
        if (Vampirism.hasState(player, VampireStates.LOW_BLOOD)) interval /= 1.5f
        return interval.roundToInt()
    }

    private fun sip(player: class_3222, session: Session) {
        val victim = session.victim
        val data = Vampirism.data(player)

        // The amount drained depends on the feeder's level, tier and blood boost.
        val drained = Blood.drain(victim, VampireStats.drainPerSip(data.level, Vampirism.tier(player), Vampirism.bloodBoost(player)))
        lastSips[player.method_5667()] = player.field_13995.method_3780()

        if (drained > 0f) {
            session.sips++
            BloodQuality.onDrink(player, BloodQuality.sourceOf(victim), drained)
            // Half the drained blood feeds hunger; the fraction is banked for later sips.
            val fed = drained * VampireStats.BLOOD_GAIN + data.bloodCarry
            // Example: fed 2.7 grants 2 and carries 0.7 into the next sip.
            val grant = floor(fed).toInt()
            data.bloodCarry = fed - grant
            if (grant > 0) {
                val had = Blood.get(player)
                player.method_7344().method_7585(grant, 0.1f)
                Blood.set(player, had + grant)
            }
            player.method_6025(HEAL_PER_SIP)
            if (Vampirism.isVampire(player)) Vampirism.addXp(player, drained)
            VampireTurning.onFed(player)
        }

        // The hurt animation, blood dust and sound play for every sip, drained or not.
        val world = player.method_51469()
        world.method_14178().method_18751(victim, class_8043(victim))
        Blood.dust(victim)?.let { dust ->
            world.method_14199(dust, victim.method_23317(), victim.method_23323(0.75), victim.method_23321(), 10, 0.2, 0.15, 0.2, 0.0)
        }
        ModSounds.play(player, ModSounds.GULP, 0.8f, 1f, 0.85)
        sendAnim(player, session, ANIM_SIP)

        // Read after the drain. ceil shows 0.3 remaining as 1, so 0 appears only when the victim
        // is empty.
        val left = Blood.get(victim)
        player.method_7353(
            class_2561.method_43469("message.tvd-vampires.victim_blood", victim.method_5476(), ceil(left).toInt(), Blood.max(victim).toInt()),
            true,
        )

        // Fully drained: let go and exsanguinate the victim.
        if (left <= 0f) {
            // Removing the session first keeps the next tick from sipping again.
            end(player, session)
            Blood.exsanguinate(victim, player)
        }
    }

    private fun pushOff(player: class_3222, session: Session) {
        val victim = session.victim
        // end only wakes victims grabbed asleep; the extra wake covers a victim that fell asleep
        // while held.
        end(player, session, ANIM_PUSHED)
        if (victim.method_6113()) victim.wake()
        // 40 ticks before start accepts this feeder again.
        cooldowns[player.method_5667()] = player.field_13995.method_3780() + PUSH_COOLDOWN

        victim.method_23667(class_1268.field_5808, true)

        val away = class_243(player.method_23317() - victim.method_23317(), 0.0, player.method_23321() - victim.method_23321())
        if (away.method_1027() > 1.0E-4) {
            player.method_6005(PUSH_STRENGTH, -away.field_1352, -away.field_1350)
            player.field_6037 = true
        }
        ModSounds.play(player, ModSounds.SHOVE, 1f, 1f, 0.6, class_3419.field_15251)
        player.method_7353(class_2561.method_43469("message.tvd-vampires.pushed_off", victim.method_5476()), true)
    }

    private fun sendAnim(player: class_3222, session: Session, state: Int) {
        // A set, because the feeder and a player victim are added explicitly and may also appear
        // among the trackers.
        val recipients = LinkedHashSet<class_3222>()
        recipients.add(player)
        recipients.addAll(PlayerLookup.tracking(player))
        recipients.addAll(PlayerLookup.tracking(session.victim))
        (session.victim as? class_3222)?.let { recipients.add(it) }

        for (r in recipients) {
            val buf = PacketByteBufs.create()
            // Layout: feeder id, victim id, state byte, flag byte; readers must use this order.
            buf.method_10804(player.method_5628())
            buf.method_10804(session.victim.method_5628())
            buf.writeByte(state)
            // Bit 1 is behind, bit 2 is sleeping; both may be set together.
            buf.writeByte((if (session.behind) FLAG_BEHIND else 0) or (if (session.sleeping) FLAG_SLEEPING else 0))
            ServerPlayNetworking.send(r, ANIM_PACKET, buf)
        }
    }

    private fun message(player: class_3222, key: String) {
        player.method_7353(class_2561.method_43471("message.tvd-vampires.$key"), true)
    }

    private class Session(
        val victim: class_1309,
        val behind: Boolean,
        val sleeping: Boolean,
        /** Null for players and for prey without resistance. */
        val resistTicks: Int?,
        /** Struggle presses needed to break free - only meaningful without a timer. */
        val struggles: Int,
        var nextSipTick: Int,
    ) {
        var ticks = 0
        var progress = 0f
        var wasSneaking = false
        /** How many sips this session actually drained blood. */
        var sips = 0
    }
}
