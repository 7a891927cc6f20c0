package name.modid.client

import kotlin.jvm.JvmStatic
import kotlin.math.PI
import kotlin.math.sin
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1306
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_572
import net.minecraft.class_630

/**
 * **Feed poses** — the poses of both bodies during a feed. Purely cosmetic; computed from
 * [FeedAnimations] timing.
 *
 * A bite is two linked things: a **reach** (an overshooting ease into the pose at the start
 * of the feed) and a **gulp** (a short sine pulse after each sip). For each of the two
 * bodies — vampire and victim — the feed has a *front*, a *behind* and a *sleeping* variant.
 *
 * Action poses from [ActionPoses] are tried first. Hit reactions ("pushed" / "staggered")
 * are blended in when no feed is running.
 */
@Environment(EnvType.CLIENT)
object FeedPoses {
    /**
     * At 6 ticks the reach reaches its target, after overshooting slightly on the way.
     */
    private const val LUNGE_TICKS = 6f   // ease-in time of the reach.
    private const val GULP_TICKS = 8f    // length of one gulp after a sip.

    fun reach(feed: FeedAnimations.Feed, now: Float): Float =
        easeOutBack(((now - feed.startTick) / LUNGE_TICKS).coerceIn(0f, 1f))

    /**
     * Zero outside the 8 ticks after the last sip, including before it. It peaks at 1 four ticks
     * in and is back to 0 at tick 8.
     */
    fun gulp(feed: FeedAnimations.Feed, now: Float): Float {
        val t = now - feed.lastSipTick
        if (t !in 0f..GULP_TICKS) return 0f
        val p = t / GULP_TICKS
        return sin(p * PI.toFloat())
    }

    /** Strength of a hit reaction: rises over 3 ticks, fades over 7, or null outside that window. */
    private fun shove(at: Float?, now: Float): Float? {
        if (at == null) return null
        val t = now - at
        if (t < 0f || t > 10f) return null
        return if (t < 3f) t / 3f else 1f - (t - 3f) / 7f
    }

    // Ease-out with a slight overshoot past 1 before settling.
    private fun easeOutBack(x: Float): Float {
        // The result is 0 at x = 0 and 1 at x = 1. In between it rises above 1, about 1.05 at x =
        // 0.8, so the pose overshoots its target.
        val c1 = 1.70158f
        val c3 = c1 + 1f
        val y = x - 1f
        return 1f + c3 * y * y * y + c1 * y * y
    }

    /**
     * A weight of 0 keeps `from` and 1 gives `to`. A weight above 1, from the reach overshoot,
     * goes past `to`.
     */
    private fun mix(from: Float, to: Float, t: Float): Float = from + (to - from) * t

    /**
     * Blending from the current angles keeps whatever the model already set wherever the weight is
     * 0.
     */
    private fun class_630.pose(xRot: Float, yRot: Float, zRot: Float, t: Float) {
        this.field_3654 = mix(this.field_3654, xRot, t)
        this.field_3675 = mix(this.field_3675, yRot, t)
        this.field_3674 = mix(this.field_3674, zRot, t)
    }

    /**
     * Poses a humanoid model: action poses and feed poses take the whole body and return `true`.
     * Otherwise a player holding an arrow keeps that arm raised and hit reactions blend the
     * arms, and `false` is returned.
     */
    @JvmStatic
    fun poseHumanoid(model: class_572<*>, entity: class_1309): Boolean {
        val now = FeedAnimations.now()
        val id = entity.method_5628()
        // Action poses win over everything. A body that is both vampire and victim is posed as the
        // vampire.
        if (ActionPoses.pose(model, entity, now)) return true
        FeedAnimations.byVampire[id]?.let { feed ->
            val a = ActionPoses.arms(model, entity)
            when {
                feed.sleeping -> vampireOverSleeper(model, a, feed, now)
                feed.behind -> vampireBehind(model, a, feed, now)
                else -> vampireFront(model, a, feed, now)
            }
            return true
        }
        FeedAnimations.byVictim[id]?.let { feed ->
            when {
                feed.sleeping -> {
                    // A sleeping victim only turns its head aside, with a faint twitch on each gulp.
                    model.field_3398.field_3675 = mix(model.field_3398.field_3675, 0.5f, reach(feed, now)) + gulp(feed, now) * 0.10f
                }
                feed.behind -> victimBehind(model, feed, now)
                else -> victimFront(model, feed, now)
            }
            return true
        }
        // A player holding an arrow keeps the main arm raised.
        if (entity is class_1657 && !ClientVampire.heldArrow(entity).method_7960()) {
            // side is 1 for this arm choice and -1 otherwise, mirroring yaw and roll to the other
            // side.
            val arm = if (entity.method_6068() == class_1306.field_6183) model.field_3401 else model.field_27433
            val side = if (entity.method_6068() == class_1306.field_6183) 1f else -1f
            // This is set outright rather than blended. A following hit reaction blends from this
            // raised pose.
            arm.field_3654 = -2.5f + sin(now * 0.15f) * 0.05f
            arm.field_3675 = -0.2f * side
            arm.field_3674 = 0.15f * side
        }
        // Being pushed raises both arms; a stagger throws them out and tilts the head.
        shove(FeedAnimations.pushedAt[id], now)?.let { s ->
            model.field_3401.pose(-1.55f, 0.15f, 0f, s)
            model.field_27433.pose(-1.55f, -0.15f, 0f, s)
            // A push hides a stagger running at the same time.
            return false
        }
        shove(FeedAnimations.staggeredAt[id], now)?.let { s ->
            model.field_3401.pose(-0.4f, 0f, 0.9f, s)
            model.field_27433.pose(-0.4f, 0f, -0.9f, s)
            model.field_3398.field_3654 = mix(model.field_3398.field_3654, -0.4f, s)
            return false
        }
        return false
    }

    // ---- vampires ----------------------------------------------------------------------

    private fun vampireFront(model: class_572<*>, a: ActionPoses.Arms,
                             feed: FeedAnimations.Feed, now: Float) {
        val g = reach(feed, now)
        val p = gulp(feed, now)
        // Scaled by the reach so the tremble fades in with the pose rather than starting at full
        // size.
        val tremble = sin(now * 2.1f) * 0.03f * g
        val s = a.side
        a.main.pose(-2.35f + tremble, -0.25f * s, 0.10f * s, g)
        a.off.pose(-1.5f - 0.2f * p - tremble, 0.6f * s, 0f, g)
        model.field_3398.pose(0.55f + 0.30f * p, 0.3f * s, 0.3f * s, g)
    }

    private fun vampireOverSleeper(model: class_572<*>, a: ActionPoses.Arms,
                                   feed: FeedAnimations.Feed, now: Float) {
        // Scaling by 0.8 keeps the overshoot peak near 0.88, so this pose never fully reaches its
        // targets.
        val g = (reach(feed, now) * 0.8f).coerceAtMost(1f)
        val p = gulp(feed, now)
        val s = a.side
        a.main.pose(-0.75f, -0.35f * s, 0.10f * s, g)
        a.off.pose(-0.75f, 0.35f * s, -0.10f * s, g)
        model.field_3398.pose(1.1f + 0.20f * p, 0f, 0.15f * s, g)
    }

    private fun vampireBehind(model: class_572<*>, a: ActionPoses.Arms,
                              feed: FeedAnimations.Feed, now: Float) {
        val g = reach(feed, now)
        val p = gulp(feed, now)
        val s = a.side
        a.main.pose(-1.35f - 0.10f * p, -1.0f * s, 0f, g)
        a.off.pose(-2.50f, 0.5f * s, -0.2f * s, g)
        model.field_3398.pose(0.55f + 0.30f * p, -0.45f * s, -0.35f * s, g)
    }

    // ---- victims -----------------------------------------------------------------------

    private fun victimFront(model: class_572<*>, feed: FeedAnimations.Feed, now: Float) {
        val g = reach(feed, now)
        val p = gulp(feed, now)
        val flail = sin(now * 0.9f)   // slow in-place struggle.
        // Passing the current yaw leaves the head's turn as it was.
        model.field_3398.pose(-1.3f - 0.1f * p, model.field_3398.field_3675, -0.3f, g)
        // The two arms use opposite flail signs, so they swing against each other.
        model.field_3401.pose(-1.1f + 0.45f * flail, -0.2f, 0.35f, g)
        model.field_27433.pose(-1.1f - 0.45f * flail, 0.2f, -0.35f, g)
    }

    private fun victimBehind(model: class_572<*>, feed: FeedAnimations.Feed, now: Float) {
        val g = reach(feed, now)
        val p = gulp(feed, now)
        val flail = sin(now * 0.9f)
        model.field_3398.pose(-0.25f - 0.1f * p, model.field_3398.field_3675, 0.5f, g)
        model.field_3401.pose(-0.9f + 0.4f * flail, -0.5f, 0f, g)
        model.field_27433.pose(-0.9f - 0.4f * flail, 0.5f, 0f, g)
    }

    // ---- villagers -----------------------------------------------------------------------

    @JvmStatic
    fun poseVillager(head: class_630, arms: class_630, entity: class_1309) {
        val now = FeedAnimations.now()
        val id = entity.method_5628()
        if (ActionPoses.poseVillager(head, arms, entity, now)) return
        FeedAnimations.byVictim[id]?.let { feed ->
            if (feed.sleeping) return   // a sleeping villager keeps its pose.
            val g = reach(feed, now)
            val p = gulp(feed, now)
            // Because of precedence, the gulp term belongs only to the front case. A victim fed on
            // from behind gets no gulp nod.
            head.pose(if (feed.behind) -0.25f else -1.25f - 0.1f * p, head.field_3675,
                if (feed.behind) 0.5f else -0.35f, g)
            // Added on top rather than blended, so the arms wobble around their usual angle.
            arms.field_3654 += sin(now * 1.1f) * 0.2f * g
            return
        }
        shove(FeedAnimations.pushedAt[id], now)?.let { s ->
            arms.field_3654 = mix(arms.field_3654, -1.6f, s)
            // At full push strength this offset is 2.
            arms.field_3655 -= 2.0f * s
        }
    }

    // ---- first-person arms -------------------------------------------------------------

    /**
     * First-person arm offsets for the given player, or `null` when nothing applies.
     * Layout is `left[3 pos, rot°], right[3 pos, rot°]`. Action poses are tried first.
     */
    @JvmStatic
    fun firstPerson(playerId: Int): FloatArray? {
        val now = FeedAnimations.now()
        // Stagger is only used when no feed is running.
        ActionPoses.firstPerson(playerId, now)?.let { return it }
        val feed = FeedAnimations.byVampire[playerId]
        if (feed != null) {
            val g = reach(feed, now)
            val pulse = gulp(feed, now)
            if (feed.sleeping) {
                // Every value is scaled by the reach, so all offsets start at 0 and grow with it.
                return floatArrayOf(-0.2f * g, -0.08f * g - 0.03f * pulse, -0.35f * g, 12f * g,
                    0.2f * g, -0.08f * g - 0.03f * pulse, -0.35f * g, -12f * g)
            }
            return if (feed.behind) {
                floatArrayOf(
                    -0.55f * g, 0.05f * g, -0.15f * g - 0.05f * pulse, 25f * g,
                    0.20f * g, 0.38f * g + 0.04f * pulse, -0.30f * g, -15f * g,
                )
            } else {
                floatArrayOf(
                    -0.22f * g, 0.45f * g + 0.03f * pulse, -0.30f * g, 20f * g,
                    0.32f * g, 0.12f * g + 0.05f * pulse, -0.20f * g - 0.10f * pulse, -10f * g,
                )
            }
        }
        shove(FeedAnimations.staggeredAt[playerId], now)?.let { s ->
            return floatArrayOf(0.15f * s, -0.30f * s, 0.25f * s, -20f * s,
                -0.15f * s, -0.30f * s, 0.25f * s, 20f * s)
        }
        return null
    }
}
