package name.modid.client

import com.mojang.blaze3d.systems.RenderSystem

import name.modid.vampire.VampireData

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437
import net.minecraft.class_490
import net.minecraft.class_5244
import net.minecraft.class_7919

/**
 * Pixel editor for the vampire's 8×8 eye mask. Shows the player's head (and a small standing preview), lets the
 * player paint with a click-drag over the grid, and previews the mask locally while painting — it is only sent on save.
 */
@Environment(EnvType.CLIENT)
class EyeEditorScreen(private val parent: class_437) : class_437(class_2561.method_43471("screen.tvd-vampires.eye_editor")) {

    private var mask: Long = ClientVampire.eyeMask
    private var style: Int = ClientVampire.eyeStyle

    private var left = 0
    private var top = 0
    private var gridLeft = 0
    private var gridTop = 0

    /** While dragging with the mouse, the value being painted into every cell it passes over. */
    private var painting: Boolean? = null

    // Snapshot in force when the editor opened — cancel restores these.
    private val originalMask = ClientVampire.eyeMask
    private val originalGlowing = ClientVampire.glowingEyes
    private val originalStyle = ClientVampire.eyeStyle

    override fun method_25426() {
        // Centre the panel, with the head grid at the top and the controls under it.
        left = (field_22789 - PANEL_W) / 2
        top = (field_22790 - PANEL_H) / 2
        // The pixel grid is drawn at 16px per cell so it's easy to click.
        gridLeft = left + 16
        gridTop = top + 30
        // With a 4px gap, the three 70px buttons end at left + 234, and the two 107px buttons also
        // end there. This leaves a 16px margin in the 250px panel.
        val buttonTop = gridTop + GRID + 10
        val buttonW = 70
        val saveW = 107

        val theme = VampireUi.BLOOD
        method_37063(VampireUi.VampireButton(left + 16, buttonTop, buttonW, 18,
            class_2561.method_43471("screen.tvd-vampires.eyes_default"), theme) { mask = VampireData.DEFAULT_EYES })
        method_37063(VampireUi.VampireButton(left + 20 + buttonW, buttonTop, buttonW, 18,
            class_2561.method_43471("screen.tvd-vampires.eyes_clear"), theme) { mask = 0L })
        method_37063(VampireUi.VampireButton(left + 24 + buttonW * 2, buttonTop, buttonW, 18,
            styleLabel(), theme) { style = if (style == VampireData.EYES_NEW) VampireData.EYES_CLASSIC else VampireData.EYES_NEW; it.method_25355(styleLabel()) }
            .also { it.method_47400(class_7919.method_47407(class_2561.method_43471("screen.tvd-vampires.eyes_style.tooltip"))) })
        method_37063(VampireUi.VampireButton(left + 16, buttonTop + 24, saveW, 18,
            class_5244.field_24335, theme) { cancel() })
        method_37063(VampireUi.VampireButton(left + 20 + saveW, buttonTop + 24, saveW, 18,
            class_2561.method_43471("screen.tvd-vampires.eyes_save"), theme) { save() })
    }

    private fun styleLabel(): class_2561 = class_2561.method_43471(
        if (style == VampireData.EYES_NEW) "screen.tvd-vampires.eyes_style_new" else "screen.tvd-vampires.eyes_style_classic",
    )

    private fun save() {
        // Glowing is derived from the mask, so a cleared mask is saved with glowing off.
        VampireScreen.sendEyeSettings(mask != 0L, mask, style)
        field_22787?.method_1507(parent)
    }

    private fun cancel() {
        // render overwrites ClientVampire with the preview every frame, so cancel must put the
        // snapshot back. Otherwise the unsaved preview would stay applied.
        field_22787?.field_1724?.let { ClientVampire.onEyes(it.method_5628(), originalGlowing, originalMask, originalStyle) }
        field_22787?.method_1507(parent)
    }

    /**
     * Closing with Escape discards edits the same way as the cancel button.
     */
    override fun method_25419() = cancel()

    override fun method_25394(g: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        method_25420(g)
        val player = field_22787?.field_1724 ?: return
        // Preview the mask locally so the head updates while painting.
        ClientVampire.onEyes(player.method_5628(), mask != 0L, mask, style)

        VampireUi.panel(g, left, top, PANEL_W, PANEL_H, VampireUi.BLOOD)
        g.method_27534(field_22793, field_22785, left + PANEL_W / 2, top + 8, 0xFFD8202E.toInt())
        g.method_27534(field_22793, class_2561.method_43471("screen.tvd-vampires.eye_editor_hint"),
            left + PANEL_W / 2, top + 18, 0xFF9A8A8C.toInt())

        // Raw player-skin head, scaled up so each skin pixel fills one grid cell.
        val skin = player.method_3117()
        RenderSystem.enableBlend()
        // The 8×8 region at (8, 8) of the 64×64 skin is the head's front face. It is stretched to
        // GRID, so one skin pixel covers one CELL.
        g.method_25293(skin, gridLeft, gridTop, GRID, GRID, 8f, 8f, 8, 8, 64, 64)   // base head
        g.method_25293(skin, gridLeft, gridTop, GRID, GRID, 40f, 8f, 8, 8, 64, 64)  // hat / second skin layer
        RenderSystem.disableBlend()

        // The paintable grid: lit cells glow red, the rest keep showing the skin; the hovered cell gets an outline.
        val hover = cellAt(mouseX.toDouble(), mouseY.toDouble())
        for (y in 0 until 8) {
            for (x in 0 until 8) {
                val px = gridLeft + x * CELL
                val py = gridTop + y * CELL
                if (EyeTextures.isLit(mask, x, y)) {
                    g.method_25294(px - 2, py - 2, px + CELL + 2, py + CELL + 2, 0x40FF1010) // soft blood glow
                    g.method_25294(px + 1, py + 1, px + CELL - 1, py + CELL - 1, 0xE0FF2A20.toInt())
                }
                if (hover == x to y) g.method_49601(px, py, CELL, CELL, 0xC0FFFFFF.toInt())
            }
        }
        g.method_49601(gridLeft - 1, gridTop - 1, GRID + 2, GRID + 2, 0xFF000000.toInt())

        // Small standing preview of the player, so the recoloured eyes read in context.
        val previewCx = gridLeft + GRID + 45 + 8
        class_490.method_2486(
            g, previewCx, gridTop + GRID - 6, 60,
            (previewCx - mouseX).toFloat(), (gridTop + 20 - mouseY).toFloat(), player,
        )

        // Drawn last so the buttons sit on top of the panel.
        super.method_25394(g, mouseX, mouseY, delta)
    }

    /** Maps a mouse position to a (gridX, gridY) cell on the painting grid, or null if it's off the grid. */
    private fun cellAt(mouseX: Double, mouseY: Double): Pair<Int, Int>? {
        val gx = ((mouseX - gridLeft) / CELL).toInt()
        val gy = ((mouseY - gridTop) / CELL).toInt()
        // The explicit lower-bound checks are needed because toInt() truncates toward zero. For
        // example, mouseX = gridLeft - 5 gives (-5 / 16).toInt() = 0, which would otherwise count
        // as column 0.
        if (mouseX < gridLeft || mouseY < gridTop || gx !in 0 until 8 || gy !in 0 until 8) return null
        return gx to gy
    }

    /** Sets (or clears) one cell of [mask]. */
    private fun paint(cell: Pair<Int, Int>, on: Boolean) {
        // Row-major bit index y * 8 + x. For example, cell (3, 2) is bit 19. Indices 0..63 fit
        // exactly in the Long.
        val bit = 1L shl (cell.second * 8 + cell.first)
        mask = if (on) mask or bit else mask and bit.inv()
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        val cell = cellAt(mouseX, mouseY)
        if (cell != null && button == 0) {
            // The pressed cell is flipped, and that new value is painted for the rest of the drag,
            // so a stroke only paints or only erases and never flickers cells.
            val on = !EyeTextures.isLit(mask, cell.first, cell.second)
            painting = on
            paint(cell, on)
            return true
        }
        return super.method_25402(mouseX, mouseY, button)
    }

    override fun method_25403(mouseX: Double, mouseY: Double, button: Int, dragX: Double, dragY: Double): Boolean {
        // Only a press that began on the grid starts a stroke. Otherwise painting is null and the
        // drag falls through.
        val on = painting
        val cell = cellAt(mouseX, mouseY)
        if (on != null && cell != null) {
            paint(cell, on)
            return true
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY)
    }

    override fun method_25406(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // Releasing any button ends the stroke.
        painting = null
        return super.method_25406(mouseX, mouseY, button)
    }

    // The game keeps running while the editor is open.
    override fun method_25421(): Boolean = false

    @Environment(EnvType.CLIENT)
    companion object {
        /**
         * Must stay 8 * CELL so grid cells line up with head pixels.
         */
        private const val GRID = 128 // side of the painting grid in pixels
        private const val CELL = 16 // pixels per grid cell
        private const val PANEL_W = 250
        private const val PANEL_H = 222
    }
}
