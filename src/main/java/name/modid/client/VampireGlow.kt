package name.modid.client

import ladysnake.satin.api.event.EntitiesPostRenderCallback
import ladysnake.satin.api.event.EntitiesPreRenderCallback
import ladysnake.satin.api.managed.ManagedFramebuffer
import ladysnake.satin.api.managed.ManagedShaderEffect
import ladysnake.satin.api.managed.ShaderEffectManager
import name.modid.TvdVampires
import name.modid.vampire.VampireData
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1921
import net.minecraft.class_310
import net.minecraft.class_4588
import net.minecraft.class_4597

/**
 * Draws glowing entities (the spawned gazer, and players whose eyes glow) into a separate
 * `glow` framebuffer, then composites it with `vampire_glow.json`.
 *
 * Rendering happens in two steps inside `EntitiesPre/PostRenderCallback`: `beginFrame` (pre)
 * clears the glow target, copies the world depth into it and rebinds the main target; entities
 * then draw into the glow target through the layers handed out by `consumer`; `endFrame` (post)
 * runs the effect if anything was drawn.
 *
 * If the shader fails to load, `working` is false and the pass is skipped.
 */
@Environment(EnvType.CLIENT)
object VampireGlow {
    private val effect: ManagedShaderEffect =
        ShaderEffectManager.getInstance().manage(TvdVampires.id("shaders/post/vampire_glow.json"))

    /** Looked up on first use. */
    private val target: ManagedFramebuffer by lazy { effect.getTarget("glow") }

    /** Glow-target layer per requested layer. */
    private val layers = HashMap<class_1921, class_1921>()

    /** True between `beginFrame` and `endFrame` while the glow target is prepared. */
    private var ready = false

    /** At least one entity drew into the glow target this frame. */
    private var drawn = false

    /** False when the shader failed to load — drawing is skipped entirely. */
    val working: Boolean get() = !effect.isErrored

    fun register() {
        EntitiesPreRenderCallback.EVENT.register { _, _, _ -> beginFrame() }
        EntitiesPostRenderCallback.EVENT.register { _, _, delta -> endFrame(delta) }
    }

    /** Anyone worth outlining this frame. */
    private fun anyGlowing(mc: class_310): Boolean {
        val level = mc.field_1687 ?: return false
        // The spawned gazer.
        if (ClientVampire.gazerId >= 0) return true
        // Another player's glowing eyes.
        val players = level.method_18456()
        if (players.any { it !== mc.field_1724 && ClientVampire.eyeMaskOf(it) != null && ClientVampire.eyeStyleOf(it) == VampireData.EYES_NEW })
            return true
        // The local player's own eyes, only when the camera is not in first person.
        if (!mc.field_1690.method_31044().method_31034()) {
            val player = mc.field_1724
            if (player != null && ClientVampire.eyeMaskOf(player) != null && ClientVampire.eyeStyleOf(player) == VampireData.EYES_NEW) return true
        }
        return false
    }

    /** Pre-entities: clear the glow target and give it the world depth. */
    private fun beginFrame() {
        // Both flags drop before any early return, so a frame that skips setup leaves consumer
        // returning null and endFrame doing nothing.
        ready = false
        drawn = false
        val mc = class_310.method_1551()
        if (!working || !anyGlowing(mc)) return
        effect.shaderEffect ?: return
        // Without a framebuffer the frame is skipped; ready stays false.
        val fb = target.framebuffer ?: return
        val main = mc.method_1522()
        fb.method_1236(0f, 0f, 0f, 0f)
        fb.method_1230(class_310.field_1703)
        fb.method_29329(main) // world depth, so occluded parts stay hidden
        main.method_1235(false)
        // Set last, so the pass only counts as active once the target is fully prepared.
        ready = true
    }

    /** If the glow target has anything in it, run the blur pipeline over it. */
    private fun endFrame(tickDelta: Float) {
        if (!ready) return
        // Cleared before the drawn check, so no consumer is handed out after the entity pass even
        // when nothing drew.
        ready = false
        if (!drawn) return
        val h = class_310.method_1551().method_22683().method_4506()
        // Radius scales with window height and is clamped: 1080 gives about 15.4, 240 gives 3.4
        // and is raised to 4, 2160 gives 30.9 and is cut to 24.
        effect.setUniformValue("Radius", (h / 70f).coerceIn(4f, 24f))
        effect.setUniformValue("Intensity", 1.6f)
        VampireBlur.renderKeepingDepth(effect, tickDelta)
    }

    /**
     * Consumer drawing into the glow target, or null outside the pass — callers check before
     * drawing. Any call while the pass is active marks the frame as drawn.
     */
    fun consumer(buffer: class_4597, type: class_1921): class_4588? {
        if (!ready) return null
        // Marked before the layer lookup, so the effect runs even when the layer falls back to the
        // requested one.
        drawn = true
        // `getRenderLayer` throws `IllegalArgumentException` for layers it cannot wrap; in that
        // case fall back to the requested layer.
        val layer = layers.getOrPut(type) {
            try {
                target.getRenderLayer(type)
            } catch (_: IllegalArgumentException) {
                type
            }
        }
        return buffer.getBuffer(layer)
    }

    /**
     * Drops the pass without running the effect; the layer cache is kept.
     */
    fun clear() {
        ready = false
        drawn = false
    }
}
