package name.modid.client

import kotlin.jvm.JvmStatic

import name.modid.TvdVampires
import name.modid.vampire.VampireStates
import name.modid.vampire.VampireStats
import name.modid.vampire.Vampirism

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332

/**
 * A vampire's status bars: the food row drawn as blood drops, an extra row above it for blood
 * past 20, and darkened hearts in the low-blood states.
 */
@Environment(EnvType.CLIENT)
object BloodHud {
    private val DROPS: class_2960 = TvdVampires.id("textures/gui/blood_drops.png") // 9x9 frames: empty, full, half

    /** Row of the food icons in the vanilla icons sheet. */
    private const val FOOD_V = 27

    /** Draws the blood drop in place of a food icon and returns true; other icons are left to vanilla. */
    @JvmStatic
    fun tryDraw(graphics: class_332, x: Int, y: Int, u: Int, v: Int, w: Int, h: Int): Boolean {
        // Only the food row is replaced, and only for a vampire; returning false lets vanilla draw
        // the icon as it would.
        if (v != FOOD_V || !ClientVampire.localIsVampire()) return false
        val frame = when (u) {
            16, 133 -> 0 // empty; the second with hunger
            52, 88 -> 1  // full
            61, 97 -> 2  // half
            else -> return false
        }
        // Frames sit 9 pixels apart in a 27x9 sheet, so a half drop (frame 2) reads from u 18.
        graphics.method_25290(DROPS, x, y, frame * 9f, 0f, w, h, 27, 9)
        return true
    }

    /** The blood past 20 in a row of its own over the food row, as long as the vampire's supply allows. */
    @JvmStatic
    fun drawExtraBlood(graphics: class_332, ticks: Int) {
        // With no local player there is nothing to draw.
        val player = class_310.method_1551().field_1724 ?: return
        if (!ClientVampire.localIsVampire()) return
        // Each slot holds two points past 19. For example, a maximum of 40 gives 21 / 2 = 10
        // slots. A maximum of 20 or less gives no slot, so the loop never runs.
        val slots = (VampireStats.maxBloodPoints(ClientVampire.level) - 19) / 2
        val hunger = player.method_7344()
        // Below 20 blood this is negative, and every slot then draws empty.
        val extra = hunger.method_7586() - 20
        val right = graphics.method_51421() / 2 + 91
        // Above the air bubbles while under water.
        val top = graphics.method_51443() - 49 - if (player.method_5869()) 10 else 0
        // Shakes like the food row once saturation runs out.
        val shaking = hunger.method_7589() <= 0f && ticks % (hunger.method_7586() * 3 + 1) == 0
        for (i in 0 until slots) {
            // Slots run right to left from the food row's right edge, 8 pixels apart.
            val x = right - i * 8 - 9
            val y = top + if (shaking) (ticks + i) % 3 - 1 else 0
            // Slot i stands for points 2i+1 and 2i+2 past 20. With extra 3, slot 0 is full and
            // slot 1 is half.
            val frame = if (i * 2 + 1 < extra) 1 else if (i * 2 + 1 == extra) 2 else 0
            // Full and half drops get the empty frame underneath first, so the outline shows
            // around a half drop.
            if (frame != 0) graphics.method_25290(DROPS, x, y, 0f, 0f, 9, 9, 27, 9)
            graphics.method_25290(DROPS, x, y, frame * 9f, 0f, 9, 9, 27, 9)
        }
    }

    /** Desiccated or bloodthirsty. */
    @JvmStatic
    fun darkenHearts(): Boolean {
        val player = class_310.method_1551().field_1724 ?: return false
        return Vampirism.hasState(player, VampireStates.DESICCATED or VampireStates.LOW_BLOOD)
    }
}
