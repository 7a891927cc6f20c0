/*
 * Keeps a client-side record of vampire actions and the blood marks they leave on entities, driven
 * by calls into handle and a per-tick call to tick. handle records an action under its actor and,
 * if there is one, its target, and schedules hand, wrist and mouth stains, wounds and blood pools
 * as absolute times from FeedAnimations.now(). tick expires actions and stains and turns due pools
 * into BloodPools entries. It also keeps stains alive while players are offering or bottling,
 * spawns drip particles and fires camera shakes for the local player. Renderers read the state
 * back through the query methods, which compute alpha or colour against the current time.
 */
package name.modid.client

import name.modid.item.ModItems
import name.modid.vampire.Blood
import name.modid.vampire.VampireAbilities
import name.modid.vampire.VampireNeckSnap
import name.modid.vampire.VampireRip
import name.modid.vampire.VampireStakes
import name.modid.vampire.VampireStates
import name.modid.vampire.Vampirism
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1306
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_2390
import net.minecraft.class_243
import net.minecraft.class_310
import org.joml.Vector3f
import kotlin.math.cos
import kotlin.math.sin

/**
 * Client-side timeline of vampire actions, with the blood stains, wounds and camera shakes they cause.
 */
@Environment(EnvType.CLIENT)
object VampireActions {
    /** action type + actor + target + outcome + flags. */
    @Environment(EnvType.CLIENT)
    class Action(
        val type: Int, val actorId: Int, val targetId: Int, val outcome: Int,
        val behind: Boolean, val sleeping: Boolean, val start: Float
    ) {
        /**
         * Filled lazily by trophy() the first time it is asked inside the rip window, so each
         * action builds its item at most once.
         */
        var trophy: class_1799? = null

        /**
         * Ticks since the action started, in FeedAnimations.now() units.
         */
        fun age(now: Float) = now - start
    }

    /** Running actions, by actor and by target. */
    val byActor = HashMap<Int, Action>()
    /**
     * A newer action on the same id replaces the older one in either map.
     */
    val byTarget = HashMap<Int, Action>()

    /**
     * Actor-side duration in ticks; tick() drops an action from byActor once its age exceeds this.
     */
    private fun lengthOf(type: Int): Float = when (type) {
        VampireAbilities.ACTION_HEART_RIP -> 54f
        VampireAbilities.ACTION_NECK_SNAP -> 18f
        VampireAbilities.ACTION_STAKE -> 14f
        VampireAbilities.ACTION_SHARE_BLOOD -> 30f
        VampireAbilities.ACTION_ARROW_BLOCK -> 8f
        VampireAbilities.ACTION_BACK_STAB -> 16f
        VampireAbilities.ACTION_COUNTER_STAKE -> 18f
        VampireAbilities.ACTION_SELF_STAKE -> 18f
        else -> 10f
    }

    /** Victims can continue reacting after the attacker has returned to idle. */
    private fun targetLengthOf(action: Action): Float = when {
        // A rib or iron rip lets the victim react for 27 ticks.
        action.type == VampireAbilities.ACTION_HEART_RIP && (action.outcome == VampireRip.OUTCOME_RIB || action.outcome == VampireRip.OUTCOME_IRON) -> 27f
        // A missed back stab gives the target only 14 ticks.
        action.type == VampireAbilities.ACTION_BACK_STAB && action.outcome == VampireAbilities.BACK_STAB_MISS -> 14f
        else -> lengthOf(action.type) + 30f
    }

    /** Starts an action for the actor and its target; type 8 only stains the actor's mouth. */
    fun handle(actorId: Int, targetId: Int, type: Int, outcome: Int, flags: Int) {
        val now = FeedAnimations.now()
        val targetEntity = class_310.method_1551().field_1687?.method_8469(targetId) as? class_1309
        // Mouth blood records no Action, so it adds nothing to byActor or byTarget. When the
        // target can't be found it falls back to Blood.RED.
        if (type == VampireAbilities.ACTION_MOUTH_BLOOD) {
            val c = targetEntity?.let { Blood.colour(it) } ?: Blood.RED
            mouthStains[actorId] = MouthStain(now, c)
            return
        }

        // Both flags are single bits tested against the flags word.
        val action = Action(type, actorId, targetId, outcome, flags and VampireAbilities.FLAG_BEHIND != 0, flags and VampireAbilities.FLAG_SLEEPING != 0, now)
        byActor[actorId] = action
        // Self-targeted actions and negative target ids are kept only by actor.
        if (targetId >= 0 && targetId != actorId) byTarget[targetId] = action

        if (type == VampireAbilities.ACTION_HEART_RIP) {
            val c = if (targetEntity != null) Blood.colour(targetEntity) else Blood.RED
            // An iron outcome leaves the hand clean, and a null colour from Blood.colour skips all
            // rip stains and wounds.
            if (outcome != VampireRip.OUTCOME_IRON && c != null) {
                // The stain appears one tick after the pierce and lasts until HAND_BLOOD_TICKS
                // past the rip tick.
                val reachAt = now + VampireRip.PIERCE_TICK + 1f
                handStains[actorId] = Stain(reachAt, now + VampireRip.RIP_TICK + HAND_BLOOD_TICKS, HAND_BLOOD_FADE, c)
            }
            if (outcome == VampireRip.OUTCOME_HEART && c != null && targetId >= 0) {
                // The wound and the pool share the rip tick as their start; the pool is built
                // later by tick().
                wounds[targetId] = Wound(now + VampireRip.RIP_TICK, c)
                poolsDue[targetId] = Wound(now + VampireRip.RIP_TICK, c)
            }
        }

        if (type == VampireAbilities.ACTION_SHARE_BLOOD) {
            // The wrist shows blood 6 ticks in and stays until now+170, the last 60 ticks fading.
            wristStains[actorId] = Stain(now + 6f, now + 30 + WRIST_BLOOD_TICKS, WRIST_BLOOD_FADE)
        }
    }

    /**
     * Resets every map and set this object owns, plus BloodPools.
     */
    fun clear() {
        byActor.clear(); byTarget.clear()
        handStains.clear(); wristStains.clear(); mouthStains.clear()
        wounds.clear(); poolsDue.clear(); BloodPools.clear(); shaken.clear()
        ribless.clear()
    }

    fun tick(mc: class_310) {
        val now = FeedAnimations.now()
        // With a heart rip started at tick 0 it leaves byActor after tick 54 but stays in byTarget
        // until tick 84.
        byActor.values.removeIf { it.age(now) > lengthOf(it.type) }
        byTarget.values.removeIf { it.age(now) > targetLengthOf(it) }
        handStains.values.removeIf { it.until < now }
        wristStains.values.removeIf { it.until < now }
        // A mouth stain is dropped 114 ticks after its start, once mouthBlood has reached 0.
        mouthStains.values.removeIf { now - it.start > MOUTH_BLOOD_TICKS + WIPE_TICKS }
        // Iterating a copy lets entries be replaced in the loop. Restarting the stain every tick
        // while the id feeds keeps it at full strength until feeding stops.
        for ((id, stain) in mouthStains.entries.toList()) {
            if (FeedAnimations.byVampire.containsKey(id))
                mouthStains[id] = MouthStain(now, stain.colour)
        }
        // Without a world only the time-based pruning above runs.
        val world = mc.field_1687 ?: return

        for ((id, p) in poolsDue.entries.toList()) {
            // A due pool is removed even when its victim is no longer found, so it is tried only
            // once.
            if (now >= p.from) {
                poolsDue.remove(id)
                val victim = world.method_8469(id) as? class_1309
                if (victim != null) BloodPools.add(victim, p.colour)
            }
        }

        // Wounds are dropped as soon as their entity id no longer resolves in the world.
        wounds.keys.removeIf { world.method_8469(it) == null }
        BloodPools.tick()

        // Stains are refreshed every tick while the state lasts, so they only fade after it ends.
        for (player in world.method_18456()) {
            val vd = Vampirism.data(player)
            if (vd.has(VampireStates.OFFERING)) {
                val previous = wristStains[player.method_5628()]
                // Keep the earlier start so a running stain is only lengthened.
                wristStains[player.method_5628()] = Stain(
                    previous?.from?.coerceAtMost(now) ?: now,
                    now + WRIST_BLOOD_TICKS,
                    WRIST_BLOOD_FADE
                )
            }
            // Without an earlier hand stain, a bottling player gets a red stain lasting 140 ticks
            // and fading over the last 60.
            if (vd.has(VampireStates.BOTTLING)) {
                val previous = handStains[player.method_5628()]
                // A victim's blood already on the hand keeps its colour and is only lengthened.
                handStains[player.method_5628()] = Stain(
                    previous?.from?.coerceAtMost(now) ?: now,
                    (previous?.until ?: now).coerceAtLeast(now + WRIST_BLOOD_TICKS),
                    previous?.fade ?: WRIST_BLOOD_FADE,
                    previous?.colour ?: Blood.RED
                )
            }
        }

        val localPlayer = mc.field_1724
        // Bottling particles for the local player spawn on even values of the world tick counter
        // only.
        if (localPlayer != null && Vampirism.hasState(localPlayer, VampireStates.BOTTLING) &&
            world.method_8510() % 2L == 0L
        ) {
            val shade = 0.0023529413f
            val bloodColour = Vector3f(208 * shade, 24 * shade, 38 * shade)
            // The first branch places the particle relative to the look direction: 0.60 ahead,
            // 0.34 to the side, flipped by main arm, and 0.07 down. The other branch uses body
            // yaw, 0.45 ahead and 1.2 above the position.
            if (mc.field_1690.method_31044().method_31034()) {
                val look = localPlayer.method_5720()
                // The side axis is the cross product of the look vector with world up; up is then
                // rebuilt from side × look.
                val right = look.method_1036(class_243(0.0, 1.0, 0.0)).method_1029()
                val up = right.method_1036(look).method_1029()
                val side = if (localPlayer.method_6068() == class_1306.field_6183) -1.0 else 1.0
                val palm = localPlayer.method_5836(1f)
                    .method_1019(look.method_1021(0.60)).method_1019(right.method_1021(0.34 * side))
                    .method_1019(up.method_1021(-0.07))
                world.method_8406(
                    class_2390(bloodColour, 0.18f), palm.field_1352, palm.field_1351, palm.field_1350, 0.0, -0.06, 0.0
                )
            } else {
                val forward = class_243.method_1030(0f, localPlayer.field_6283).method_1021(0.45)
                val burst = localPlayer.method_19538().method_1019(forward).method_1031(0.0, 1.2, 0.0)
                world.method_8406(
                    class_2390(bloodColour, 0.80f), burst.field_1352, burst.field_1351, burst.field_1350, 0.0, -0.05, 0.0
                )
            }
        }

        // Camera shakes only concern the local player, as actor or as target.
        val self = mc.field_1724 ?: return
        byActor[self.method_5628()]?.let { action ->
            val age = action.age(now)
            when (action.type) {
                VampireAbilities.ACTION_HEART_RIP -> {
                    shakeOnce(action, age, "pierce", VampireRip.PIERCE_TICK, 2.2f)
                    shakeOnce(action, age, "rip", VampireRip.RIP_TICK, 3.0f)
                }
                VampireAbilities.ACTION_NECK_SNAP -> {
                    shakeOnce(action, age, "grab", VampireNeckSnap.GRAB_TICK, 0.8f, 4)
                    shakeOnce(action, age, "snap", VampireNeckSnap.SNAP_TICK, 3.2f, 8)
                }
                VampireAbilities.ACTION_STAKE -> shakeOnce(action, age, "stake", 5, 1.6f)
                VampireAbilities.ACTION_BACK_STAB -> shakeOnce(action, age, "stab", 6, 1.8f)
                VampireAbilities.ACTION_COUNTER_STAKE -> shakeOnce(action, age, "counter", VampireStakes.COUNTER_TICKS, 2.4f)
                VampireAbilities.ACTION_SELF_STAKE -> shakeOnce(action, age, "self", 7, 3.0f, 8)
            }
        }
        byTarget[self.method_5628()]?.let { action ->
            val age = action.age(now)
            // One hit shake per action, keyed by its start time.
            val key = "${action.start}:hit"
            val hitAt = when (action.type) {
                VampireAbilities.ACTION_HEART_RIP -> VampireRip.PIERCE_TICK
                VampireAbilities.ACTION_NECK_SNAP -> VampireNeckSnap.SNAP_TICK
                VampireAbilities.ACTION_BACK_STAB -> 6
                else -> null
            }
            if (hitAt != null && age >= hitAt && key !in shaken) {
                shaken.add(key)
                CameraShake.start(2.5f, 7)
            }
        }
        // The key set is emptied wholesale once it passes 64 entries.
        if (shaken.size > 64) shaken.clear()

        // Drips fall from the stained arm.
        if (world.method_8510() % 3L == 0L) for ((id, _) in handStains) {
            // Hand drips fall every third tick and only while the stain alpha is at least 0.35;
            // wrist drips fall every seventh tick at 0.50 or more.
            if (handBlood(id) < 0.35f) continue
            val actor = world.method_8469(id) as? class_1657 ?: continue
            val arm = actor.method_6068()
            val palm = handPosition(actor, arm)
            world.method_8406(
                drip(handColour(id)),
                palm.field_1352, palm.field_1351, palm.field_1350, 0.0, -0.05, 0.0
            )
        }
        if (world.method_8510() % 7L == 0L) for ((id, _) in wristStains) {
            if (wristBlood(id) < 0.50f) continue
            val actor = world.method_8469(id) as? class_1657 ?: continue
            // Wrist drips use the arm method_5928 returns for the main arm, whereas hand drips use
            // the main arm itself.
            val arm = actor.method_6068().method_5928()
            val wrist = handPosition(actor, arm)
            world.method_8406(
                drip(Blood.RED),
                wrist.field_1352, wrist.field_1351, wrist.field_1350, 0.0, -0.05, 0.0
            )
        }
    }

    /**
     * Splits a packed 0xRRGGBB int into channels, each scaled by the same factor as the bottling
     * particle colour.
     */
    private fun drip(colour: Int) = class_2390(
        Vector3f(((colour shr 16) and 0xFF) * 0.0023529413f, ((colour shr 8) and 0xFF) * 0.0023529413f,
            (colour and 0xFF) * 0.0023529413f), 0.9f
    )

    /** Approximates the hand position from the body yaw, without an entity renderer. */
    private fun handPosition(player: class_1657, arm: class_1306): class_243 {
        // With yaw 0 and side 1, outward is (-0.38, 0, 0) and forward (0, 0, 0.10), lifted 0.72
        // above the position.
        val yaw = Math.toRadians(player.field_6283.toDouble())
        val side = if (arm == class_1306.field_6183) 1.0 else -1.0
        val outward = class_243(-cos(yaw), 0.0, -sin(yaw)).method_1021(0.38 * side)
        val forward = class_243(-sin(yaw), 0.0, cos(yaw)).method_1021(0.10)
        return player.method_19538().method_1019(outward).method_1019(forward).method_1031(0.0, 0.72, 0.0)
    }

    private val handStains = HashMap<Int, Stain>()
    private val wristStains = HashMap<Int, Stain>()
    private val mouthStains = HashMap<Int, MouthStain>()
    /** Victim wounds, shown once their start tick is reached. */
    private val wounds = HashMap<Int, Wound>()
    private val poolsDue = HashMap<Int, Wound>()

    @Environment(EnvType.CLIENT)
    private class Stain(val from: Float, val until: Float, val fade: Float, val colour: Int = Blood.RED) {
        // For a stain with from=10, until=100 and fade=60, alpha is 1 up to tick 40, 0.5 at tick
        // 70 and 0 from tick 100.
        fun alpha(now: Float): Float = when {
            now < from || now >= until -> 0f
            now > until - fade -> (until - now) / fade
            else -> 1f
        }
    }

    @Environment(EnvType.CLIENT)
    private class Wound(val from: Float, val colour: Int)

    private const val HAND_BLOOD_TICKS = 220f
    private const val HAND_BLOOD_FADE = 70f
    private const val WRIST_BLOOD_TICKS = 140f
    private const val WRIST_BLOOD_FADE = 60f

    @JvmStatic fun handBlood(entityId: Int): Float = handStains[entityId]?.alpha(FeedAnimations.now()) ?: 0f
    val ribless = HashSet<Int>()

    /** Colour of the hand stain, or the default blood colour. */
    @JvmStatic
    fun handColour(entityId: Int): Int = handStains[entityId]?.colour ?: Blood.RED

    /**
     * A wound is hidden before its start tick, so a rip shows it only once the rip tick is
     * reached.
     */
    @JvmStatic fun wound(entityId: Int): Int? =
        wounds[entityId]?.takeIf { FeedAnimations.now() >= it.from }?.colour
    @JvmStatic fun wristBlood(entityId: Int): Float = wristStains[entityId]?.alpha(FeedAnimations.now()) ?: 0f

    const val MOUTH_BLOOD_TICKS = 100f
    const val WIPE_TICKS = 14f

    @Environment(EnvType.CLIENT)
    private class MouthStain(val start: Float, val colour: Int)
    fun mouthBlood(entityId: Int): Float {
        val stain = mouthStains[entityId] ?: return 0f
        val age = FeedAnimations.now() - stain.start
        /**
         * Full strength lasts until age 104.2, then alpha falls linearly over 8.4 ticks: 0.5 at
         * age 108.4, 0 from 112.6.
         */
        return if (age < MOUTH_BLOOD_TICKS + WIPE_TICKS * 0.3f) 1f else
            (1f - (age - MOUTH_BLOOD_TICKS - WIPE_TICKS * 0.3f) / (WIPE_TICKS * 0.6f)).coerceIn(0f, 1f)
    }

    fun mouthColour(entityId: Int): Int = mouthStains[entityId]?.colour ?: Blood.RED

    /** 0..1 while the hand wipes the mouth (null outside the wipe or while feeding). */
    fun wipe(entityId: Int): Float? {
        // No wipe is reported while the entity is feeding, matching tick() restarting the stain
        // then.
        if (FeedAnimations.byVampire.containsKey(entityId)) return null
        val stain = mouthStains[entityId] ?: return null
        val age = FeedAnimations.now() - stain.start - MOUTH_BLOOD_TICKS
        // The wipe runs over ages 100 to 114 after the stain start, so age 107 gives 0.5.
        return if (age in 0f..WIPE_TICKS) age / WIPE_TICKS else null
    }

    /**
     * True only while the hand stain alpha is above 0, so not before its start or after it has
     * fully faded.
     */
    fun isBloody(entity: class_1297): Boolean = handBlood(entity.method_5628()) > 0f

    /**
     * Item held by the actor between ticks 20 and 30 of a rip, chosen once from the outcome.
     */
    @JvmStatic
    fun trophy(entity: class_1297): class_1799 {
        val action = byActor[entity.method_5628()] ?: return class_1799.field_8037
        val age = action.age(FeedAnimations.now())
        // Outside a heart rip or its window from RIP_TICK up to 30, an empty stack is returned and
        // nothing is cached.
        if (action.type != VampireAbilities.ACTION_HEART_RIP || age < VampireRip.RIP_TICK.toFloat() || age >= 30f)
            return class_1799.field_8037
        action.trophy?.let { return it }
        val created = when (action.outcome) {
            VampireRip.OUTCOME_HEART -> {
                // If the victim can't be found, the plain heart item is used.
                val victim = class_310.method_1551().field_1687?.method_8469(action.targetId) as? class_1309
                class_1799(
                    if (victim != null) VampireRip.heartItem(victim.method_5864(), victim)
                    else ModItems.HEART
                )
            }
            VampireRip.OUTCOME_RIB -> {
                // The rib item depends only on whether the victim's entity type equals
                // class_1299.field_6076.
                val victimType = class_310.method_1551().field_1687?.method_8469(action.targetId)?.method_5864()
                class_1799(
                    if (victimType == class_1299.field_6076) ModItems.WITHER_RIB
                    else ModItems.RIB
                )
            }
            VampireRip.OUTCOME_IRON -> class_1799(
                ModItems.IRON_CHUNK
            )
            else -> class_1799.field_8037
        }
        action.trophy = created
        return created
    }

    /**
     * Keys are "start:name", so one action fires each named shake once even though tick() checks
     * it every tick.
     */
    private val shaken = HashSet<String>()

    /**
     * Fires when age first reaches at; frames defaults to 6.
     */
    private fun shakeOnce(action: Action, age: Float, name: String, at: Int, strength: Float, frames: Int = 6) {
        val key = "${action.start}:$name"
        if (age >= at && key !in shaken) {
            shaken.add(key)
            CameraShake.start(strength, frames)
        }
    }
}
