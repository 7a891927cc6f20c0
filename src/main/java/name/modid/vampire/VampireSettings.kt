/*
 * Holds a player's vampire option values, copies them between instances, and moves them through
 * two channels: save and load use a keyed tag, while write and read use a buffer in a fixed field
 * order. Each reader clamps incoming numbers into the ranges its code sets, so out-of-range stored
 * or received data becomes the nearest legal value instead of being kept. The stages array keeps
 * the length of DEFAULT_STAGES throughout.
 */
package name.modid.vampire

import net.minecraft.class_2487
import net.minecraft.class_2540

class VampireSettings {
    var jumpBoost = 100      // % of the normal jump boost
    var damageLimit = 100    // % of the damage limit
    var miningBoost = 100    // % of the mining boost
    /**
     * copyOf gives each instance its own array, so changing stages never alters DEFAULT_STAGES or
     * another instance.
     */
    val stages = DEFAULT_STAGES.copyOf()
    var stealth = false
    var hearingRange = 0
    var hudSide = HUD_RIGHT     // HUD_OFF, HUD_LEFT or HUD_RIGHT
    var soundStyle = SOUNDS_NEW // SOUNDS_NEW or SOUNDS_CLASSIC
    var ringHand = RING_RIGHT   // which hand the ring goes into when worn
    var heartOpacity = 100      // % opacity of the heart
    var heartbeatVolume = 100   // % loudness of the heartbeat

    fun copyFrom(other: VampireSettings) {
        jumpBoost = other.jumpBoost
        damageLimit = other.damageLimit
        miningBoost = other.miningBoost
        // copyInto fills the existing array in place because stages is a val; both arrays are
        // copies of DEFAULT_STAGES, so they hold five entries.
        other.stages.copyInto(stages)
        stealth = other.stealth
        hearingRange = other.hearingRange
        hudSide = other.hudSide
        soundStyle = other.soundStyle
        ringHand = other.ringHand
        heartOpacity = other.heartOpacity
        heartbeatVolume = other.heartbeatVolume
    }

    fun save(): class_2487 = class_2487().apply {
        method_10569("Jump", jumpBoost)
        method_10569("Damage", damageLimit)
        method_10569("Mining", miningBoost)
        method_10539("Stages", stages)
        method_10556("Stealth", stealth)
        method_10569("Hearing", hearingRange)
        method_10569("Hud", hudSide)
        method_10569("Sounds", soundStyle)
        method_10569("Ring", ringHand)
        method_10569("HeartOpacity", heartOpacity)
        method_10569("HeartbeatVolume", heartbeatVolume)
    }

    fun load(tag: class_2487) {
        // Clamping turns a stored 150 into 100 and a stored -5 into 0.
        jumpBoost = tag.method_10550("Jump").coerceIn(0, 100)
        damageLimit = tag.method_10550("Damage").coerceIn(0, 100)
        miningBoost = tag.method_10550("Mining").coerceIn(0, 100)
        val saved = tag.method_10561("Stages")
        // A saved array shorter than five keeps defaults for the missing slots: a length of 3
        // leaves stages 3 and 4 at 75 and 100, and extra saved entries are ignored.
        for (i in stages.indices) {
            stages[i] = (saved.getOrElse(i) { DEFAULT_STAGES[i] }).coerceIn(0, 100)
        }
        stealth = tag.method_10577("Stealth")
        hearingRange = tag.method_10550("Hearing").coerceAtLeast(0)
        // A stored 7 becomes HUD_RIGHT and a stored -1 becomes HUD_OFF.
        hudSide = tag.method_10550("Hud").coerceIn(HUD_OFF, HUD_RIGHT)
        soundStyle = tag.method_10550("Sounds").coerceIn(SOUNDS_NEW, SOUNDS_CLASSIC)
        ringHand = tag.method_10550("Ring").coerceIn(RING_RIGHT, RING_LEFT)
        // The key check makes a tag without this entry fall back to 100 rather than to the plain
        // read's result.
        heartOpacity = if (tag.method_10545("HeartOpacity")) tag.method_10550("HeartOpacity").coerceIn(0, 100) else 100
        heartbeatVolume = if (tag.method_10545("HeartbeatVolume")) tag.method_10550("HeartbeatVolume").coerceIn(0, 100) else 100
    }

    /**
     * The field order here is the wire format; read must consume values in exactly this sequence,
     * or every later field shifts.
     */
    fun write(buf: class_2540) {
        buf.method_10804(jumpBoost)
        buf.method_10804(damageLimit)
        buf.method_10804(miningBoost)
        // Stages are written without a length prefix, so read depends on both sides using five
        // entries.
        stages.forEach { buf.method_10804(it) }
        buf.writeBoolean(stealth)
        buf.method_10804(hearingRange)
        buf.method_10804(hudSide)
        buf.method_10804(soundStyle)
        buf.method_10804(ringHand)
        buf.method_10804(heartOpacity)
        buf.method_10804(heartbeatVolume)
    }

    fun read(buf: class_2540) {
        jumpBoost = buf.method_10816().coerceIn(0, 100)
        damageLimit = buf.method_10816().coerceIn(0, 100)
        miningBoost = buf.method_10816().coerceIn(0, 100)
        for (i in stages.indices) stages[i] = buf.method_10816().coerceIn(0, 100)
        stealth = buf.readBoolean()
        // Received hearing ranges are held to 0 through 1000.
        hearingRange = buf.method_10816().coerceIn(0, 1000)
        hudSide = buf.method_10816().coerceIn(HUD_OFF, HUD_RIGHT)
        soundStyle = buf.method_10816().coerceIn(SOUNDS_NEW, SOUNDS_CLASSIC)
        ringHand = buf.method_10816().coerceIn(RING_RIGHT, RING_LEFT)
        heartOpacity = buf.method_10816().coerceIn(0, 100)
        heartbeatVolume = buf.method_10816().coerceIn(0, 100)
    }

    companion object {
        val DEFAULT_STAGES = intArrayOf(0, 25, 50, 75, 100)

        const val HUD_OFF = 0
        const val HUD_LEFT = 1
        const val HUD_RIGHT = 2

        const val SOUNDS_NEW = 0
        const val SOUNDS_CLASSIC = 1

        const val RING_RIGHT = 0
        const val RING_LEFT = 1

        const val STEALTH_AGE = 50
    }
}
