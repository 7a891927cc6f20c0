package name.modid.client

import name.modid.vampire.BloodFeeding

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_310

/**
 * Client-side state of the running feeds, from the `feed_anim` packets, and the client tick
 * clock that the feed, action and stain timings share.
 */
@Environment(EnvType.CLIENT)
object FeedAnimations {
    /** One feed: its victim, when it began, the last sip, and how the victim was taken. */
    @Environment(EnvType.CLIENT)
    class Feed(
        val victimId: Int, val startTick: Float, var lastSipTick: Float,
        val behind: Boolean, val sleeping: Boolean
    )

    /** Running feeds, by the feeding vampire's entity id and by the victim's. */
    val byVampire = HashMap<Int, Feed>()
    val byVictim = HashMap<Int, Feed>()

    /** Tick at which a victim pushed its feeder off, and at which that feeder was staggered. */
    val pushedAt = HashMap<Int, Float>()
    val staggeredAt = HashMap<Int, Float>()

    /** Hit reactions are over this many ticks after they start. */
    private const val SHOVE_TICKS = 10f

    private var ticks = 0

    /** The client tick clock, with the partial tick. */
    fun now(): Float = ticks + class_310.method_1551().method_1488()

    fun tick() {
        ticks++
        pushedAt.values.removeIf { ticks - it > SHOVE_TICKS }
        staggeredAt.values.removeIf { ticks - it > SHOVE_TICKS }
        // A feeder that left the world takes its feed along.
        val world = class_310.method_1551().field_1687 ?: return
        byVampire.keys.removeIf { world.method_8469(it) == null }
        byVictim.values.retainAll(byVampire.values.toSet())
    }

    fun clear() {
        byVampire.clear(); byVictim.clear()
        pushedAt.clear(); staggeredAt.clear()
    }

    /** A `feed_anim` packet: a grab starts a feed, a sip marks it, a stop or a push ends it. */
    fun handle(vampId: Int, victimId: Int, phase: Int, flags: Int) {
        val now = now()
        when (phase) {
            BloodFeeding.ANIM_GRAB -> start(vampId, victimId, flags, now)
            BloodFeeding.ANIM_SIP -> (byVampire[vampId] ?: start(vampId, victimId, flags, now)).lastSipTick = now
            else -> {
                byVampire.remove(vampId)
                byVictim.remove(victimId)
                if (phase == BloodFeeding.ANIM_PUSHED) {
                    pushedAt[victimId] = now
                    staggeredAt[vampId] = now
                }
            }
        }
    }

    private fun start(vampId: Int, victimId: Int, flags: Int, now: Float): Feed {
        val feed = Feed(
            victimId, now, Float.NEGATIVE_INFINITY,
            flags and BloodFeeding.FLAG_BEHIND != 0, flags and BloodFeeding.FLAG_SLEEPING != 0
        )
        byVampire[vampId] = feed
        byVictim[victimId] = feed
        return feed
    }
}
