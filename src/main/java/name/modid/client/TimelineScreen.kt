/*
 * Draws a centred panel that shows a vampire's progress: a horizontal trail of level pips with
 * milestone gems and a flickering flame at the current level, then one card per milestone marked
 * unlocked, next or locked, plus a hover tooltip. Each draw first advances a list of rising ember
 * particles using wall-clock time, then draws the panel, the embers, the contents, the
 * superclass's widgets and finally VampireTabs. All positions are offsets from left and top, which
 * method_25426 sets, so it must run before drawing. trackXOf maps a level to an x position for the
 * pips, numbers, flame and hover ring.
 */
package name.modid.client

import kotlin.math.roundToInt
import kotlin.math.sin
import name.modid.vampire.VampireStats
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_156
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437
import net.minecraft.class_490
import net.minecraft.class_5244
import net.minecraft.class_5819

/**
 * The vampire life path on a glowing blood trail — twenty-five levels, with
 * the six milestone abilities marked along the way. Your position is a
 * flickering candle flame, and a gentle rain of rising embers drifts up
 * the page.
 */
@Environment(EnvType.CLIENT)
class TimelineScreen : class_437(class_2561.method_43471("screen.tvd-vampires.timeline_title")) {
    /**
     * Panel's top-left corner; both stay 0 until method_25426 runs.
     */
    private var left = 0
    private var top = 0
    private val theme = VampireUi.EMBER
    private val random = class_5819.method_43047()
    /**
     * Milliseconds of the previous animate() call; 0 means no frame yet, so the first frame gets a
     * dt of 0 and nothing moves or spawns.
     */
    private var lastFrame = 0L
    private val openedAt = class_156.method_658()
    /**
     * Live embers with x and y relative to the panel corner; animate() adds, moves and removes
     * them, and the draw loop only reads them.
     */
    private val embers = ArrayList<Ember>()

    /**
     * Velocities are in pixels per second; life starts at 1 and falls by 1/7 per second, so an
     * ember lasts at most seven seconds.
     */
    class Ember(var x: Float, var y: Float, val vx: Float, val vy: Float, var life: Float)

    private class Milestone(val level: Int, val key: String)

    /**
     * Order matters: cards stack in this order, and the next milestone is the first entry whose
     * level exceeds the player's.
     */
    private val milestones = listOf(
        Milestone(1, "born"),
        Milestone(6, "bloodthirst"),
        Milestone(VampireStats.STAKE_ONE_SHOT_BELOW_LEVEL, "stakes"),
        Milestone(VampireStats.ARROW_CATCH_LEVEL, "arrows"),
        Milestone(VampireStats.HEART_RIP_LEVEL, "hearts"),
        Milestone(VampireStats.WATER_RUN_LEVEL, "water"),
    )

    override fun method_25426() {
        // Centres the 280 by 232 panel; for example, a field_22789 of 480 gives left = (480 - 280)
        // / 2 = 100.
        left = (this.field_22789 - PANEL_WIDTH) / 2
        top = (this.field_22790 - PANEL_HEIGHT) / 2
        // The button is 248 wide at top + 206, just below the last card, which ends at top + 198;
        // its action calls the method_25419 override.
        method_37063(VampireUi.VampireButton(left + 16, top + PANEL_HEIGHT - 26, PANEL_WIDTH - 32, 18, class_5244.field_24334, theme) { method_25419() })
    }

    /** Seconds since the screen opened; drives the flicker and pulse animations. */
    private fun seconds(): Float = (class_156.method_658() - openedAt) / 1000f

    override fun method_25394(g: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        method_25420(g)
        // Embers move before anything is drawn, so this frame shows their updated positions.
        animate()

        VampireUi.panel(g, left, top, PANEL_WIDTH, PANEL_HEIGHT, theme)

        // drifting embers
        g.method_51741 {
            for (e in embers) {
                // Alpha fades only in the last quarter of life: life 0.25 or more gives 210, and
                // life 0.1 gives 0.4 * 210 = 84.
                val a = (e.life.coerceAtMost(0.25f) / 0.25f * 210).roundToInt()
                // Embers start yellow and turn orange once life drops to 0.6, about 2.8 seconds
                // after spawning.
                val colour = if (e.life > 0.6f) 0xFFC040 else 0xFF5A20
                VampireArt.px(g, left + e.x.roundToInt(), top + e.y.roundToInt(), VampireArt.argb(a, colour))
            }
        }

        drawContents(g, mouseX, mouseY)

        // The superclass draws after the panel and contents, so the close button sits on top, and
        // the tabs are drawn last of all.
        super.method_25394(g, mouseX, mouseY, delta)
        VampireTabs.render(g, left, top, VampireTabs.TIMELINE, mouseX, mouseY)
    }

    private fun animate() {
        val now = class_156.method_658()
        // With dt capped at 0.1 s, a long gap between frames moves embers by at most one short
        // step and keeps the spawn chance 5 * dt at or below 0.5.
        val dt = if (lastFrame == 0L) 0f else ((now - lastFrame) / 1000f).coerceAtMost(0.1f)
        lastFrame = now
        // spawn on average five embers a second near the bottom of the panel
        if (random.method_43057() < 5f * dt) {
            // At most one ember spawns per frame, at x 8 to 272 and y 204 in the panel, drifting
            // sideways up to 3 px/s and rising at 10 to 28 px/s.
            embers.add(Ember(8f + random.method_43057() * 264, 204f, (random.method_43057() - 0.5f) * 6f,
                -(10f + random.method_43057() * 18f), 1f))
        }
        for (e in embers) {
            // The sine term adds a height-dependent wobble of up to 0.12 px per frame on top of
            // the drift.
            e.x += e.vx * dt + sin(e.y * 0.1f) * 0.12f
            e.y += e.vy * dt
            e.life -= dt / 7f
        }
        // A fast ember at 28 px/s needs about 7.2 s to rise from y 204 to y 3, so most embers are
        // removed when their life runs out.
        embers.removeIf { it.life <= 0f || it.y < 3f }
    }

    private fun drawContents(g: class_332, mouseX: Int, mouseY: Int) {
        val cx = left + PANEL_WIDTH / 2
        // Non-vampires count as level 0, which hides the flame and fill and selects the human and
        // at_level texts.
        val level = if (ClientVampire.localIsVampire()) ClientVampire.level else 0
        val t = seconds()
        // At most one tooltip is drawn, at the end: the trail sets it first, and a hovered card
        // replaces it.
        var tip: class_2561? = null

        // ── Title ──
        val pose = g.method_51448()
        pose.method_22903()
        pose.method_46416(cx.toFloat(), (top + 9).toFloat(), 0f)
        pose.method_22905(1.6f, 1.6f, 1f)
        // The title is drawn twice at 1.6 scale, first in a translucent dark colour offset by one
        // unit, then in the accent colour, giving a shadow.
        g.method_27534(field_22793, field_22785, 1, 1, 0x80301000.toInt())
        g.method_27534(field_22793, field_22785, 0, 0, theme.accent)
        pose.method_22909()

        val status = if (level > 0) class_2561.method_43469("screen.tvd-vampires.timeline.level", level, VampireStats.MAX_LEVEL)
                     else class_2561.method_43471("screen.tvd-vampires.timeline.human")
        g.method_27534(field_22793, status, cx, top + 27, LABEL)

        // ── The blood trail ──
        val trackL = left + 22
        val trackR = left + PANEL_WIDTH - 22
        val trackY = top + 47

        g.method_51741 {
            // groove
            g.method_25294(trackL, trackY - 1, trackR + 1, trackY + 2, 0xFF000000.toInt())
            g.method_25294(trackL, trackY, trackR + 1, trackY + 1, 0xFF4A3020.toInt())
            // The lit gradient runs from trackL through the player's own pip, one pixel past
            // trackXOf for that level.
            if (level >= 1) g.method_25296(trackL, trackY - 1, trackXOf(trackL, trackR, level) + 1, trackY + 2, 0xFFF0A050.toInt(), 0xFF8A3A10.toInt())
            // level pips
            for (lv in 1..VampireStats.MAX_LEVEL) {
                val px = trackXOf(trackL, trackR, lv)
                val reached = lv <= level
                // Milestone levels get a gem instead of the 2 by 2 square; reached ones use the
                // bright colour.
                val marked = milestones.any { it.level == lv }
                if (marked) {
                    VampireArt.gem(g, px, trackY, 3, if (reached) 0xFFFF7A2A.toInt() else 0xFF5A3A28.toInt())
                } else {
                    g.method_25294(px - 1, trackY - 1, px + 1, trackY + 1, if (reached) 0xFFF0C080.toInt() else 0xFF3A2A20.toInt())
                }
            }
            // player flame
            if (level >= 1) {
                val fx = trackXOf(trackL, trackR, level)
                // The sum of two sines stays within -1 to 1, so fh ranges from about 4 to 7 px
                // above the flame base at trackY - 5.
                val flicker = (sin(t * 9f) * 0.5f + sin(t * 13f) * 0.5f)
                val fh = 5 + (flicker * 1.5f).roundToInt()
                g.method_25294(fx - 1, trackY - 5 - fh, fx + 1, trackY - 5, 0xFFFFC040.toInt())
                g.method_25294(fx - 1, trackY - 7, fx + 1, trackY - 5, 0xFFFF6020.toInt())
                VampireArt.px(g, fx, trackY - 6 - fh, 0xC0FFF0A0.toInt())
            }
        }

        // level numbers under the trail
        for (lv in (milestones.map { it.level } + listOf(1, VampireStats.MAX_LEVEL)).toSet()) {
            // The set adds 1 and MAX_LEVEL to the milestone levels and drops duplicates, so level
            // 1, also the born milestone, is numbered once.
            val px = trackXOf(trackL, trackR, lv)
            pose.method_22903(); pose.method_46416(px.toFloat(), (trackY + 6).toFloat(), 0f); pose.method_22905(0.65f, 0.65f, 1f)
            g.method_25300(field_22793, lv.toString(), 0, 0, if (lv <= level) 0xFFF0C080.toInt() else 0xFF7A6050.toInt())
            pose.method_22909()
        }

        // The hover band runs from 10 px above to 11 px below the trail line and 4 px past each
        // end.
        if (mouseY in (trackY - 10) until (trackY + 12) && mouseX in (trackL - 4) until (trackR + 4))
            tip = class_2561.method_43471("screen.tvd-vampires.timeline.every_level")

        // ── Milestone entries ──
        var y = top + 63
        val cardL = left + 14; val cardR = left + PANEL_WIDTH - 14
        // This is -1 when every milestone is unlocked, and then no card pulses.
        val nextIdx = milestones.indexOfFirst { it.level > level }
        var hoveredMilestone: Milestone? = null
        for ((i, m) in milestones.withIndex()) {
            val unlocked = level >= m.level
            val isNext = i == nextIdx
            val hovered = mouseX in cardL until cardR && mouseY in y until y + CARD_HEIGHT

            if (hovered) hoveredMilestone = m
            g.method_25294(cardL - 1, y - 1, cardR + 1, y + CARD_HEIGHT + 1, 0xC0000000.toInt())
            g.method_25296(cardL, y, cardR, y + CARD_HEIGHT,
                if (unlocked) 0x90401808.toInt() else 0x60100804,
                if (unlocked) 0x90200A04.toInt() else 0x60080402)
            // Rim priority runs hovered, then next (pulsing with sin(3t), about every 2.1 s), then
            // unlocked, then a dark locked colour.
            val rim = if (hovered) theme.rimHover else if (isNext) VampireArt.lerp(theme.rim, theme.rimHover, sin(t * 3f) * 0.5f + 0.5f) else if (unlocked) theme.rim else 0xFF3A2818.toInt()
            g.method_49601(cardL - 1, y - 1, cardR - cardL + 2, CARD_HEIGHT + 2, rim)

            // circle badge with level number
            g.method_51741 {
                VampireArt.disc(g, cardL + 10, y + 10, 8, 0xFF000000.toInt())
                VampireArt.shadedDisc(g, cardL + 10, y + 10, 7,
                    if (unlocked) 0xFFC06020.toInt() else 0xFF3A2A20.toInt(),
                    if (unlocked) 0xFF5A1A08.toInt() else 0xFF1A120C.toInt())
            }
            g.method_25300(field_22793, m.level.toString(), cardL + 10, y + 10 - 4, if (unlocked) 0xFFFFF0D8.toInt() else 0xFF7A6A5A.toInt())

            // name + state
            val nameColor = if (unlocked) 0xFFFFD8A0.toInt() else 0xFF8A7460.toInt()
            g.method_51439(field_22793, class_2561.method_43471("screen.tvd-vampires.timeline.${m.key}"), cardL + 22, y + 2, nameColor, false)
            val stateText = when {
                unlocked -> class_2561.method_43471("screen.tvd-vampires.timeline.unlocked")
                // Vampires see the remaining distance: at level 4 the level-6 card gets 2; humans
                // see the milestone's level itself.
                level > 0 -> class_2561.method_43469("screen.tvd-vampires.timeline.in_levels", m.level - level)
                else -> class_2561.method_43469("screen.tvd-vampires.at_level", m.level)
            }
            val stateColor = if (unlocked) 0xFF90D070.toInt() else if (isNext) theme.rimHover else 0xFF6A5444.toInt()
            // Right-aligned 4 px inside the card by subtracting the text's measured width.
            g.method_51439(field_22793, stateText, cardR - 4 - field_22793.method_27525(stateText), y + 2, stateColor, false)

            // one-line effect summary
            pose.method_22903(); pose.method_46416((cardL + 22).toFloat(), (y + 12).toFloat(), 0f); pose.method_22905(0.8f, 0.8f, 1f)
            // The wrap width is divided by 0.8 because the text is drawn at 0.8 scale: (252 - 26)
            // / 0.8 = 282.5, truncated to 282; only the first line is kept.
            val line = field_22793.method_1728(class_2561.method_43471("screen.tvd-vampires.timeline.${m.key}.short"), ((cardR - cardL - 26) / 0.8f).toInt()).firstOrNull()
            if (line != null) g.method_51430(field_22793, line, 0, 0, if (unlocked) 0xFFD8C4B0.toInt() else 0xFF7A6A5C.toInt(), false)
            pose.method_22909()

            // Each card takes 23 px, so the six cards run from top + 63 to top + 198.
            y += CARD_HEIGHT + 3
        }

        hoveredMilestone?.let {
            tip = class_2561.method_43471("screen.tvd-vampires.timeline.${it.key}.tooltip")
            // highlight its trail node
            val px = trackXOf(trackL, trackR, it.level)
            // The hovered card's level is also ringed on the trail.
            g.method_51741 { VampireArt.ring(g, px, trackY, 6, 1, theme.rimHover) }
        }

        tip?.let { g.method_51447(field_22793, field_22793.method_1728(it, 210), mouseX, mouseY) }
    }

    override fun method_25402(mx: Double, my: Double, button: Int): Boolean {
        // A click that VampireTabs.click accepts is consumed and never reaches super.
        if (VampireTabs.click(mx, my, left, top, VampireTabs.TIMELINE)) return true
        return super.method_25402(mx, my, button)
    }

    // closing returns to the player's inventory
    override fun method_25419() {
        val player = field_22787?.field_1724
        // Without a player, null is passed instead of a class_490.
        field_22787?.method_1507(if (player != null) class_490(player) else null)
    }

    override fun method_25421() = false

    /**
     * Integer division maps level 1 to trackL and level 25 to trackR; over the 236 px track, level
     * 2 lands 236 * 1 / 24 = 9 px in, and level 13 lands 118 px in.
     */
    private fun trackXOf(trackL: Int, trackR: Int, lv: Int): Int =
        trackL + (trackR - trackL) * (lv - 1) / 24

    companion object {
        private const val PANEL_WIDTH = 280
        private const val PANEL_HEIGHT = 232
        private const val CARD_HEIGHT = 20
        private const val LABEL = 0xFFC8B4A0.toInt()
    }
}
