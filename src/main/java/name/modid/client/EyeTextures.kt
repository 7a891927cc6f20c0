package name.modid.client

import kotlin.math.abs
import kotlin.math.sqrt

import name.modid.TvdVampires

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1011
import net.minecraft.class_1043
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_5819

/**
 * Builds — once per mask — a pair of dynamic 64×64 textures that together recolour the eyes.
 *
 * - **Core**: opaque blood-red pixels on the lit cells.
 * - **Glow**: a soft blood-red bloom around each lit cell.
 *
 * Only the head's front-face region (x 8–15, y 8–15) is touched.
 *
 * There's also the "New" style: a red slit with veins running down the face, built as 256×256 overlay textures
 * (see [NewTextures]).
 */
@Environment(EnvType.CLIENT)
object EyeTextures {

    @Environment(EnvType.CLIENT)
    class Textures(val core: class_2960, val glow: class_2960)

    /**
     * The "New" style textures: a red slit over the lit cells plus veins running down the face, as overlays on the
     * head.
     */
    @Environment(EnvType.CLIENT)
    class NewTextures(val core: class_2960, val veins: class_2960)

    private const val SCALE = 4 // overlay pixels per eye cell
    private const val GLOW_RADIUS = 2.6f
    private const val GLOW_STRENGTH = 0.6f

    private val cache = HashMap<Long, Textures>()
    private val newCache = HashMap<Long, NewTextures>()

    /** The textures for this mask — built (and cached) on first use. */
    fun forMask(mask: Long): Textures = cache.getOrPut(mask) { build(mask) }

    /** The "New" style textures for this mask — built (and cached) on first use. */
    fun newStyle(mask: Long): NewTextures = newCache.getOrPut(mask) { buildNew(mask) }

    /** Reads one cell of a mask; cells outside the 8×8 grid are never lit. */
    fun isLit(mask: Long, x: Int, y: Int): Boolean =
        x in 0 until 8 && y in 0 until 8 &&
            mask and (1L shl (y * 8 + x)) != 0L

    private fun build(mask: Long): Textures {
        val core = class_1011(64, 64, true)
        val glow = class_1011(64, 64, true)
        for (y in 0 until 8) {
            for (x in 0 until 8) {
                // Core: the selected shape at full strength.
                if (isLit(mask, x, y)) core.method_4305(8 + x, 8 + y, abgr(255, 255, 70, 50))
                // Glow: a soft red falloff so the bloom has no hard edge.
                var light = 0f
                for (ly in 0 until 8) {
                    for (lx in 0 until 8) {
                        if (!isLit(mask, lx, ly)) continue
                        val d = sqrt(((lx - x) * (lx - x) + (ly - y) * (ly - y)).toFloat())
                        if (d < GLOW_RADIUS) {
                            val falloff = 1f - d / GLOW_RADIUS
                            light += falloff * falloff
                        }
                    }
                }
                light = (light * GLOW_STRENGTH).coerceAtMost(1f)
                if (light > 0f) {
                    glow.method_4305(
                        8 + x, 8 + y,
                        abgr(255, (230 * light).toInt(), (20 * light).toInt(), (15 * light).toInt()),
                    )
                }
            }
        }
        val id = java.lang.Long.toHexString(mask)
        return Textures(register("eyes_core_$id", core), register("eyes_glow_$id", glow))
    }

    /** A horizontal run of lit cells, for the slit lines. */
    @Environment(EnvType.CLIENT)
    private class Run(val y: Int, val x0: Int, val x1: Int)

    private fun runs(mask: Long): List<Run> = buildList {
        for (y in 0 until 8) {
            var x = 0
            while (x < 8) {
                if (!isLit(mask, x, y)) { x++; continue }
                val start = x
                while (x < 8 && isLit(mask, x, y)) x++
                add(Run(y, start, x - 1))
            }
        }
    }

    private fun buildNew(mask: Long): NewTextures {
        val size = 256
        val core = class_1011(size, size, true)
        val veins = class_1011(size, size, true)
        val eye = 32 // corner of the 32×32 overlay face region

        for (run in runs(mask)) {
            val x0 = eye + run.x0 * SCALE
            val x1 = eye + (run.x1 + 1) * SCALE - 1
            val y0 = eye + run.y * SCALE
            val y1 = y0 + SCALE - 1
            val w = x1 - x0 + 1
            val mid = (x0 + x1) / 2

            // The band: hottest along the centre, fading towards the ends, with a dark backing on the veins layer.
            for (py in y0..y1) {
                for (px in x0..x1) {
                    val across = abs(px - (x0 + x1) / 2f) / (w / 2f) // 0 at the centre line → 1 at the ends
                    val along = abs(py - (y0 + y1) / 2f) / 2f
                    val heat = (1f - across * 0.8f) * (1f - along * 0.45f)
                    val rr = 160 + (95 * heat).toInt()
                    val gg = (12 + 70 * heat * heat).toInt()
                    val bb = (14 + 20 * heat).toInt()
                    core.method_4305(px, py, abgr(255, rr.coerceAtMost(255), gg, bb))
                    veins.method_4305(px, py, abgr(255, 34, 0, 6))
                }
            }
            // A dark line down the middle of longer runs, plus a small highlight.
            if (run.x1 > run.x0) {
                for (py in y0..y1) {
                    if (py != y0 && py != y1) {
                        core.method_4305(mid, py, abgr(255, 30, 0, 0))
                        veins.method_4305(mid, py, abgr(255, 4, 0, 0))
                    }
                }
                core.method_4305(mid - 1, y0 + 1, abgr(255, 255, 220, 150))
            } else {
                core.method_4305(x0 + 1, y0 + 1, abgr(255, 255, 200, 130))
            }
            // A fading blood-red fringe in the two rows under the band.
            for (px in (x0 - 1)..(x1 + 1)) {
                for (dy in 1 until 3) {
                    val py = y1 + dy
                    if (py < eye + 32 && px in eye until eye + 32 && !newIsLit(eye, mask, px, py)) {
                        veins.method_4305(px, py, abgr(if (dy == 1) 150 else 80, 40, 6, 24))
                    }
                }
            }

            // Veins running down the face from under the run, seeded per run so they stay the same every build.
            val random = class_5819.method_43049(mask xor (run.y * 31L + run.x0 * 977L))
            val count = 2 + w / 6
            for (i in 0 until count) {
                var x = x0 + (w * (i + 0.5f) / count).toInt() + random.method_43048(3) - 1
                var y = y1 + 2
                val drift = if (x < mid) -1 else 1
                val length = 6 + random.method_43048(9)
                var step = 0
                while (step < length && x in eye until eye + 32 && y in eye until eye + 32 &&
                    !newIsLit(eye, mask, x, y)
                ) {
                    val fade = 1f - step.toFloat() / length
                    veins.method_4305(x, y, abgr((110 + 110 * fade).toInt(), 46, 4, 18))
                    // Occasionally branch off sideways.
                    if (step > 2 && random.method_43057() < 0.18f) {
                        var bx = x
                        var by = y
                        repeat(2 + random.method_43048(3)) {
                            bx += drift
                            by += if (random.method_43056()) 1 else 0
                            if (bx in eye until eye + 32 && by in eye until eye + 32 && !newIsLit(eye, mask, bx, by)) {
                                veins.method_4305(bx, by, abgr((80 + 80 * fade).toInt(), 46, 4, 18))
                            }
                        }
                    }
                    y++
                    // Wander sideways, mostly away from the middle of the run.
                    if (random.method_43057() < 0.45f) x += if (random.method_43057() < 0.7f) drift else -drift
                    step++
                }
            }
        }

        val id = java.lang.Long.toHexString(mask)
        return NewTextures(register("eyes_new_core_$id", core), register("eyes_new_veins_$id", veins))
    }

    /** Whether an overlay pixel lies on a lit cell of the mask. */
    private fun newIsLit(eye: Int, mask: Long, px: Int, py: Int): Boolean {
        if (px < eye || py < eye) return false
        return isLit(mask, (px - eye) / SCALE, (py - eye) / SCALE)
    }

    private fun register(name: String, image: class_1011): class_2960 {
        val id = TvdVampires.id("dynamic/$name")
        class_310.method_1551().method_1531().method_4616(id, class_1043(image))
        return id
    }

    private fun abgr(a: Int, r: Int, g: Int, b: Int) = (a shl 24) or (b shl 16) or (g shl 8) or r
}
