package name.modid.client

import kotlin.math.roundToInt
import kotlin.math.sin

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_156
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_4185

/**
 * Small glowing button that opens the vampire menu. The plate breathes with a
 * slow pulse and glows brighter while hovered.
 */
@Environment(EnvType.CLIENT)
class VampireMenuButton(x: Int, y: Int, onPress: class_4185.class_4241) : class_4185(
    x, y, WIDTH, HEIGHT,
    class_2561.method_43471("gui.tvd-vampires.open_menu"),
    onPress, class_4185.field_40754
) {
    override protected fun method_48579(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        val hot = field_22762
        val time = class_156.method_658() / 1000.0
        // sin(time * 4) swings beat between 0 and 1 with a period of 2π/4, about 1.57 units of
        // time.
        val beat = (0.5 + 0.5 * sin(time * 4.0)).toFloat()

        val x0 = method_46426()
        val y0 = method_46427()
        val x1 = method_46426() + field_22758
        val y1 = method_46427() + field_22759

        // soft red glow bleeding out around the plate
        val glow = ((if (hot) 112 else 40) * (0.6f + 0.4f * beat)).roundToInt()
        // The two offset rectangles form a stepped, rounded halo, and where they overlap the glow
        // is drawn twice and looks denser.
        graphics.method_25294(x0 - 2, y0 - 1, x1 + 2, y1 + 1, (glow shl 24) or 0xD01020)
        graphics.method_25294(x0 - 1, y0 - 2, x1 + 1, y1 + 2, (glow shl 24) or 0xD01020)

        // rounded red bezel: dark frame, red edge, gradient body, pale sheen on the top half
        roundedRect(graphics, x0, y0, x1, y1, 0xFF0A0204.toInt())
        roundedRect(graphics, x0 + 1, y0 + 1, x1 - 1, y1 - 1, if (hot) 0xFFE0303C.toInt() else 0xFF7A0F18.toInt())
        val bodyTop = if (hot) 0xFF5A0E18.toInt() else 0xFF3A0810.toInt()
        graphics.method_25296(x0 + 2, y0 + 2, x1 - 2, y1 - 2, bodyTop, 0xFF0E0205.toInt())
        // The sheen only covers the top half: with HEIGHT 18 it ends at y0 + 9.
        graphics.method_25296(x0 + 2, y0 + 2, x1 - 2, y0 + field_22759 / 2, 0x50FFFFFF, 0x08FFFFFF)

        // the bloodstone icon, centred and nudged one pixel down
        AbilityHud.drawIcon(
            graphics,
            AbilityHud.ICON_FEED,
            x0 + (field_22758 - 16) / 2,
            y0 + (field_22759 - 16) / 2 + 1
        )
    }

    /**
     * This clips one pixel off each corner: a full-height centre span plus two edge columns that
     * skip the top and bottom rows. It needs x1 - x0 >= 2.
     */
    private fun roundedRect(graphics: class_332, x0: Int, y0: Int, x1: Int, y1: Int, color: Int) {
        graphics.method_25294(x0 + 1, y0, x1 - 1, y1, color)
        graphics.method_25294(x0, y0 + 1, x0 + 1, y1 - 1, color)
        graphics.method_25294(x1 - 1, y0 + 1, x1, y1 - 1, color)
    }

    @Environment(EnvType.CLIENT)
    companion object {
        const val WIDTH = 20
        const val HEIGHT = 18
    }
}
