package name.modid.client

import kotlin.jvm.JvmStatic
import kotlin.math.cos
import kotlin.math.sin

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Short camera shakes on the local player's hits, each fading out over its frames (client
 * ticks); a new shake replaces the running one.
 */
@Environment(EnvType.CLIENT)
object CameraShake {
    private var strength = 0f
    private var frames = 0
    private var left = 0

    /** Shakes the camera by up to [strength] degrees, fading out over [frames] ticks. */
    fun start(strength: Float, frames: Int) {
        this.strength = strength
        this.frames = frames
        left = frames
    }

    fun tick() {
        if (left > 0) left--
    }

    /** Yaw and pitch offsets in degrees, or null while the camera is still. */
    @JvmStatic
    fun offsets(): FloatArray? {
        if (left <= 0) return null
        val now = FeedAnimations.now()
        val amount = strength * left / frames
        return floatArrayOf(sin(now * 9.1f) * amount, cos(now * 7.3f) * amount)
    }
}
