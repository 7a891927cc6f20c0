package name.modid.client

import kotlin.math.roundToInt
import kotlin.math.sin

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_156
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_357
import net.minecraft.class_4185
import net.minecraft.class_5244

/**
 * Shared themed drawing helpers and widgets for the mod's screens.
 */
@Environment(EnvType.CLIENT)
object VampireUi {
    /**
     * A palette, as raw ARGB ints.
     */
    @Environment(EnvType.CLIENT)
    class Theme(
        /** Frame rim, unhovered / hovered. */
        val rim: Int,
        val rimHover: Int,

        /** Fill gradient, top (used only while active) and bottom. */
        val top: Int,
        val bottom: Int,

        /** Label text, and the accent used for rules and highlights. */
        val text: Int,
        val accent: Int,

        /** Background gradient of a [panel], top and bottom. */
        val panelTop: Int,
        val panelBottom: Int,
    )


    val BLOOD = Theme(
        rim = -8777960,
        rimHover = -2084804,
        top = -13891312,
        bottom = -15596794,
        text = -1386280,
        accent = -2613202,
        panelTop = -265943799,
        panelBottom = -267779837,
    )

    val NIGHT = Theme(
        rim = -8758744,
        rimHover = -2049952,
        top = -14806480,
        bottom = -16120302,
        text = -1186620,
        accent = -2049952,
        panelTop = -266990812,
        panelBottom = -268107256,
    )

    val BLOODLINE = Theme(
        rim = -10872214,
        rimHover = -4175144,
        top = -14546900,
        bottom = -15990256,
        text = -1386256,
        accent = -5226288,
        panelTop = -266598876,
        panelBottom = -267976439,
    )

    val CRIMSON = Theme(
        rim = -7726558,
        rimHover = -42396,
        top = -13367282,
        bottom = -15465723,
        text = -860450,
        accent = -50616,
        panelTop = -265681392,
        panelBottom = -267648764,
    )

    val EMBER = Theme(
        rim = -7711710,
        rimHover = -1007536,
        top = -13756918,
        bottom = -15595516,
        text = -859444,
        accent = -1013200,
        panelTop = -266203128,
        panelBottom = -267779070,
    )

    val IRON = Theme(
        rim = -11907494,
        rimHover = -4669232,
        top = -14934492,
        bottom = -16119026,
        text = -2038548,
        accent = -3662292,
        panelTop = -267119335,
        panelBottom = -268106489,
    )


    /**
     * A themed panel: a dark wash around it, the background gradient, shades
     * at the top, foot and sides, a layered outline and corner ornaments.
     */
    fun panel(graphics: class_332, left: Int, top: Int, width: Int, height: Int, theme: Theme) {
        val right = left + width
        val bottom = top + height

        // A soft dark wash around the panel, so it reads as set apart from the backdrop.
        graphics.method_25294(left - 3, top - 3, right + 3, bottom + 3, -0x60000000)
        graphics.method_25296(left, top, right, bottom, theme.panelTop, theme.panelBottom)

        // A shade hugging each edge — top of the panel, foot of the panel.
        graphics.method_25296(left, top, right, top + 24, -0x70000000, 0)
        graphics.method_25296(left, bottom - 30, right, bottom, 0, -0x60000000)

        // And a mirrored lip down each side.
        graphics.method_25294(left, top, left + 5, bottom, 0x40000000)
        graphics.method_25294(right - 5, top, right, bottom, 0x40000000)

        // An outer shadow, a rule in the rim colour, and a faint inner highlight.
        graphics.method_49601(left - 2, top - 2, width + 4, height + 4, -0x1000000)
        graphics.method_49601(left - 1, top - 1, width + 2, height + 2, theme.rim)
        graphics.method_49601(
            left + 2, top + 2, width - 4, height - 4,
            (theme.rim and 0xffffff) or 0x50000000,
        )

        val corners = listOf(
            Corner(left, top, 1, 1),
            Corner(right - 1, top, -1, 1),
            Corner(left, bottom - 1, 1, -1),
            Corner(right - 1, bottom - 1, -1, -1),
        )
        corners.forEach { (x, y, dx, dy) -> ornament(graphics, x, y, dx, dy, theme) }
    }

    /** Where a corner ornament sits, mirrored into place by [dx] and [dy]. */
    @Environment(EnvType.CLIENT)
    private data class Corner(val x: Int, val y: Int, val dx: Int, val dy: Int)

    /**
     * An L-bracket with a diagonal barb, drawn pixel by pixel.
     */
    private fun ornament(graphics: class_332, x: Int, y: Int, dx: Int, dy: Int, theme: Theme) {
        for (i in 0..7) {
            ornamentPx(graphics, x, dx, y, dy, i, 0, theme.rimHover)
            ornamentPx(graphics, x, dx, y, dy, 0, i, theme.rimHover)
        }
        for (i in 1..4) ornamentPx(graphics, x, dx, y, dy, i, i, theme.rim)
        ornamentPx(graphics, x, dx, y, dy, 5, 2, theme.rim)
        ornamentPx(graphics, x, dx, y, dy, 2, 5, theme.rim)
        ornamentPx(graphics, x, dx, y, dy, 6, 1, theme.rim)
        ornamentPx(graphics, x, dx, y, dy, 1, 6, theme.rim)

        // One pixel on the diagonal, in the accent.
        ornamentPx(graphics, x, dx, y, dy, 3, 3, theme.accent)
    }

    /** The pixel at [x] + [ox]*[dx], [y] + [oy]*[dy] — an ornament is mirrored into place by negative step. */
    private fun ornamentPx(
        graphics: class_332,
        x: Int, dx: Int, y: Int, dy: Int,
        ox: Int, oy: Int,
        color: Int,
    ) {
        graphics.method_25294(
            x + ox * dx,
            y + oy * dy,
            x + ox * dx + 1,
            y + oy * dy + 1,
            color,
        )
    }

    /**
     * A thin rule across a panel, broken at its midpoint by a small gem.
     */
    fun divider(graphics: class_332, left: Int, right: Int, y: Int, theme: Theme) {
        val midway = (left + right) / 2
        graphics.method_25296(left, y, midway - 5, y + 1, theme.rim and 0xffffff, theme.rim)
        graphics.method_25296(midway + 5, y, right, y + 1, theme.rim, theme.rim)
        graphics.method_25294(midway - 2, y - 2, midway + 3, y + 3, -0x1000000)
        graphics.method_25294(midway - 1, y - 1, midway + 2, y + 2, theme.accent)
        graphics.method_25294(midway - 1, y - 1, midway, y, -0x1)
    }


    /**
     * The frame every widget here is drawn in: a shadow, a fill gradient,
     * edge shading and a rim that pulses while hovered.
     */
    fun drawFrame(
        graphics: class_332,
        x: Int, y: Int, width: Int, height: Int,
        theme: Theme, hovered: Boolean, active: Boolean,
    ) {
        // 0..1, so the rim can breathe. Only worth moving when it is hovered and live.
        val glow = if (hovered && active) {
            (sin(class_156.method_658() / 220.0) * 0.5 + 0.5).toFloat()
        } else 0f

        graphics.method_25294(x - 1, y - 1, x + width + 1, y + height + 1, -0x1000000)
        graphics.method_25296(
            x, y, x + width, y + height,
            if (active) theme.top else -15330796,
            theme.bottom,
        )

        // A highlight along the top edge and a shade along the bottom.
        graphics.method_25294(x, y, x + width, y + 1, 0x30ffffff)
        graphics.method_25294(x, y + height - 1, x + width, y + height, 0x60000000)

        val rim = when {
            !active -> -14016476
            hovered -> theme.rimHover
            else -> theme.rim
        }
        graphics.method_49601(x, y, width, height, rim)

        // A pulsing outer glow and a drip under a hovered, active widget.
        if (glow > 0f) {
            val alpha = (glow * 80).roundToInt()
            graphics.method_49601(
                x - 1, y - 1, width + 2, height + 2,
                (alpha shl 24) or (theme.rimHover and 0xffffff),
            )
            val center = x + width / 2
            val drop = (glow * 3).roundToInt()
            graphics.method_25294(center - 1, y + height, center + 1, y + height + 1 + drop, theme.accent)
        }
    }


    /**
     * A plain button with its message centred in a themed frame.
     */
    @Environment(EnvType.CLIENT)
    class VampireButton(
        x: Int, y: Int, width: Int, height: Int,
        message: class_2561,
        private val theme: Theme,
        onPress: class_4185.class_4241,
    ) : class_4185(x, y, width, height, message, onPress, class_4185.field_40754) {

        override fun method_48579(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
            drawFrame(graphics, method_46426(), method_46427(), field_22758, field_22759, theme, field_22762, field_22763)
            val color = if (field_22763) theme.text else -9806238
            val font = class_310.method_1551().field_1772
            graphics.method_27534(
                font, method_25369(),
                method_46426() + field_22758 / 2, method_46427() + (field_22759 - 8) / 2,
                color,
            )
        }

    }

    /**
     * A button that shows its label on the left and the current [value] on the right.
     */
    @Environment(EnvType.CLIENT)
    class VampireCycler(
        x: Int, y: Int, width: Int, height: Int,
        private val label: class_2561,
        private val theme: Theme,
        private val value: () -> class_2561,
        onPress: class_4185.class_4241,
    ) : class_4185(x, y, width, height, label, onPress, class_4185.field_40754) {

        override fun method_48579(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
            drawFrame(graphics, method_46426(), method_46427(), field_22758, field_22759, theme, field_22762, field_22763)
            val font = class_310.method_1551().field_1772
            val textY = method_46427() + (field_22759 - 8) / 2
            graphics.method_51439(
                font, label,
                method_46426() + 5, textY,
                if (field_22763) theme.text else -9806238,
                true,
            )
            val shown = value()
            // A chevron after the value, so a reader knows they can step it.
            val right = method_46426() + field_22758 - 5
            val color = if (field_22763) theme.rimHover else -9806238
            graphics.method_51433(font, "\u203a", right - font.method_1727("\u203a"), textY, color, false)
            graphics.method_51439(
                font, shown, right - 6 - font.method_27525(shown), textY, color, true,
            )
        }

    }

    /**
     * A button with a label and an on/off pill on the right, read from [get].
     */
    @Environment(EnvType.CLIENT)
    class VampireToggle(
        x: Int, y: Int, width: Int, height: Int,
        private val label: class_2561,
        private val theme: Theme,
        private val get: () -> Boolean,
        onPress: class_4185.class_4241,
    ) : class_4185(x, y, width, height, label, onPress, class_4185.field_40754) {

        override fun method_48579(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
            drawFrame(graphics, method_46426(), method_46427(), field_22758, field_22759, theme, field_22762, field_22763)
            val font = class_310.method_1551().field_1772
            val textY = method_46427() + (field_22759 - 8) / 2
            graphics.method_51439(
                font, label,
                method_46426() + 5, textY,
                if (field_22763) theme.text else -9806238,
                true,
            )
            val on = get()
            val w = 18
            val h = 8
            val right = method_46426() + field_22758 - w - 5
            val top = method_46427() + (field_22759 - h) / 2
            graphics.method_25294(right - 1, top - 1, right + w + 1, top + h + 1, -0x1000000)
            graphics.method_25294(
                right, top, right + w, top + h,
                if (!field_22763) -14410720 else if (on) (theme.accent and 0xffffff) or 0xa0000000.toInt() else -14015962,
            )
            val knob = if (on) right + w - h else right
            graphics.method_25294(
                knob, top, knob + h, top + h,
                if (!field_22763) -11911614 else if (on) theme.rimHover else -7700862,
            )
            graphics.method_25294(knob, top, knob + h, top + 1, 0x60ffffff)
        }

    }

    /**
     * A slider drawn in the theme's frame. When a subclass gives both a
     * [label] and a [valueText], they sit above a thin track; otherwise the
     * message is centred over a handle.
     */
    @Environment(EnvType.CLIENT)
    abstract class VampireSlider(
        x: Int, y: Int, width: Int, height: Int,
        value: Double,
        private val theme: Theme,
    ) : class_357(x, y, width, height, class_5244.field_39003, value) {

        init {
            // Sets the initial message.
            method_25346()
        }

        /**
         * Shown at the left; together with [valueText] it switches to the
         * track layout.
         */
        open fun label(): class_2561? = null

        /** The current reading, shown at the right. */
        open fun valueText(): class_2561? = null

        override fun method_48579(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
            drawFrame(graphics, method_46426(), method_46427(), field_22758, field_22759, theme, field_22762, field_22763)
            val font = class_310.method_1551().field_1772
            val label = label()
            val shown = valueText()

            // Both texts given: a thin track under them instead of a handle.
            val twoTone = label != null && shown != null

            if (twoTone) {
                val trackY = method_46427() + field_22759 - 3
                graphics.method_25294(
                    method_46426() + 3, trackY,
                    method_46426() + field_22758 - 3, trackY + 1,
                    -14015448,
                )
                val filled = method_46426() + 3 + ((field_22758 - 6) * field_22753).roundToInt()
                graphics.method_25294(
                    method_46426() + 3, trackY,
                    filled, trackY + 1,
                    if (field_22763) theme.accent else -11911614,
                )
                val knob = (filled - 2).coerceIn(method_46426() + 2, method_46426() + field_22758 - 6)
                graphics.method_25294(knob, trackY - 2, knob + 4, trackY + 2, -0x1000000)
                graphics.method_25294(
                    knob + 1, trackY - 1, knob + 3, trackY + 1,
                    if (!field_22763) -11911614 else if (field_22762) theme.rimHover else theme.text,
                )
            } else {
                val filled = method_46426() + 2 + ((field_22758 - 4) * field_22753).roundToInt()
                graphics.method_25296(
                    method_46426() + 2, method_46427() + field_22759 - 3, filled, method_46427() + field_22759 - 1,
                    theme.accent, (theme.accent and 0xffffff) or 0x80000000.toInt(),
                )
                val handle = method_46426() + ((field_22758 - 6) * field_22753).roundToInt()
                graphics.method_25294(handle, method_46427() + 1, handle + 6, method_46427() + field_22759 - 1, -0x1000000)
                graphics.method_25294(
                    handle + 1, method_46427() + 2, handle + 5, method_46427() + field_22759 - 2,
                    if (field_22762) theme.rimHover else theme.rim,
                )
                graphics.method_25294(
                    handle + 1, method_46427() + 2, handle + 5, method_46427() + 3,
                    0x60ffffff,
                )
            }

            // One pixel up in the two-toned layout, clear of the track under it.
            val textY = method_46427() + (field_22759 - 8) / 2 - (if (twoTone) 1 else 0)
            if (label != null && shown != null) {
                graphics.method_51439(
                    font, label, method_46426() + 5, textY,
                    if (field_22763) theme.text else -9806238,
                    true,
                )
                graphics.method_51439(
                    font, shown,
                    method_46426() + field_22758 - 5 - font.method_27525(shown), textY,
                    if (field_22763) theme.rimHover else -9806238,
                    true,
                )
            } else {
                graphics.method_27534(
                    font, method_25369(), method_46426() + field_22758 / 2, textY,
                    if (field_22763) theme.text else -9806238,
                )
            }
        }

    }
}
