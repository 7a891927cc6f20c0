/*
 * Draws a vertical column of ability slots for a local vampire player, docked to the left or right
 * screen edge by the HUD side setting. Each Entry supplies an icon index, a key binding, an
 * optional ability id for cooldown lookup, and lambdas for unlocked and active state, all
 * evaluated afresh on every render call. render stacks the slots centred vertically and passes
 * each slot's state to drawKeyTag, which draws a key tag beside it. drawIcon cuts a 16-pixel cell
 * out of one shared icon sheet.
 */
package name.modid.client

import com.mojang.blaze3d.systems.RenderSystem
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin
import name.modid.TvdVampires
import name.modid.vampire.VampireAbilities
import name.modid.vampire.VampireSettings
import name.modid.vampire.VampireStates
import name.modid.vampire.VampireStats
import name.modid.vampire.Vampirism
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_156
import net.minecraft.class_2960
import net.minecraft.class_304
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332

@Environment(EnvType.CLIENT)
object AbilityHud {

    /**
     * The sheet is addressed as 128 by 16 pixels, so it holds eight 16-pixel cells, one for each
     * of the ICON_ indices 0 to 7.
     */
    private val ICONS: class_2960 = TvdVampires.id("textures/gui/ability_icons.png")

    /**
     * Each index is a cell position; drawIcon multiplies it by 16 for the u offset, so ICON_SPEED
     * at 6 starts at u=96.
     */
    const val ICON_HEART_RIP = 0
    const val ICON_NECK_SNAP = 1
    const val ICON_FEED_BLOOD = 2
    const val ICON_COMPEL = 3
    const val ICON_HEARING = 4
    const val ICON_FEED = 5
    const val ICON_SPEED = 6
    const val ICON_SETTINGS = 7

    /**
     * A null ability means the slot gets no cooldown overlay and its tag gets no cooldown bar.
     */
    private class Entry(
        val icon: Int, val key: () -> class_304,
        val ability: Int?, val unlocked: () -> Boolean,
        val active: () -> Boolean = { false }
    )

    /**
     * List order is the top-to-bottom order on screen; ICON_SETTINGS has no entry here, so it is
     * never drawn by this HUD.
     */
    private val entries = listOf(
        Entry(ICON_FEED, { TvdVampiresClient.feedKey }, null, { true }),
        Entry(ICON_HEART_RIP, { TvdVampiresClient.heartRipKey }, VampireAbilities.ABILITY_HEART_RIP, { ClientVampire.level >= VampireStats.HEART_RIP_LEVEL }),
        Entry(ICON_NECK_SNAP, { TvdVampiresClient.neckSnapKey }, VampireAbilities.ABILITY_NECK_SNAP, { true }),
        Entry(ICON_FEED_BLOOD, { TvdVampiresClient.shareBloodKey }, VampireAbilities.ABILITY_SHARE_BLOOD, { true }, {
            val player = class_310.method_1551().field_1724
            player != null && Vampirism.hasState(player, VampireStates.OFFERING or VampireStates.BOTTLING)
        }),
        Entry(ICON_COMPEL, { TvdVampiresClient.compelKey }, VampireAbilities.ABILITY_COMPEL, { true }, { CompelMenu.isOpen }),
        Entry(ICON_HEARING, { TvdVampiresClient.hearingKey }, null, { true }, { VampireHearing.isActive(class_310.method_1551()) }),
        Entry(ICON_SPEED, { TvdVampiresClient.speedKey }, null, { true })
    )

    private const val SLOT = 20
    private const val GAP = 3

    fun render(g: class_332) {
        val mc = class_310.method_1551()
        // HUD side 0 hides the HUD, 1 docks it on the left, anything else on the right
        if (ClientVampire.settings.hudSide == VampireSettings.HUD_OFF || !ClientVampire.localIsVampire() || mc.field_1690.field_1842) return
        val font: class_327 = mc.field_1772
        // Column height: seven entries give 7*23-3 = 158 pixels, and halving the leftover screen
        // height centres the column.
        val total = entries.size * (SLOT + GAP) - GAP
        var y = (g.method_51443() - total) / 2
        val left = ClientVampire.settings.hudSide == VampireSettings.HUD_LEFT
        val x = if (left) 4 else g.method_51421() - SLOT - 4

        // Time in seconds drives the pulse; 0.5+0.5*sin(t*5) keeps glow between 0 and 1 with a
        // period of about 1.26 seconds.
        val t = class_156.method_658() / 1000.0f
        for (e in entries) {
            val unlocked = e.unlocked()
            val active = e.active()
            val glow = if (active) 0.5f + 0.5f * sin(t * 5f) else 0f

            g.method_25294(x - 1, y - 1, x + SLOT + 1, y + SLOT + 1, 0xD0000000.toInt())
            g.method_25296(x, y, x + SLOT, y + SLOT, -1070594032, -1072692732)
            // Active rims blend between the two colours by glow; drawKeyTag repeats this three-way
            // choice with a different unlocked colour.
            val rim = when {
                active -> VampireArt.lerp(-5236696, -49072, glow)
                unlocked -> -10876398
                else -> -13757416
            }
            g.method_49601(x - 1, y - 1, SLOT + 2, SLOT + 2, rim)
            g.method_25294(x, y, x + SLOT, y + 1, 0x28FFFFFF)
            // One pixel is placed diagonally outside each of the four border corners.
            for ((cx, cy) in listOf(x - 2 to y - 2, x + SLOT + 1 to y - 2, x - 2 to y + SLOT + 1, x + SLOT + 1 to y + SLOT + 1)) {
                VampireArt.px(g, cx, cy, rim)
            }
            // Locked entries go through drawIcon's translucent path at 30% alpha.
            drawIcon(g, e.icon, x + 2, y + 2, if (unlocked) 1f else 0.3f)

            val ability = e.ability
            // c sets the overlay height, which grows up from the slot's bottom edge, so c=0.5
            // gives h=10 of the 20 pixels.
            val cd = if (ability != null) {
                val c = ClientVampire.cooldownLeft(ability)
                if (c > 0f) {
                    val h = (SLOT * c).roundToInt()
                    g.method_25294(x, y + SLOT - h, x + SLOT, y + SLOT, -0x50000000)
                    val secs = ClientVampire.cooldownSeconds(ability)
                    // At one second or more the label is rounded to a whole number, and below that
                    // it keeps one decimal, so 2.6 shows "3" and 0.44 shows "0.4".
                    val label = if (secs >= 1f) secs.roundToInt().toString() else "%.1f".format(secs)
                    g.method_25300(font, label, x + SLOT / 2, y + 6, -2047804)
                }
                // c is returned so the tag bar matches the slot overlay; entries with no ability
                // yield 0, which hides the bar.
                c
            } else 0f

            drawKeyTag(g, font, shortKey(e.key()), x, y, left, unlocked, active, glow, cd)
            y += SLOT + GAP
        }
    }

    /**
     * near is the tag edge facing the slot and far the opposite edge; min and max order them for
     * either side. For a right dock with slotX=300 and key width 12: w=22, near=297, far=275.
     */
    private fun drawKeyTag(g: class_332, font: class_327, key: String, slotX: Int, slotY: Int, left: Boolean, unlocked: Boolean, active: Boolean, glow: Float, cd: Float) {
        val keyWidth = font.method_1727(key)
        val w = keyWidth + 10
        val y0 = slotY + 4
        val y1 = y0 + 12
        val near = if (left) slotX + SLOT + GAP else slotX - GAP
        val far = if (left) near + w else near - w
        val x0 = min(near, far)
        val x1 = max(near, far)
        val rim = when {
            active -> VampireArt.lerp(-5236696, -49072, glow)
            unlocked -> -9827818
            else -> -13757416
        }
        g.method_51741 {
            g.method_25294(x0 - 1, y0 - 1, x1 + 1, y1 + 1, 0xC0000000.toInt())
            g.method_25296(x0, y0, x1, y1, -534116334, -536083962)
            g.method_49601(x0 - 1, y0 - 1, x1 - x0 + 2, y1 - y0 + 2, rim)
            g.method_25294(x0, y0, x1, y0 + 1, 0x30FFFFFF)
            val dir = if (left) -1 else 1
            // Two columns just past near, the outer one a pixel shorter at each end, form a
            // pointer toward the slot.
            for (i in 0..1) g.method_25294(near + dir * (i + 1) - (if (left) 1 else 0), y0 + 2 + i, near + dir * (i + 1) + (if (left) 0 else 1), y1 - 2 - i, rim)
            val dropX = far - dir * 2
            VampireArt.drop(g, dropX, y1 + 2, 1, if (unlocked) -5238752 else -12969442, -2130722616)
            if (cd > 0f) {
                // The bar fills as the cooldown runs out: cd=0.25 on a 22-wide tag gives
                // 18*0.75=13.5, rounded to 14 pixels.
                val fill = ((x1 - x0 - 4) * (1f - cd)).roundToInt()
                g.method_25294(x0 + 2, y1 - 2, x1 - 2, y1 - 1, 0x80000000.toInt())
                g.method_25294(x0 + 2, y1 - 2, x0 + 2 + fill, y1 - 1, -3662292)
            }
        }
        val tx = (x0 + x1) / 2 - keyWidth / 2
        // A locked colour outranks the cooldown colour, which outranks the active colour.
        val col = if (!unlocked) -9807268 else if (cd > 0f) -5730160 else if (active) -7964 else -1386296
        g.method_51433(font, key, tx, y0 + 2, col, true)
    }

    /**
     * "Left Shift" becomes "LShift"; "Right Control" becomes "RControl" and is then cut to six
     * characters, "RContr".
     */
    private fun shortKey(key: class_304): String {
        return key.method_16007().string
            .replace("Left ", "L").replace("Right ", "R")
            .replace(" ", "")
            .let { if (it.length > 6) it.substring(0, 6) else it }
    }

    fun drawIcon(g: class_332, icon: Int, x: Int, y: Int, alpha: Float = 1.0f) {
        // The shader colour is changed only for translucent draws and reset to opaque afterwards,
        // so later draws are unaffected.
        if (alpha < 1f) {
            RenderSystem.enableBlend()
            RenderSystem.setShaderColor(1f, 1f, 1f, alpha)
        }
        g.method_25290(ICONS, x, y, icon * 16f, 0f, 16, 16, 128, 16)
        if (alpha < 1f) {
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f)
            RenderSystem.disableBlend()
        }
    }
}
