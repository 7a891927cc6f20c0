package name.modid.client

import com.mojang.blaze3d.systems.RenderSystem
import name.modid.TvdVampires
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_2588
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import kotlin.math.roundToInt

/**
 * Centered HUD message plate, reskinned as a row of blood droplets.
 *
 * [claims] decides which action bar components are ours: translatable messages under the
 * mod's `message.` or `compel.` keys, directly or nested in arguments and siblings.
 */
@Environment(EnvType.CLIENT)
object VampireActionBar {
    private val DROPS: class_2960 = TvdVampires.id("textures/gui/blood_drops.png") // three 9x9 frames

    /** True when this component should be rendered by the vampire stripe instead of vanilla. */
    @JvmStatic
    fun claims(component: class_2561): Boolean {
        val contents = component.method_10851()
        if (contents is class_2588) {
            val key = contents.method_11022()
            if (key.startsWith("message.tvd-vampires.") || key.startsWith("compel.tvd-vampires.")) return true
            for (arg in contents.method_11023()) if (arg is class_2561 && claims(arg)) return true
        }
        for (sibling in component.method_10855()) if (claims(sibling)) return true
        return false
    }

    private const val SHOW_TICKS = 60
    private const val FADE_OUT_TICKS = 20f
    private const val FADE_IN_TICKS = 3f

    private var message: class_2561? = null
    private var shownAt = 0f

    @JvmStatic
    fun show(component: class_2561) {
        message = component
        shownAt = FeedAnimations.now()
    }

    @JvmStatic
    fun clear() {
        message = null
    }

    fun render(graphics: class_332) {
        val text = message ?: return
        val mc = class_310.method_1551()
        val age = FeedAnimations.now() - shownAt
        if (age > SHOW_TICKS) {
            message = null
            return
        }
        // Quick fade-in, slower fade-out at the end of the display window.
        val alpha = minOf(age / FADE_IN_TICKS, (SHOW_TICKS - age) / FADE_OUT_TICKS).coerceIn(0f, 1f)
        if (alpha < 0.03f) return

        val font = mc.field_1772
        val textWidth = font.method_27525(text)
        val iconSpan = 16 // drops + gaps on each side
        val width = textWidth + iconSpan + 18
        val height = 15
        val centreX = graphics.method_51421() / 2
        val x0 = centreX - width / 2
        val y0 = graphics.method_51443() - 75

        // One quiet frame over the panel band plus a dark blood plate to read against.
        graphics.method_25294(x0 - 1, y0 - 1, x0 + width + 1, y0 + height + 1, scaleAlpha(alpha, 96, 0x000000))
        graphics.method_25296(
            x0, y0, x0 + width, y0 + height,
            scaleAlpha(alpha, 216, 0x200408),
            scaleAlpha(alpha, 216, 0x0A0103),
        )
        // Crimson rails that thin out toward the ends.
        val steps = 12
        for (i in 0 until steps) {
            val fade = 1f - i.toFloat() / steps
            val segLeft = ((width / 2 * i).toFloat() / steps).roundToInt()
            val segRight = ((width / 2 * (i + 1)).toFloat() / steps).roundToInt()
            val hot = scaleAlpha(alpha, (224 * fade).roundToInt(), 0xB01020)
            val cool = scaleAlpha(alpha, (144 * fade).roundToInt(), 0x7A0A16)
            graphics.method_25294(centreX - segRight, y0, centreX - segLeft, y0 + 1, hot)
            graphics.method_25294(centreX + segLeft, y0, centreX + segRight, y0 + 1, hot)
            graphics.method_25294(centreX - segRight, y0 + height - 1, centreX - segLeft, y0 + height, cool)
            graphics.method_25294(centreX + segLeft, y0 + height - 1, centreX + segRight, y0 + height, cool)
        }
        // The single drop hanging under the plate.
        graphics.method_25294(centreX - 1, y0 + height, centreX + 1, y0 + height + 2, scaleAlpha(alpha, 224, 0x8E0A16))
        graphics.method_25294(centreX, y0 + height + 2, centreX + 1, y0 + height + 3, scaleAlpha(alpha, 192, 0x8E0A16))

        // A drop icon on each side of the text.
        RenderSystem.enableBlend()
        RenderSystem.setShaderColor(1f, 1f, 1f, alpha)
        graphics.method_25290(DROPS, x0 + 5, y0 + 3, 9f, 0f, 9, 9, 27, 9)
        graphics.method_25290(DROPS, x0 + width - 14, y0 + 3, 9f, 0f, 9, 9, 27, 9)
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f)
        RenderSystem.disableBlend()
        graphics.method_27535(font, text, centreX - textWidth / 2, y0 + 4, scaleAlpha(alpha, 0xFF, 0xEAD6D6))
    }

    private fun scaleAlpha(alpha: Float, base: Int, color: Int): Int =
        (((base * alpha).roundToInt()).coerceIn(0, 255) shl 24) or (color and 0xFFFFFF)
}
