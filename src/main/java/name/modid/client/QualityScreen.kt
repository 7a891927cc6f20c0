/*
 * Draws the local player's blood-quality panel: a rank banner, a gauge of the quality value, a
 * table of ranks with locked secret rows, and a list of blood sources, all over an animated
 * backdrop. Each frame, the render method first advances the particle lists in animate(), then
 * draws the panel, the backdrop and the contents. The heartbeat() value is recomputed from the
 * elapsed time and drives the pulsing veins, halo, badge ring and gauge edge. Rank and quality are
 * read from ClientVampire on every access, so the screen follows changes while it stays open.
 */
package name.modid.client

import name.modid.vampire.QualityRank
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_156
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437
import net.minecraft.class_490
import net.minecraft.class_5244
import net.minecraft.class_5819
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * Blood quality screen: the current rank, a gauge of the quality value, the table of ranks
 * (secret ranks stay hidden until found) and the blood sources.
 *
 * The backdrop is animated with veins, drifting specks and a heartbeat; the specks only spawn
 * while the local player is a vampire.
 */
@Environment(EnvType.CLIENT)
class QualityScreen : class_437(class_2561.method_43471("screen.tvd-vampires.quality_title")) {
    /**
     * Top-left corner of the panel, set during layout; every drawing coordinate is offset from
     * left and top.
     */
    private var left = 0
    private var top = 0
    private val theme = VampireUi.CRIMSON
    /**
     * Unseeded source used for particle spawning, kept apart from the fixed-seed source that
     * builds the veins.
     */
    private val random = class_5819.method_43047()

    /**
     * Zero means no frame has been animated yet; animate() uses this to measure the frame delta.
     */
    private var lastFrame = 0L
    /**
     * Creation time; seconds() counts from here for the heartbeat, shimmer and wobble.
     */
    private val openedAt = class_156.method_658()
    /**
     * Specks in panel-local pixels, mutated only by animate() and read by drawBackdrop().
     */
    private val motes = ArrayList<Mote>()
    /**
     * Bubbles in fractions of the gauge fill rather than pixels, so they follow the fill as it
     * grows or shrinks.
     */
    private val bubbles = ArrayList<Bubble>()
    /**
     * Each entry is one segment [x0, y0, x1, y1] in panel-local pixels.
     */
    private val veins = ArrayList<IntArray>()

    override fun method_25426() {
        // Centres the panel; for example, a width of 480 gives left = (480 - 280) / 2 = 100.
        left = (field_22789 - PANEL_WIDTH) / 2
        top = (field_22790 - PANEL_HEIGHT) / 2

        // The button spans the panel width less 16-pixel margins and sits 26 pixels above the
        // bottom edge.
        method_37063(
            VampireUi.VampireButton(left + 16, top + PANEL_HEIGHT - 26, PANEL_WIDTH - 32, 18, class_5244.field_24334, theme) {
                method_25419()
            }
        )

        // Stops a second call from appending another copy of the segments, so the pattern is built
        // only once per screen.
        if (veins.isEmpty()) {
            // Fixed seed 77 makes the vein pattern the same every time the screen opens.
            val seeded = class_5819.method_43049(77L)
            // Six starting points: the four corners and the midpoints of the left and right edges.
            for ((sx, sy) in listOf(0 to 0, PANEL_WIDTH to 0, 0 to PANEL_HEIGHT, PANEL_WIDTH to PANEL_HEIGHT, 0 to PANEL_HEIGHT / 2, PANEL_WIDTH to PANEL_HEIGHT / 2)) {
                var x = sx
                var y = sy
                // Every vein steps horizontally toward the panel centre. Corner veins also step
                // vertically inward, while mid-edge veins (dy = 0) wander up or down; for example,
                // a start at (280, 116) gets dx = -1 and dy = 0.
                val dx = if (x == 0) 1 else -1
                val dy = if (y == 0) 1 else if (y == PANEL_HEIGHT) -1 else 0
                // Each segment begins where the previous one ended, so a vein is one connected
                // random walk.
                repeat(10 + seeded.method_43048(8)) {
                    val nx = x + dx * (2 + seeded.method_43048(5))
                    val ny = y + (if (dy == 0) seeded.method_43048(5) - 2 else dy * (1 + seeded.method_43048(4)))
                    // Segments may run past the panel edges; drawBackdrop() clamps the endpoints.
                    veins.add(intArrayOf(x, y, nx, ny))
                    x = nx
                    y = ny
                }
            }
        }
    }

    /**
     * Both values are read from ClientVampire on every access and never cached.
     */
    private val quality: Float get() = ClientVampire.bloodQuality
    private val rank: QualityRank get() = ClientVampire.qualityRank

    /**
     * Order matters: particles advance before anything is drawn, widgets are drawn over the
     * contents by super, and the tabs are drawn last so they sit on top.
     */
    override fun method_25394(graphics: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        method_25420(graphics)
        animate()

        VampireUi.panel(graphics, left, top, PANEL_WIDTH, PANEL_HEIGHT, theme)
        graphics.method_51741 { drawBackdrop(graphics) }
        drawContents(graphics, mouseX, mouseY)

        super.method_25394(graphics, mouseX, mouseY, delta)
        VampireTabs.render(graphics, left, top, active = VampireTabs.QUALITY, mouseX, mouseY)
    }

    /**
     * Whole and fractional seconds since the screen was created.
     */
    private fun seconds(): Float = (class_156.method_658() - openedAt) / 1000f

    private fun animate() {
        val now = class_156.method_658()
        // The first frame yields 0, so nothing moves. After that, dt is capped at 0.1 s so a stall
        // does not make the specks jump; a 250 ms pause counts as 0.1.
        val dt = if (lastFrame == 0L) 0f else ((now - lastFrame) / 1000f).coerceAtMost(0.1f)
        lastFrame = now

        // Spawn drifting specks at a rate that depends on the rank.
        val rank = rank
        // The when has no else branch, so a new QualityRank entry must get a case here. NEUTRAL
        // spawns nothing.
        val perSecond = when (rank) {
            QualityRank.EXTREMELY_POOR -> 9f
            QualityRank.POOR -> 4f
            QualityRank.NEUTRAL -> 0f
            QualityRank.GOOD -> 3f
            QualityRank.RICH -> 6f
            QualityRank.PARIAH -> 10f
            QualityRank.DEVIL -> 16f
        }
        // The per-frame spawn chance is perSecond * dt. For DEVIL at 60 fps it is about 16 *
        // 0.0167 ≈ 0.27; once the product reaches 1 a speck spawns every frame. Existing specks
        // keep moving even if the player stops being a vampire.
        if (ClientVampire.localIsVampire() && random.method_43057() < perSecond * dt) {
            // Relies on enum order: POOR and the ranks before it fall from the top, and all others
            // rise from near the bottom.
            val falling = rank.ordinal <= QualityRank.POOR.ordinal
            val x = 6f + random.method_43057() * (PANEL_WIDTH - 12)
            val colour = when (rank) {
                QualityRank.EXTREMELY_POOR, QualityRank.POOR -> 0xFF8A8478.toInt()
                QualityRank.PARIAH -> if (random.method_43056()) 0xFFC070FF.toInt() else 0xFF7020C0.toInt()
                QualityRank.DEVIL -> if (random.method_43056()) 0xFFFF9A2A.toInt() else 0xFFFF3A10.toInt()
                else -> 0xFFFF4A58.toInt()
            }
            motes.add(
                if (falling) {
                    // A falling speck starts at y 4 with a downward vy. The rising branch starts
                    // 30 pixels above the bottom with a negative vy.
                    Mote(x, 4f, (random.method_43057() - 0.5f) * 6f, 8f + random.method_43057() * 8f, 1f, colour)
                } else {
                    Mote(x, PANEL_HEIGHT - 30f, (random.method_43057() - 0.5f) * 8f, -(12f + random.method_43057() * 22f), 1f, colour)
                })
        }
        for (m in motes) {
            // Adds a small sideways sway from the speck's own position on top of its drift.
            m.x += m.vx * dt + sin((m.y + m.x) * 0.08f) * 0.15f
            m.y += m.vy * dt
            // Life drops by dt / 6, so a speck that stays in bounds expires after six seconds.
            m.life -= dt / 6f
        }
        // Only the vertical band is checked; a speck that drifts sideways stays until its life
        // runs out.
        motes.removeIf { it.life <= 0f || it.y < 2f || it.y > PANEL_HEIGHT - 2f }

        // Bubbles spawn at about four per second whatever the rank, starting at y = 1, the bottom
        // of the gauge.
        if (random.method_43057() < 4f * dt) {
            bubbles.add(Bubble(random.method_43057(), 1f, 0.6f + random.method_43057()))
        }
        // Moving up at speed * 2 fractions per second, a bubble with speed 1 crosses the gauge in
        // half a second.
        for (b in bubbles) b.y -= b.speed * dt * 2f
        bubbles.removeIf { it.y <= 0f }
    }

    // A lub-DUB: two quick beats then a rest, repeating every 1.1 seconds.
    private fun heartbeat(): Float {
        val period = 1.1f
        // Each beat is a narrow Gaussian spike. At t = 0.10 the first term is 1, at t = 0.30 the
        // sum is 0.6, and from about 0.45 to 1.1 it is near zero.
        val t = (seconds() % period)
        fun beat(center: Float): Float {
            val x = (t - center) * 20f
            return exp(-(x * x))
        }
        return (beat(0.10f) + 0.6f * beat(0.30f)).coerceAtMost(1f)
    }

    private fun drawBackdrop(graphics: class_332) {
        val beat = heartbeat()

        // Veins: faint lines, brighter the higher the rank and redder from GOOD upward.
        val rank = rank
        // The alpha grows with the rank ordinal and the beat. Ordinal 0 at rest gives 0.25 * 48 =
        // 12; ordinal 6 at full beat gives (0.25 + 0.72) * 128 ≈ 124.
        val veinAlpha = (0.25f + 0.12f * rank.ordinal) * (48 + 80 * beat)
        val veinColor = VampireArt.argb(veinAlpha.roundToInt(), if (rank.ordinal >= QualityRank.GOOD.ordinal) 0xC01020 else 0x6A4A40)
        for (v in veins) {
            // Clamping each endpoint 1 pixel inside the panel flattens veins that wandered outside
            // onto the border.
            VampireArt.line(graphics, left + v[0].coerceIn(1, PANEL_WIDTH - 2), top + v[1].coerceIn(1, PANEL_HEIGHT - 2), left + v[2].coerceIn(1, PANEL_WIDTH - 2), top + v[3].coerceIn(1, PANEL_HEIGHT - 2), veinColor)
        }

        for (m in motes) {
            // Opacity stays at 200 while life is at least 0.3, then fades linearly; a life of 0.15
            // gives 100.
            val a = ((m.life.coerceAtMost(0.3f) / 0.3f) * 200).roundToInt()
            VampireArt.px(graphics, left + m.x.roundToInt(), top + m.y.roundToInt(), VampireArt.argb(a, m.colour))
            // Applies to PARIAH and any rank ordered after it.
            if (rank.ordinal >= QualityRank.PARIAH.ordinal) {
                // Secret ranks: a dimmer pixel trailing below each speck.
                VampireArt.px(graphics, left + m.x.roundToInt(), top + m.y.roundToInt() + 1, VampireArt.argb(a / 3, m.colour))
            }
        }
    }

    private fun drawContents(graphics: class_332, mouseX: Int, mouseY: Int) {
        // The horizontal centre of the panel, used to centre the title, banner, effect line and
        // drain line.
        val cx = left + PANEL_WIDTH / 2
        val rank = rank
        val beat = heartbeat()

        // Title.
        val titleScale = 1.6f
        // The push and pop pair keeps the title's translation and scale from leaking into later
        // drawing. The shadow's 1-unit offset becomes 1.6 pixels after the scale.
        val tm = graphics.method_51448()
        tm.method_22903()
        tm.method_46416(cx.toFloat(), (top + 9).toFloat(), 0f)
        tm.method_22905(titleScale, titleScale, 1f)
        graphics.method_27534(field_22793, field_22785, 1, 1, 0x80200000.toInt())
        graphics.method_27534(field_22793, field_22785, 0, 0, theme.accent)
        tm.method_22909()

        // Non-vampires get only the wrapped message; the banner, gauge, cards and tooltips are
        // skipped, while the render method still draws the background, button and tabs.
        if (!ClientVampire.localIsVampire()) {
            val lines = field_22793.method_1728(class_2561.method_43471("screen.tvd-vampires.not_vampire"), PANEL_WIDTH - 48)
            lines.forEachIndexed { i, l -> graphics.method_35719(field_22793, l, cx, top + 60 + i * 11, LABEL) }
            return
        }

        // --- Rank banner ---
        val m = graphics.method_51448()
        m.method_22903()
        m.method_46416(cx.toFloat(), (top + 28).toFloat(), 0f)
        m.method_22905(1.35f, 1.35f, 1f)
        val rankText = class_2561.method_43471("screen.tvd-vampires.quality.${rank.key}")
        // Secret ranks get a halo: the text is drawn four times, offset 1 unit in each direction,
        // behind the main text. Its alpha runs from 64 to 160 with the beat.
        if (rank.secret) {
            val halo = VampireArt.argb(((64 + 96 * beat)).roundToInt(), rank.colour)
            for ((hx, hy) in listOf(-1 to 0, 1 to 0, 0 to -1, 0 to 1)) {
                graphics.method_27534(field_22793, rankText, hx, hy, halo)
            }
        }
        graphics.method_27534(field_22793, rankText, 0, 0, rank.colour)
        m.method_22909()
        // The effect line is drawn after the pop, at normal scale below the banner.
        graphics.method_27534(field_22793, effectText(rank), cx, top + 43, LABEL)

        // --- The river gauge ---
        val barX0 = left + 52
        val barY0 = top + 59
        val barW = PANEL_WIDTH - 68
        drawGauge(graphics, barX0, barY0, barX0 + barW, barY0 + 12, beat)

        // --- Badge ---
        badge(graphics, left + 30, top + 65, beat)

        // --- Left card: rank table with open secrets ---
        val cardY = top + 89
        val cardH = 93
        val col1W = 156
        VampireArt.card(graphics, left + 12, cardY, col1W, cardH, theme, class_2561.method_43471("screen.tvd-vampires.quality.ranks"))

        var hovered: class_2561? = null
        var ry = cardY + 18
        // Reversed so the highest rank is at the top; rows are 11 pixels apart from cardY + 18.
        for (r in QualityRank.entries.reversed()) {
            // The secret rows you have earned are open; the rest stay dark rows of `???`.
            val open = !r.secret || (ClientVampire.secretRanks and r.secretBit) != 0
            val current = r == rank
            val rowX0 = left + 14
            val rowX1 = left + 12 + col1W - 2
            // The current rank's row gets a translucent fill and an outline 11 pixels tall.
            if (current) {
                graphics.method_25294(rowX0, ry - 2, rowX1, ry + 9, VampireArt.argb(80, r.colour))
                graphics.method_49601(rowX0, ry - 2, rowX1 - rowX0, 11, VampireArt.argb(176, r.colour))
            }

            // A gem in the rank's colour, grey while the rank is unknown.
            val gemColor = if (open) r.colour else 0xFF4A3A3E.toInt()
            graphics.method_51741 { VampireArt.gem(graphics, rowX0 + 5, ry + 3, 2, gemColor) }

            val name = if (open) class_2561.method_43471("screen.tvd-vampires.quality.${r.key}") else class_2561.method_43470("???")
            // Current row in white, other open rows in the rank colour, closed rows in dim grey.
            graphics.method_51439(field_22793, name, rowX0 + 11, ry, if (open) (if (current) 0xFFFFFFFF.toInt() else gemColor) else 0xFF5A4A4E.toInt(), false)

            val range = if (open) "${r.min}-${r.max}" else "?"
            // Zero shows as ±0%. Positive values get a leading +, and negatives keep their own
            // minus: 20 gives "+20%", -15 gives "-15%".
            val effect = if (!open) "?" else if (r.percent == 0) "\u00b10%" else "${if (r.percent > 0) "+" else ""}${r.percent}%"
            graphics.method_51433(field_22793, effect, rowX1 - 3 - field_22793.method_1727(effect), ry, if (open) (if (r.percent >= 0) 0xFFE8B8B0.toInt() else 0xFF9A8A80.toInt()) else 0xFF5A4A4E.toInt(), false)

            // The range is drawn at 0.75 scale, starting at minus its width so its right edge
            // lands on rowX1 - 36.
            val rm = graphics.method_51448()
            rm.method_22903()
            rm.method_46416((rowX1 - 36).toFloat(), (ry + 1).toFloat(), 0f)
            rm.method_22905(0.75f, 0.75f, 1f)
            graphics.method_51433(field_22793, range, -field_22793.method_1727(range), 0, 0xFF8A7478.toInt(), false)
            rm.method_22909()

            // Hit tests run for every row and source. A later match overwrites hovered, and the
            // tooltip is drawn at the end so it covers everything else.
            if (mouseX in rowX0 until rowX1 && mouseY in (ry - 2) until (ry + 9)) {
                hovered = if (open) {
                    class_2561.method_43469("screen.tvd-vampires.quality.rank_tooltip", name, r.min, r.max, effectText(r))
                } else {
                    class_2561.method_43471("screen.tvd-vampires.quality.secret_tooltip")
                }
            }
            ry += 11
        }

        // --- Right card: the sources ---
        val col2X = left + 12 + col1W + 6
        val col2W = (left + PANEL_WIDTH - 12) - col2X
        VampireArt.card(graphics, col2X, cardY, col2W, cardH, theme, class_2561.method_43471("screen.tvd-vampires.quality.sources"))
        ry = cardY + 18
        for ((key, tone) in SOURCES) {
            val label = class_2561.method_43471("screen.tvd-vampires.quality.source.$key")
            val value = class_2561.method_43471("screen.tvd-vampires.quality.source.$key.value")
            graphics.method_51439(field_22793, label, col2X + 4, ry, LABEL, false)
            // Right-aligned 4 pixels from the card edge and coloured by tone: 1 red, -1 green,
            // otherwise grey.
            graphics.method_51439(field_22793, value, col2X + col2W - 4 - field_22793.method_27525(value), ry,
                when (tone) { 1 -> 0xFFFF6A74.toInt(); -1 -> 0xFF8AA060.toInt(); else -> 0xFF7A6A6E.toInt() }, false)
            if (mouseX in col2X until (col2X + col2W) && mouseY in (ry - 2) until (ry + 9)) {
                hovered = class_2561.method_43471("screen.tvd-vampires.quality.source.$key.tooltip")
            }
            ry += 12
        }

        // --- Drain line ---
        val seconds = rank.drainSeconds
        // Whole minutes use the shorter key. 120 s passes 2 minutes, while 90 s passes 1 minute
        // and 30 seconds.
        val drain = if (seconds % 60 == 0) {
            class_2561.method_43469("screen.tvd-vampires.quality.minutes", seconds / 60)
        } else {
            class_2561.method_43469("screen.tvd-vampires.quality.minutes_seconds", seconds / 60, seconds % 60)
        }
        graphics.method_27534(field_22793, class_2561.method_43469("screen.tvd-vampires.quality.drain", drain), cx, top + 189, 0xFFB09A9E.toInt())

        val h = hovered
        // Wrapped at 200 and drawn last so it sits above both cards.
        if (h != null) graphics.method_51447(field_22793, field_22793.method_1728(h, 200), mouseX, mouseY)
    }

    /**
     * Checked in order: zero first, then the levelling boost ahead of the plain boost, so a
     * positive levelGainPercent takes precedence over the sign of percent.
     */
    private fun effectText(rank: QualityRank): class_2561 = when {
        rank.percent == 0 -> class_2561.method_43471("screen.tvd-vampires.quality.no_effect")
        rank.levelGainPercent > 0 -> class_2561.method_43469("screen.tvd-vampires.quality.boost_levelling", rank.percent, rank.levelGainPercent)
        rank.percent > 0 -> class_2561.method_43469("screen.tvd-vampires.quality.boost", rank.percent)
        else -> class_2561.method_43469("screen.tvd-vampires.quality.nerf", abs(rank.percent))
    }

    /** The badge: the current quality inside a ring that pulses with the heartbeat. */
    private fun badge(graphics: class_332, cx: Int, cy: Int, beat: Float) {
        val rank = rank
        graphics.method_51741 {
            VampireArt.disc(graphics, cx, cy, 15, 0xFF000000.toInt())
            // The ring radius goes from 14 to 15 with the beat, since beat * 1.2 rounds to 1 once
            // the beat reaches about 0.42.
            VampireArt.ring(graphics, cx, cy, 14 + (beat * 1.2f).roundToInt(), 3, rank.colour)
            VampireArt.shadedDisc(graphics, cx, cy, 11, 0xFF3A0C12.toInt(), 0xFF0E0204.toInt())
        }
        // Floored, so 99.9 shows 99. Three-digit values shrink from 1.3 to 1.05 scale to fit
        // inside the radius-11 disc.
        val number = floor(quality).toInt().toString()
        val bm = graphics.method_51448()
        bm.method_22903()
        bm.method_46416(cx.toFloat(), (cy - 4).toFloat(), 0f)
        val bs = if (number.length >= 3) 1.05f else 1.3f
        bm.method_22905(bs, bs, 1f)
        graphics.method_25300(field_22793, number, 0, 0, 0xFFFFE4E8.toInt())
        bm.method_22909()
    }

    private fun drawGauge(graphics: class_332, x0: Int, y0: Int, x1: Int, y1: Int, beat: Float) {
        // The scale widens to 150 once quality exceeds 100 or any secret rank is known.
        val max = if (quality > 100f || ClientVampire.secretRanks != 0) 150 else 100
        val w = x1 - x0
        // Maps a value to a pixel, clamped to the gauge. With w = 212 and max = 100, 50 maps to x0
        // + 106; with max = 150, 120 maps to x0 + 170.
        fun at(value: Float): Int = x0 + (w * (value / max)).roundToInt().coerceIn(0, w)

        val time = seconds()
        graphics.method_51741 {
            // Glass.
            graphics.method_25294(x0 - 2, y0 - 2, x1 + 2, y1 + 2, 0xFF000000.toInt())
            graphics.method_25294(x0 - 1, y0 - 1, x1 + 1, y1 + 1, 0xFF5A4650.toInt())
            graphics.method_25294(x0, y0, x1, y1, 0xFF120305.toInt())

            // Rank bands, dimly; unknown secret ranks in grey.
            for (r in QualityRank.entries) {
                // Ranks starting at or past the scale are skipped. Each band runs to max + 1, so
                // integer ranges meet without gaps.
                if (r.min >= max) continue
                val open = !r.secret || (ClientVampire.secretRanks and r.secretBit) != 0
                graphics.method_25294(at(r.min.toFloat()), y0, at((r.max + 1).toFloat()), y1, VampireArt.argb(40, if (open) r.colour else 0x2A2A2A))
            }

            // The river, tinted toward the rank's colour.
            val fill = at(quality)
            // The liquid is drawn only when it fills at least one pixel.
            if (fill > x0) {
                // Secret ranks tint 70% toward their own colour, other ranks 25%.
                val bright = VampireArt.lerp(0xFFD3202E.toInt(), rank.colour, if (rank.secret) 0.7f else 0.25f)
                graphics.method_25296(x0, y0, fill, y1, bright, 0xFF4A0008.toInt())

                // A faint shimmer moving along the surface.
                for (x in x0 until fill) {
                    // Only crests above 0.8 of a moving sine wave are drawn; at a peak the alpha
                    // is (1 - 0.8) * 5 * 112 = 112.
                    val wph = sin(x * 0.18f - time * 3f) * 0.5f + 0.5f
                    if (wph > 0.8f) {
                        graphics.method_25294(x, y0 + 1, x + 1, y0 + 3, VampireArt.argb(((wph - 0.8f) * 5f * 112).roundToInt(), 0xFFFFFF))
                    }
                }
                // Rising bubbles.
                for (b in bubbles) {
                    // Bubble x is scaled to the current fill, so bubbles stay inside the liquid.
                    // For a 12-pixel gauge, y runs from y0 + 1 up to y0 + 10.
                    val bx = x0 + (b.x * (fill - x0)).roundToInt()
                    val by = y0 + 1 + (b.y * (y1 - y0 - 3)).roundToInt()
                    graphics.method_25294(bx, by, bx + 1, by + 1, 0x70FFB0B8)
                }

                // The surface itself: a bright meniscus that beats with the heart.
                val wobble = (sin(time * 5.5f) * 1.2f).roundToInt()
                // The edge wobbles by about one pixel and is clamped between x0 + 1 and x1.
                val edge = (fill + wobble).coerceIn(x0 + 1, x1)
                val gleam = VampireArt.lerp(0xFFC8303C.toInt(), 0xFFFFFFFF.toInt(), beat * 0.4f)
                graphics.method_25294(edge - 1, y0, edge, y1, gleam)
            }

            // Boundaries between the ranks.
            for (r in QualityRank.entries) {
                // No divider at 0, which is the left end of the gauge.
                if (r.min == 0 || r.min >= max) continue
                val bx = at(r.min.toFloat())
                graphics.method_25294(bx, y0, bx + 1, y1, 0xA0000000.toInt())
            }

            // Glass highlight.
            graphics.method_25294(x0, y0 + 1, x1, y0 + 2, 0x30FFFFFF)
        }

        // Tick numbers underneath.
        val m = graphics.method_51448()
        for (r in QualityRank.entries) {
            if (r.min == 0 || r.min >= max) continue
            val open = !r.secret || (ClientVampire.secretRanks and r.secretBit) != 0
            // The label shows r.min - 1; for a rank starting at 41 the tick reads 40.
            val text = if (open) "${r.min - 1}" else "?"
            m.method_22903()
            m.method_46416(at(r.min.toFloat()).toFloat(), (y1 + 3).toFloat(), 0f)
            m.method_22905(0.6f, 0.6f, 1f)
            graphics.method_25300(field_22793, text, 0, 0, 0xFF9A8488.toInt())
            m.method_22909()
        }
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // The tabs take the click first; other clicks go to the widgets.
        if (VampireTabs.click(mouseX, mouseY, left, top, active = VampireTabs.QUALITY)) return true
        return super.method_25402(mouseX, mouseY, button)
    }

    override fun method_25419() {
        // Closing replaces this screen with a class_490 built from field_1724; if that is absent,
        // null is passed.
        field_22787?.method_1507(field_22787?.field_1724?.let { class_490(it) })
    }

    override fun method_25421(): Boolean = false

    /**
     * Velocities are in panel pixels per second; life runs from 1 down to 0 and controls fading.
     */
    private class Mote(var x: Float, var y: Float, val vx: Float, val vy: Float, var life: Float, val colour: Int)
    /**
     * x and y are fractions of the gauge fill, with y = 1 at the bottom.
     */
    private class Bubble(var x: Float, var y: Float, val speed: Float)

    companion object {
        /**
         * Every layout offset in this screen assumes these panel dimensions.
         */
        private const val PANEL_WIDTH = 280
        private const val PANEL_HEIGHT = 232
        private const val LABEL = 0xFFC0A8AC.toInt()

        // 1 = good blood, 0 = neutral, -1 = bad blood; picks the colour of the shown value.
        private val SOURCES = listOf(
            "villagers" to 1,
            "players" to 1,
            "vampires" to 1,
            "animals" to 0,
            "monsters" to 0,
            "rotten" to -1,
        )
    }
}
