/*
 * Draws full-screen client overlays for vampire states, driven by a shared tick counter. tick
 * advances that counter, eases three fade factors toward 0 or 1, ages and spawns the ember, smoke,
 * streak and whisper lists, and records when the heartless state began. render reads that shared
 * state every frame and uses partialTick to smooth motion between ticks. Only tick adds or removes
 * list entries, so overlays freeze unless tick keeps running. Layers are drawn in a fixed order,
 * and later layers cover earlier ones.
 */
package name.modid.client

import com.mojang.blaze3d.systems.RenderSystem

import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.roundToInt
import kotlin.math.sin

import name.modid.TvdVampires
import name.modid.vampire.VampireStates
import name.modid.vampire.Vampirism

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_5819
import net.minecraft.class_7833

@Environment(EnvType.CLIENT)
object VampireOverlays {
    private val VEINS: class_2960 = TvdVampires.id("textures/misc/bloodthirst_veins.png")
    private val RING: class_2960 = TvdVampires.id("textures/misc/compel_ring.png")
    /**
     * Whisper keys are drawn from 0 until PHRASES and become the suffix of the hallucination
     * translation key.
     */
    private const val PHRASES = 12
    /**
     * Shared by tick and render, so jitter and flicker in render change on every frame, not only
     * once per tick.
     */
    private val random: class_5819 = class_5819.method_43047()
    private val whispers = ArrayList<Whisper>()
    private val streaks = ArrayList<Streak>()
    private val embers = ArrayList<Mote>()
    private val smoke = ArrayList<Mote>()

    // tick at which the heartless state began, -1 while not heartless
    private var heartlessSince = -1

    /**
     * Incremented before the player null check, so time keeps advancing even when there is no
     * player.
     */
    private var ticks = 0
    private var nextWhisper = 0
    /**
     * Fade factors always stay within 0..1 because approach clamps them.
     */
    private var thirst = 0f
    private var compelling = 0f
    private var entranced = 0f

    /**
     * Moves value one step toward 1 when on, or toward 0 when off. With a step of 0.05, thirst
     * goes from 0 to full in 20 ticks; compelling takes 13 ticks and entranced takes 17.
     */
    private fun approach(value: Float, on: Boolean, step: Float): Float =
        if (on) (value + step).coerceAtMost(1f) else (value - step).coerceAtLeast(0f)

    fun tick(mc: class_310) {
        ticks++
        val player = mc.field_1724 ?: return
        thirst = approach(thirst, Vampirism.hasState(player, VampireStates.LOW_BLOOD), 0.05f)
        compelling = approach(compelling, CompelMenu.isOpen, 0.08f)
        entranced = approach(entranced, Vampirism.hasState(player, VampireStates.ENTRANCED), 0.06f)

        // embers and smoke driven by the sun burn level
        val burn = SunGlare.burn
        // The strict > keeps a mote alive through age == life, so it lasts life + 1 ticks.
        embers.removeIf { ticks - it.born > it.life }
        smoke.removeIf { ticks - it.born > it.life }
        for (e in embers) {
            e.x += e.vx + (random.method_43057() - 0.5f) * 0.004f
            e.y += e.vy
        }
        for (s in smoke) {
            s.x += s.vx
            s.y += s.vy
        }
        // Motes live in screen fractions and spawn just below the bottom edge (y above 1) with
        // negative vy, so they rise. At burn 0.5 this spawns round(2) = 2 embers, plus a third
        // half the time.
        if (burn > 0.05f) {
            val count = (burn * 4f).roundToInt() + if (random.method_43057() < burn) 1 else 0
            repeat(count) {
                embers += Mote(
                    random.method_43057(), 1.02f,
                    (random.method_43057() - 0.5f) * 0.006f, -(0.006f + random.method_43057() * 0.014f),
                    ticks, 30 + random.method_43048(40), 1f + random.method_43057() * 1.5f
                )
            }
            // Live smoke puffs are capped at 12, and each spawn has a chance of burn × 0.3.
            if (smoke.size < 12 && random.method_43057() < burn * 0.3f) {
                smoke += Mote(
                    random.method_43057(), 1.08f,
                    (random.method_43057() - 0.5f) * 0.002f, -(0.004f + random.method_43057() * 0.004f),
                    ticks, 60 + random.method_43048(50), 0.05f + random.method_43057() * 0.06f
                )
            }
        }

        // heartless: remember when it started
        heartlessSince = when {
            // Keeps the first heartless tick while the state lasts. Resetting to -1 when the state
            // ends means a later heartless spell darkens from scratch.
            Vampirism.hasState(player, VampireStates.HEARTLESS) ->
                if (heartlessSince < 0) ticks else heartlessSince
            else -> -1
        }

        // own speed rush: radial screen streaks
        val rush = VampireSpeedEffects.localRush
        // Streaks last seven ticks (age 0..6), which matches the /6 age scale in speedStreaks.
        streaks.removeIf { ticks - it.born > 6 }
        if (rush > 0.2f) {
            // At full rush this adds 7 streaks per tick, at random angles in radians. Radius and
            // length are fractions of half the larger screen side.
            repeat((rush * 7).roundToInt()) {
                streaks += Streak(
                    random.method_43057() * 6.283f, 0.42f + random.method_43057() * 0.35f,
                    0.08f + random.method_43057() * 0.2f, ticks
                )
            }
        }
        // Whispers exist only while LOW_BLOOD holds. Because thirst still takes ticks to fade, the
        // veins fade out with no text once the state ends.
        if (!Vampirism.hasState(player, VampireStates.LOW_BLOOD)) {
            whispers.clear()
            return
        }
        whispers.removeIf { ticks - it.born > it.life }
        // Each whisper schedules the next one 25 to 74 ticks ahead. A stale nextWhisper from
        // earlier is already passed, so a whisper appears on the first low-blood tick.
        if (ticks >= nextWhisper) {
            nextWhisper = ticks + 25 + random.method_43048(50)
            whispers += Whisper(
                key = random.method_43048(PHRASES),
                x = 0.08f + random.method_43057() * 0.84f,
                y = 0.1f + random.method_43057() * 0.75f,
                born = ticks,
                life = 50 + random.method_43048(40),
                scale = 1f + random.method_43057() * 0.8f,
            )
        }
    }

    fun render(graphics: class_332, partialTick: Float) {
        val mc = class_310.method_1551()
        val player = mc.field_1724 ?: return
        val width = graphics.method_51421()
        val height = graphics.method_51443()
        if (smoke.isNotEmpty() || embers.isNotEmpty()) burning(graphics, width, height, partialTick)
        if (heartlessSince >= 0) {
            // darkness closes in over 50 ticks
            val t = ((ticks - heartlessSince + partialTick) / 50f).coerceIn(0f, 1f)
            // Ring k reaches full alpha at t = (1 + 0.2k) / 1.4, so about 0.71, 0.86 and 1.0.
            // After t 0.55 a flat black fill also rises to opaque at t = 1, which is 50 ticks in.
            repeat(3) { ring ->
                val a = (t * 1.4f - ring * 0.2f).coerceIn(0f, 1f)
                vignette(graphics, width, height, (255 * a).roundToInt() shl 24)
            }
            if (t > 0.55f) graphics.method_25294(0, 0, width, height, ((t - 0.55f) / 0.45f * 255).roundToInt().coerceIn(0, 255) shl 24)
        }
        if (VampireSpeedEffects.localRush > 0f && !VampireBlur.working) speedStreaks(graphics, width, height, partialTick)
        if (compelling > 0f) compelGaze(graphics, width, height, partialTick, compelling, 0xB01030, 0.55f)
        if (entranced > 0f) {
            // dark vignette with the compel rings over it
            vignette(graphics, width, height, (0xd0 * entranced).roundToInt() shl 24 or 0x08000a)
            compelGaze(graphics, width, height, partialTick, entranced, 0x7A2AB0, 1f)
        }
        if (Vampirism.hasState(player, VampireStates.DESICCATED)) {
            // washed-out grey over the whole screen, darker at the edges
            graphics.method_25294(0, 0, width, height, 0x38464646)
            vignette(graphics, width, height, 0x9A2A2A2A.toInt())
        }
        if (thirst <= 0f) return

        // A slow, predatory lub-DUB: thud, thud, then stillness.
        val t = ((ticks + partialTick) % 24f) / 24f
        val beatA = exp(-(((t - 0.08f) * 18f).let { it * it }))
        val beatB = exp(-(((t - 0.28f) * 18f).let { it * it })) * 0.6f
        val hunger = (beatA + beatB)
        val coverage = ((80 + 96 * hunger) * thirst).roundToInt().coerceIn(0, 255)
        vignette(graphics, width, height, (coverage shl 24) or 0x6A0008)

        // The veins texture, pulsing with the same heartbeat.
        RenderSystem.enableBlend()
        // The shader colour multiplies the texture alpha, so it must be reset to white afterwards;
        // otherwise every later draw would be faded.
        RenderSystem.setShaderColor(1f, 1f, 1f, (0.55f + 0.45f * hunger) * thirst)
        graphics.method_25293(VEINS, 0, 0, width, height, 0f, 0f, 256, 256, 256, 256)
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f)
        RenderSystem.disableBlend()

        val font = mc.field_1772
        for (w in whispers) {
            val age = ticks - w.born + partialTick
            // Fades in over the first 12 ticks and out over the last 15, scaled by thirst. For
            // example, life 60 at age 6 gives min(0.5, 3.6) = 0.5.
            val alpha = (minOf(age / 12f, (w.life - age) / 15f)).coerceIn(0f, 1f) * thirst
            if (alpha <= 0.02f) continue
            val text = class_2561.method_43471("hallucination.tvd-vampires.${w.key}")
            val jitterX = (random.method_43057() - 0.5f) * 1.6f
            val jitterY = (random.method_43057() - 0.5f) * 1.6f
            val pose = graphics.method_51448()
            pose.method_22903()
            pose.method_46416(w.x * width + jitterX, w.y * height + jitterY, 0f)
            pose.method_22905(w.scale, w.scale, 1f)
            // occasional flicker
            val flicker = if (random.method_43057() < 0.08f) 0.4f else 1f
            // Alpha is clamped to 4..255, and a flicker roll of under 8% cuts it to 40% for that
            // frame.
            val a = (alpha * flicker * 230).roundToInt().coerceIn(4, 255)
            // Adds up to ±3 px of horizontal sway, with the phase offset by the key so whispers
            // don't move in step.
            val sway = sin((ticks + partialTick) * 0.15f + w.key) * 3f
            graphics.method_27534(font, text, sway.roundToInt(), 0, (a shl 24) or 0xC81020)
            pose.method_22909()
        }
    }

    /**
     * Tinted rings shrinking towards the screen centre over a dark vignette,
     * scaled by strength and weight.
     */
    private fun compelGaze(
        graphics: class_332, width: Int, height: Int, partialTick: Float,
        strength: Float, color: Int, weight: Float
    ) {
        val size = minOf(width, height).toFloat()
        val cx = width / 2f
        val cy = height / 2f
        // Masking with 0x3F3F3F darkens the tint, for example 0xB01030 becomes 0x301030.
        vignette(graphics, width, height, (0x90 * strength * weight).roundToInt() shl 24 or (color and 0x3F3F3F))
        val time = (ticks + partialTick) / 20f
        RenderSystem.enableBlend()
        repeat(4) { ring ->
            val phase = ((time * 0.35f + ring / 4f) % 1f)
            // The radius shrinks from 1.15 to 0.4 of the smaller screen side. Alpha follows
            // sin(phase·π), so rings are invisible at both ends of the cycle.
            val radius = size * (1.15f - 0.75f * phase)
            val a = sin(phase * PI.toFloat()) * strength * weight
            if (a <= 0.02f) return@repeat
            val r = (color shr 16 and 0xFF) / 255f
            val g = (color shr 8 and 0xFF) / 255f
            val b = (color and 0xFF) / 255f
            RenderSystem.setShaderColor(r, g, b, 0.45f * a)
            val d = radius.roundToInt()
            graphics.method_25293(RING, (cx - d).roundToInt(), (cy - d).roundToInt(), d * 2, d * 2, 0f, 0f, 128, 128, 128, 128)
        }
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f)
        RenderSystem.disableBlend()
    }

    private fun burning(graphics: class_332, width: Int, height: Int, partialTick: Float) {
        graphics.method_51741 {
            for (m in smoke) {
                val age = (ticks - m.born + partialTick) / m.life
                // Smoke opacity peaks mid-life. It is weighted by at least 0.3, so puffs already
                // spawned stay visible as burn drops.
                val alpha = (sin(age * PI.toFloat()) * 22 * SunGlare.burn.coerceAtLeast(0.3f)).roundToInt().coerceIn(0, 255)
                if (alpha <= 1) continue
                // The radius grows from 0.5 to 1.2 times size × height over the puff's life, with
                // a minimum of 2 px.
                val r = (m.size * height * (0.5f + 0.7f * age)).roundToInt().coerceAtLeast(2)
                val x = (m.x * width).roundToInt()
                // Only y is extrapolated by partialTick; x uses the last tick's value.
                val y = ((m.y + m.vy * partialTick) * height).roundToInt()
                // Three stacked discs fake a soft round puff without any asset.
                repeat(3) { i ->
                    VampireArt.disc(graphics, x, y, (r * (1f - i * 0.28f)).roundToInt(),
                        VampireArt.argb(alpha, 0x24201E))
                }
            }
        }
        for (e in embers) {
            val age = (ticks - e.born + partialTick) / e.life
            val alpha = ((1f - age) * 255).roundToInt().coerceIn(0, 255)
            val colour = when {
                age < 0.4f -> 0xFFC040   // yellow while fresh
                age < 0.75f -> 0xFF6A1A  // orange
                else -> 0xB01808         // dark red as it dies
            }
            val px = (e.x * width).roundToInt()
            val py = ((e.y + e.vy * partialTick) * height).roundToInt()
            // Ember size (1 to 2.5) rounds to a 1 to 3 px square.
            val s = e.size.roundToInt().coerceAtLeast(1)
            graphics.method_25294(px, py, px + s, py + s, (alpha shl 24) or colour)
        }
    }

    /** Radial speed streaks, drawn when the real blur isn't working. */
    private fun speedStreaks(graphics: class_332, width: Int, height: Int, partialTick: Float) {
        val rush = VampireSpeedEffects.localRush
        val cx = width / 2f
        val cy = height / 2f
        val size = maxOf(width, height) / 2f
        vignette(graphics, width, height, (56 * rush).roundToInt() shl 24 or 0x101014)
        val pose = graphics.method_51448()
        for (s in streaks) {
            // Age runs 0..1 over six ticks, and alpha falls with it, scaled by rush.
            val age = (ticks - s.born + partialTick) / 6f
            val alpha = ((1f - age) * 140 * rush).roundToInt().coerceIn(0, 255)
            if (alpha <= 4) continue
            pose.method_22903()
            pose.method_46416(cx, cy, 0f)
            // Rotating about the screen centre makes the pose's x axis point along the streak, so
            // a 1 px high fill from r0 draws a radial line.
            pose.method_22907(class_7833.field_40718.rotation(s.angle))
            // drifting outward from the centre as it ages
            val r0 = (s.radius + age * 0.25f) * size
            graphics.method_25294(r0.roundToInt(), 0, (r0 + s.length * size).roundToInt(), 1, (alpha shl 24) or 0xE8E4EC)
            pose.method_22909()
        }
    }

    @Environment(EnvType.CLIENT)
    private class Streak(val angle: Float, val radius: Float, val length: Float, val born: Int)

    /**
     * Position is in screen fractions and velocity in fractions per tick. Size is a pixel width
     * for embers but a fraction of screen height for smoke.
     */
    @Environment(EnvType.CLIENT)
    private class Mote(var x: Float, var y: Float, val vx: Float, val vy: Float, val born: Int, val life: Int, val size: Float)

    @Environment(EnvType.CLIENT)
    private class Whisper(
        val key: Int,
        val x: Float, // 0..1, screen fraction
        val y: Float,
        val born: Int,
        val life: Int,
        val scale: Float,
    )

    /**
     * Top and bottom bands each cover a quarter of the height and fade from color to the same RGB
     * at zero alpha. The sides cover a sixth of the width in 2 px columns, each with linearly
     * falling alpha.
     */
    private fun vignette(graphics: class_332, width: Int, height: Int, color: Int) {
        val clear = color and 0xFFFFFF
        val band = height / 4
        graphics.method_25296(0, 0, width, band, color, clear)
        graphics.method_25296(0, height - band, width, height, clear, color)
        val side = width / 6
        var i = 0
        while (i < side) {
            // ushr reads the alpha unsigned, so colours with alpha of 0x80 or more (negative Ints
            // such as 0x9A2A2A2A) still work. For width 600, the column at i = 50 gets half the
            // alpha.
            val a = ((color ushr 24) * (1f - i / side.toFloat())).roundToInt()
            val c = (a shl 24) or (color and 0xFFFFFF)
            graphics.method_25294(i, 0, i + 2, height, c)
            graphics.method_25294(width - i - 2, 0, width - i, height, c)
            i += 2
        }
    }
}
