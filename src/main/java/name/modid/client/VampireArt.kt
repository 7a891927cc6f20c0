/*
 * Draws small pixel-art shapes for client screens, building each one from rectangle fills made
 * with method_25294, mostly one row high, so most shapes are a loop of horizontal spans. The
 * colour helpers argb, fade and lerp work on packed 0xAARRGGBB ints and supply colours to the
 * shaded shapes and to card. Larger pieces reuse smaller ones: bat is built from line and px
 * calls, gear from two disc calls, and card from rivet calls. The object holds no state, so its
 * calls can come in any order within a draw pass.
 */
package name.modid.client

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Hand-written pixel-art primitives for the mod's screens.
 */
@Environment(EnvType.CLIENT)
object VampireArt {

    /**
     * Alpha is clamped, so argb(300, 0x112233) gives 0xFF112233, and any alpha bits already in rgb
     * are dropped.
     */
    fun argb(alpha: Int, rgb: Int): Int = ((alpha.coerceIn(0, 255) shl 24) or (rgb and 0xFFFFFF))

    /**
     * Only alpha is scaled: alpha 0xC0 (192) with factor 0.7 gives 134.4, which rounds to 134, and
     * the RGB stays unchanged.
     */
    fun fade(color: Int, factor: Float): Int =
        argb(((color ushr 24) * factor.coerceIn(0f, 1f)).roundToInt(), color)

    fun lerp(a: Int, b: Int, t: Float): Int {
        val k = t.coerceIn(0f, 1f)
        // Blends the 8-bit channel at bit offset s; halfway between 0x00 and 0xFF gives 127.5,
        // which roundToInt turns into 128.
        fun ch(s: Int) = ((a ushr s) and 0xFF) + (((b ushr s) and 0xFF) - ((a ushr s) and 0xFF)) * k
        return (ch(24).roundToInt() shl 24) or (ch(16).roundToInt() shl 16) or
            (ch(8).roundToInt() shl 8) or ch(0).roundToInt()
    }

    fun px(g: class_332, x: Int, y: Int, color: Int) = g.method_25294(x, y, x + 1, y + 1, color)

    /** Filled disc via scanline spans. */
    fun disc(g: class_332, cx: Int, cy: Int, r: Int, color: Int) {
        for (dy in -r..r) {
            // Half-width of row dy; the extra r * 0.8 widens the edges, so for r = 3 the middle
            // row gets sqrt(11.4) → 3 and the end rows sqrt(2.4) → 1, a three-pixel cap rather
            // than a point.
            val w = sqrt((r * r - dy * dy + r * 0.8f)).toInt()
            g.method_25294(cx - w, cy + dy, cx + w + 1, cy + dy + 1, color)
        }
    }

    fun shadedDisc(g: class_332, cx: Int, cy: Int, r: Int, top: Int, bottom: Int) {
        for (dy in -r..r) {
            val w = sqrt((r * r - dy * dy + r * 0.8f)).toInt()
            // The colour runs from top at dy = -r (t = 0) to bottom at dy = r (t = 1).
            g.method_25294(cx - w, cy + dy, cx + w + 1, cy + dy + 1, lerp(top, bottom, (dy + r) / (2f * r)))
        }
    }

    fun ring(g: class_332, cx: Int, cy: Int, r: Int, thickness: Int, color: Int) {
        val inner = (r - thickness).coerceAtLeast(0)
        for (dy in -r..r) {
            val outer = sqrt((r * r - dy * dy + r * 0.8f)).toInt()
            // Rows past the inner radius have no hole, and -1 marks them; for r = 5 and thickness
            // 2, inner is 3, so rows with |dy| of 4 or 5 are solid spans.
            val hole = if (abs(dy) <= inner) sqrt((inner * inner - dy * dy + inner * 0.8f)).toInt() else -1
            if (hole < 0) {
                g.method_25294(cx - outer, cy + dy, cx + outer + 1, cy + dy + 1, color)
            } else {
                // The left and right pieces leave columns cx - hole through cx + hole empty.
                g.method_25294(cx - outer, cy + dy, cx - hole, cy + dy + 1, color)
                g.method_25294(cx + hole + 1, cy + dy, cx + outer + 1, cy + dy + 1, color)
            }
        }
    }

    /** Bresenham line; straight horizontal and vertical lines are a single fill. */
    fun line(g: class_332, x0: Int, y0: Int, x1: Int, y1: Int, color: Int) {
        // Every branch draws both endpoints.
        if (y0 == y1) {
            g.method_25294(minOf(x0, x1), y0, maxOf(x0, x1) + 1, y0 + 1, color)
            return
        }
        if (x0 == x1) {
            g.method_25294(x0, minOf(y0, y1), x0 + 1, maxOf(y0, y1) + 1, color)
            return
        }
        var x = x0
        var y = y0
        val dx = abs(x1 - x0)
        val dy = -abs(y1 - y0)
        val sx = if (x0 < x1) 1 else -1
        val sy = if (y0 < y1) 1 else -1
        // Error term of the all-octant Bresenham form; dy is stored negative, so one loop handles
        // both steep and shallow slopes.
        var err = dx + dy
        while (true) {
            px(g, x, y, color)
            if (x == x1 && y == y1) break
            val e2 = 2 * err
            if (e2 >= dy) {
                err += dy
                x += sx
            }
            if (e2 <= dx) {
                err += dx
                y += sy
            }
        }
    }

    /** Faceted gem: diamond scanlines with a lighter upper half and a catch-light glint. */
    fun gem(g: class_332, cx: Int, cy: Int, size: Int, color: Int) {
        for (dy in -size..size) {
            // Width drops by one per row, so each tip is a single pixel and the widest row is 2 *
            // size + 1.
            val w = size - abs(dy)
            g.method_25294(cx - w, cy + dy, cx + w + 1, cy + dy + 1, if (dy < 0) lerp(color, 0xFFFFFFFF.toInt(), 0.25f) else color)
        }
        // The glint needs size of at least 2 to land inside the diamond.
        if (size >= 2) px(g, cx - 1, cy - 1, 0xC0FFFFFF.toInt())
    }

    /** One blood droplet: tapered top, rounded bottom and a small highlight. */
    fun drop(g: class_332, cx: Int, cy: Int, r: Int, color: Int, highlight: Int) {
        // The taper is twice as tall as the rounded lower part.
        val tip = r * 2
        for (dy in -tip..r) {
            // For r = 4 the taper runs from width 0 (one pixel) at dy = -8 to 3.6 → 4 at dy = 0.
            val w = if (dy <= 0) {
                // taper above the bulge
                ((dy + tip).toFloat() / tip * r * 0.9f).roundToInt()
            } else {
                // Bias is r * 0.5 here, so for r = 4 the last row dy = 4 gets sqrt(2) → 1.
                sqrt((r * r - dy * dy + r * 0.5f)).toInt()
            }
            if (w >= 0) g.method_25294(cx - w, cy + dy, cx + w + 1, cy + dy + 1, color)
        }
        // Two-pixel vertical highlight at rows cy - 1 and cy, left of centre.
        if (r >= 2) g.method_25294(cx - r / 2, cy - 1, cx - r / 2 + 1, cy + 1, highlight)
    }

    /** A bat in flight: small body, wings frozen mid-flap on the timeline. */
    fun bat(g: class_332, x: Int, y: Int, flap: Float, color: Int) {
        // flap 0..1 maps to wing up/down; quantized so it reads as pixel wings flipping.
        val up = sin(flap * 6.283f) > 0f
        // Spans x - 1 to x + 1 across rows y and y + 1.
        g.method_25294(x - 1, y, x + 2, y + 2, color) // body nub
        px(g, x - 1, y - 1, color)
        px(g, x + 1, y - 1, color) // ears
        // up holds for flap between 0 and 0.5 (e.g. 0.25) and fails from 0.5 to 1; each wing
        // reaches 7 pixels out.
        if (up) {
            line(g, x - 2, y, x - 5, y - 2, color)
            line(g, x - 5, y - 2, x - 7, y - 1, color)
            line(g, x + 2, y, x + 5, y - 2, color)
            line(g, x + 5, y - 2, x + 7, y - 1, color)
            px(g, x - 4, y, color)
            px(g, x + 4, y, color)
        } else {
            line(g, x - 2, y + 1, x - 5, y + 2, color)
            line(g, x - 5, y + 2, x - 7, y + 1, color)
            line(g, x + 2, y + 1, x + 5, y + 2, color)
            line(g, x + 5, y + 2, x + 7, y + 1, color)
            px(g, x - 4, y + 1, color)
            px(g, x + 4, y + 1, color)
        }
    }

    /** Wandering vine with thorns, drawn step by step down the chosen axis. */
    fun vine(g: class_332, x: Int, y: Int, dx: Int, dy: Int, length: Int, seed: Int, color: Int, thorn: Int) {
        var prevSide = 0
        for (i in 0 until length) {
            // Offset in -2..2; seed * 7 shifts the phase so vines with different seeds wander
            // differently.
            val side = (sin((i + seed * 7) * 0.32f) * 2f).roundToInt()
            // The offset goes across the step axis: with dx = 0 the vine steps in y and shifts in
            // x. The local px only shadows the name as a value, so px(...) still calls the
            // function.
            val px = x + dx * i + if (dx == 0) side else 0
            val py = y + dy * i + if (dy == 0) side else 0
            px(g, px, py, color)
            // close the polyline where the wander skipped an axis step
            if (side != prevSide) {
                // Adds a pixel at the previous offset on this row, so a change of 1 stays
                // connected; at i = 0 prevSide is 0, so a nonzero first offset also marks the base
                // position.
                px(g, px - if (dx == 0) side - prevSide else 0, py - if (dy == 0) side - prevSide else 0, color)
            }
            prevSide = side
            // A thorn appears every six steps, and its side alternates from one block of six to
            // the next.
            if ((i + seed) % 6 == 3) {
                val out = if ((i / 6 + seed) % 2 == 0) 1 else -1
                val lx = px + if (dx == 0) out else 0
                val ly = py + if (dy == 0) out else 0
                px(g, lx, ly, thorn)
                // The second thorn pixel sits one further out and one step back along the vine,
                // giving a slanted spike.
                px(g, lx + if (dx == 0) out else -dx, ly + if (dy == 0) out else -dy, thorn)
            }
        }
    }

    /** Gear: body disc, small square teeth around the rim and a hub disc; rotation baked into the angle. */
    fun gear(g: class_332, cx: Int, cy: Int, r: Int, teeth: Int, angle: Float, color: Int, hub: Int) {
        // The body radius r - 1 leaves room for teeth centred at r + 0.5.
        disc(g, cx, cy, r - 1, color)
        for (t in 0 until teeth) {
            val a = angle + t * 6.283f / teeth
            val tx = cx + (cos(a) * (r + 0.5f)).roundToInt()
            val ty = cy + (sin(a) * (r + 0.5f)).roundToInt()
            // Each tooth is 2x2, covering columns tx - 1 and tx.
            g.method_25294(tx - 1, ty - 1, tx + 1, ty + 1, color)
        }
        // Hub radius is r / 2.5 with a minimum of 1; for r = 6 that is 2.4 → 2.
        disc(g, cx, cy, (r / 2.5f).roundToInt().coerceAtLeast(1), hub)
    }

    fun rivet(g: class_332, x: Int, y: Int, color: Int) {
        g.method_25294(x, y, x + 2, y + 2, color)
        // Lightens the top-left pixel of the 2x2 square.
        px(g, x, y, 0x90FFFFFF.toInt())
    }

    /**
     * The menu card: shadowed dark body, rim outline and an optional title plate with an icon.
     */
    fun card(
        g: class_332, x: Int, y: Int, w: Int, h: Int, theme: VampireUi.Theme,
        title: class_2561?, icon: ((Int, Int) -> Unit)? = null,
    ) {
        val font = class_310.method_1551().field_1772
        // heavy rim shadow, then the body
        g.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, 0xC0000000.toInt())
        // The shadow fill above reaches one pixel past each side, and the translucent body covers
        // only the interior, so the shadow remains as a dark frame that the outline then tints.
        g.method_25296(x, y, x + w, y + h, 0x70000000, 0x50000000)
        g.method_49601(x - 1, y - 1, w + 2, h + 2, fade(theme.rim, 0.7f))
        if (title != null) {
            // The title band is 13 rows tall; fade with 1.0 leaves the alpha of top unchanged.
            g.method_25296(x, y, x + w, y + 13, fade(theme.top, 1.0f), fade(theme.bottom, 0.9f))
            g.method_25294(x, y + 13, x + w, y + 14, theme.accent)
            // The text moves right to x + 16 when an icon is drawn at x + 3, y + 2.
            val tx = if (icon != null) x + 16 else x + 5
            icon?.invoke(x + 3, y + 2)
            g.method_51439(font, title, tx, y + 3, theme.text, false)
        }
        // corner rivets
        rivet(g, x + 1, y + h - 3, theme.rim)
        // Rivets sit only at the bottom corners; being 2 pixels wide, the right one ends at x + w
        // - 1.
        rivet(g, x + w - 3, y + h - 3, theme.rim)
    }
}
