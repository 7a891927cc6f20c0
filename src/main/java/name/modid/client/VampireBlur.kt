package name.modid.client

import com.mojang.blaze3d.systems.RenderSystem

import kotlin.math.max
import kotlin.math.sqrt

import ladysnake.satin.api.event.EntitiesPostRenderCallback
import ladysnake.satin.api.event.EntitiesPreRenderCallback
import ladysnake.satin.api.event.PostWorldRenderCallbackV2
import ladysnake.satin.api.managed.ManagedFramebuffer
import ladysnake.satin.api.managed.ManagedShaderEffect
import ladysnake.satin.api.managed.ShaderEffectManager

import name.modid.TvdVampires

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1297
import net.minecraft.class_1657
import net.minecraft.class_1921
import net.minecraft.class_310
import net.minecraft.class_4587
import net.minecraft.class_4588
import net.minecraft.class_4597
import net.minecraft.class_4618
import net.minecraft.class_6367

import org.joml.Vector4f

/** The vampires' motion blur. Fast players, as reported by [VampireSpeedEffects], are
 *  drawn into [smear]'s own "vampires" framebuffer and smeared along their screen-space
 *  direction of movement. [Redirected] hands the renderer that framebuffer's layers for
 *  everything the player draws, and [NoVertices] for shadows, which shouldn't trail.
 *
 *  [rush] is a separate full-screen effect, drawn after the world, scaled by the local
 *  player's rush strength.
 */
@Environment(EnvType.CLIENT)
object VampireBlur {
    private val smear: ManagedShaderEffect =
        ShaderEffectManager.getInstance().manage(TvdVampires.id("shaders/post/vampire_smear.json"))
    private val rush: ManagedShaderEffect =
        ShaderEffectManager.getInstance().manage(TvdVampires.id("shaders/post/vampire_rush.json"))
    private val vampires: ManagedFramebuffer by lazy { smear.getTarget("vampires") }

    /** Longest smear on screen. Blurring humans smear over [HUMAN_SMEAR_TICKS] times their
     *  blur worth of movement, other trails over [TRAIL_SMEAR_TICKS] ticks of it. */
    private const val MAX_SMEAR = 0.3f
    private const val HUMAN_SMEAR_TICKS = 3.0
    private const val TRAIL_SMEAR_TICKS = 1.6
    private var ready = false
    private var drawn = false
    private var dirX = 0f
    private var dirY = 0f
    private var best = 0f

    /** How far the smear spreads across its direction, so the samples merge into a streak. */
    private var spread = 0f

    /** How much of the scene the smear covers; a stronger blur covers less. */
    private var opacity = 0.8f
    private val layers = HashMap<class_1921, class_1921>()
    private val shadows = HashMap<class_1921, Boolean>()
    private var depthBackup: class_6367? = null

    fun register() {
        EntitiesPreRenderCallback.EVENT.register { _, _, _ -> beginFrame() }
        EntitiesPostRenderCallback.EVENT.register { _, _, tickDelta -> endFrame(tickDelta) }
        PostWorldRenderCallbackV2.EVENT.register { _, _, tickDelta, _ -> renderRush(tickDelta) }
    }

    /** False when our shaders didn't load; the smear then does nothing at all. */
    val working get() = !smear.isErrored

    /**
     * Every field is reset before the early returns, so a frame without trails never reuses the
     * previous frame's direction, spread or opacity.
     */
    private fun beginFrame() {
        ready = false
        drawn = false
        best = 0f
        dirX = 0f
        dirY = 0f
        spread = 0f
        opacity = 0.8f
        // With ready left false, redirect and trailConsumer hand back the plain buffer or null for
        // this whole frame.
        if (!VampireSpeedEffects.anyTrails() || !working) return
        if (smear.shaderEffect == null) return
        val target = vampires.framebuffer ?: return
        val main = class_310.method_1551().method_1522()
        // Start from an empty target that shares the scene's depth, so nearer blocks hide the trail
        target.method_1236(0f, 0f, 0f, 0f)
        target.method_1230(class_310.field_1703)
        target.method_29329(main)
        main.method_1235(false)
        ready = true
    }

    private fun endFrame(tickDelta: Float) {
        if (!ready) return
        // ready is cleared first, so a second endFrame without a new beginFrame does nothing.
        ready = false
        // A frame in which nothing reached the target skips the smear pass entirely.
        if (!drawn) return
        smear.setUniformValue("Direction", dirX, dirY)
        smear.setUniformValue("Spread", spread)
        smear.setUniformValue("Opacity", opacity)
        // We have to keep the depth buffer: otherwise the smeared copy of the vampire would
        // draw over blocks that are closer.
        renderKeepingDepth(smear, tickDelta)
    }

    private fun renderRush(tickDelta: Float) {
        val strength = VampireSpeedEffects.localRush
        // Rush strengths of 0.01 or less draw nothing; a strength of 1 reaches the shader as 0.95
        // in first person and 0.45 otherwise.
        if (strength <= 0.01f || rush.isErrored) return
        val firstPerson = class_310.method_1551().field_1690.method_31044().method_31034()
        rush.setUniformValue("Strength", strength * if (firstPerson) 0.95f else 0.45f)
        renderKeepingDepth(rush, tickDelta)
    }

    @JvmStatic
    fun redirect(
        entity: class_1297,
        x: Double,
        y: Double,
        z: Double,
        poseStack: class_4587,
        buffer: class_4597,
    ): class_4597 {
        // Only players are smeared, and only between beginFrame and endFrame.
        if (!ready || entity !is class_1657) return buffer
        val trail = VampireSpeedEffects.strength(entity)
        if (trail <= 0f) return buffer
        val blur = VampireSpeedEffects.humanBlur(entity)
        // The direction is tracked even for trails too weak to redirect; a blur of 0.5 looks back
        // 1.5 ticks, a blur of zero 1.6 ticks.
        aim(entity, x, y, z, poseStack, if (blur > 0f) HUMAN_SMEAR_TICKS * blur else TRAIL_SMEAR_TICKS, max(blur, trail))
        // Blur at or below 0.02 only aims; a buffer that is already a class_4618 is returned
        // unwrapped.
        if (blur <= 0.02f || buffer is class_4618) return buffer
        // Spread keeps the widest value this frame (blur 1 gives 7), while opacity takes the last
        // redirected player's value (blur 1 gives 0.7).
        spread = max(spread, 7f * blur)
        opacity = 0.8f - 0.1f * blur
        drawn = true
        return Redirected(buffer)
    }

    @JvmStatic
    fun hidesName(entity: class_1297): Boolean =
        entity is class_1657 && VampireSpeedEffects.humanBlur(entity) > 0.02f

    /**
     * Returns null outside a ready frame.
     */
    fun trailConsumer(buffer: class_4597, type: class_1921): class_4588? {
        if (!ready) return null
        drawn = true
        // A Redirected buffer already maps layers in getBuffer, so it gets the plain type to avoid
        // mapping twice.
        return if (buffer is Redirected) buffer.getBuffer(type) else buffer.getBuffer(layer(type))
    }

    /** Keeps the screen-space direction of the strongest smear this frame. */
    private fun aim(
        player: class_1657,
        x: Double,
        y: Double,
        z: Double,
        poseStack: class_4587,
        ticks: Double,
        weight: Float,
    ) {
        // Movement over the last tick, so ticks scales it into a distance.
        val vx = player.method_23317() - player.field_6014
        val vy = player.method_23318() - player.field_6036
        val vz = player.method_23321() - player.field_5969
        val mid = player.method_17682() * 0.5
        // Both ends are projected at half the player's height; if either is too close behind the
        // camera, no direction is recorded.
        val now = project(poseStack, x, y + mid, z) ?: return
        val before = project(poseStack, x - vx * ticks, y + mid - vy * ticks, z - vz * ticks) ?: return
        var dx = now[0] - before[0]
        var dy = now[1] - before[1]
        val length = sqrt(dx * dx + dy * dy)
        // Capped at MAX_SMEAR, so a 0.6 step becomes 0.3 in the same direction.
        if (length > MAX_SMEAR) {
            dx *= MAX_SMEAR / length
            dy *= MAX_SMEAR / length
        }
        // Ranking uses the uncapped length, so the fastest player wins even when several hit the
        // cap.
        val strength = length * weight
        if (strength > best) {
            best = strength
            dirX = dx
            dirY = dy
        }
    }

    /** Screen position of a point, halved; null when it is behind the camera. */
    private fun project(poseStack: class_4587, x: Double, y: Double, z: Double): FloatArray? {
        val v = Vector4f(x.toFloat(), y.toFloat(), z.toFloat(), 1f)
        v.mul(poseStack.method_23760().method_23761())
        v.mul(RenderSystem.getProjectionMatrix())
        if (v.w <= 0.05f) return null
        // Halving maps the -1..1 range to a span of 1, so MAX_SMEAR is 30% of the screen.
        return floatArrayOf(v.x / v.w * 0.5f, v.y / v.w * 0.5f)
    }

    /**
     * The fallback type is cached too, so the exception is thrown at most once per layer.
     */
    private fun layer(type: class_1921): class_1921 = layers.getOrPut(type) {
        try {
            vampires.getRenderLayer(type)
        } catch (e: IllegalArgumentException) {
            // Layers Satin can't redirect stay as they are
            type
        }
    }

    /** Sends everything the player draws into the smear target, except shadows. */
    @Environment(EnvType.CLIENT)
    private class Redirected(private val source: class_4597) : class_4597 {
        override fun getBuffer(type: class_1921): class_4588 =
            if (isShadow(type)) NoVertices else source.getBuffer(layer(type))
    }

    /**
     * Cached per layer so the string check runs only once for each type.
     */
    private fun isShadow(type: class_1921): Boolean =
        shadows.getOrPut(type) { type.toString().contains("entity_shadow") }

    /** Runs a post effect while saving and restoring the main framebuffer's depth. */
    @JvmStatic
    fun renderKeepingDepth(effect: ManagedShaderEffect, tickDelta: Float) {
        val main = class_310.method_1551().method_1522()
        var backup = depthBackup
        // The backup is released and rebuilt whenever field_1482 or field_1481 differs from the
        // main framebuffer's.
        if (backup == null || backup.field_1482 != main.field_1482 || backup.field_1481 != main.field_1481) {
            backup?.method_1238()
            backup = class_6367(main.field_1482, main.field_1481, true, class_310.field_1703)
            depthBackup = backup
        }
        // Copied before the effect runs and copied back afterwards, so the effect never leaves its
        // own depth in the main framebuffer.
        backup.method_29329(main)
        effect.render(tickDelta)
        main.method_29329(backup)
        main.method_1235(false)
    }

    /** Swallows every vertex. */
    @Environment(EnvType.CLIENT)
    private object NoVertices : class_4588 {
        /**
         * Every call returns this or does nothing, so chained vertex calls go on but nothing is
         * written.
         */
        override fun method_22912(x: Double, y: Double, z: Double): class_4588 = this
        override fun method_1336(red: Int, green: Int, blue: Int, alpha: Int): class_4588 = this
        override fun method_22913(u: Float, v: Float): class_4588 = this
        override fun method_22917(u: Int, v: Int): class_4588 = this
        override fun method_22921(u: Int, v: Int): class_4588 = this
        override fun method_22914(x: Float, y: Float, z: Float): class_4588 = this
        override fun method_1344() {}
        override fun method_22901(red: Int, green: Int, blue: Int, alpha: Int) {}
        override fun method_35666() {}
    }

    /**
     * Drops the current frame, so a pending endFrame renders nothing.
     */
    fun clear() {
        ready = false
        drawn = false
    }
}
