/*
 * Draws and handles a column of six icon tabs along the left edge of the vampire screens, where
 * each tab is an int id that picks its vertical slot, theme, tooltip key and target screen. render
 * and click share tabY for vertical placement but each computes its own horizontal bounds. render
 * remembers the hovered tab so its tooltip is drawn after every tab, and click swaps screens only
 * when a different tab is hit.
 */
package name.modid.client

import name.modid.TvdVampires

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_437

/**
 * The sidebar: a strip of tabs down the left edge of the vampire screens; clicking one opens
 * its screen.
 */
@Environment(EnvType.CLIENT)
object VampireTabs {
    /**
     * Besides naming tabs, the values index slots in tabY, so they set each tab's position down
     * the strip.
     */
    const val VAMPIRE = 0
    const val QUALITY = 1
    const val TIMELINE = 2
    const val AGE = 3
    const val SIRED = 4
    const val SETTINGS = 5

    private val TABS = listOf(VAMPIRE, QUALITY, TIMELINE, AGE, SIRED, SETTINGS)

    private const val SIZE = 24

    /** The tab's own colours, for its chrome */
    fun themeOf(tab: Int): VampireUi.Theme = when (tab) {
        QUALITY -> VampireUi.CRIMSON
        TIMELINE -> VampireUi.EMBER
        AGE -> VampireUi.NIGHT
        SIRED -> VampireUi.BLOODLINE
        SETTINGS -> VampireUi.IRON
        else -> VampireUi.BLOOD
    }

    private val DROPS = TvdVampires.id("textures/gui/blood_drops.png")

    /**
     * Slots step 28 px (SIZE 24 plus a 4 px gap) starting 8 px below top, so AGE (3) sits at top +
     * 92.
     */
    private fun tabY(top: Int, tab: Int) = top + 8 + tab * (SIZE + 4)

    /**
     * Draws the tabs beside the frame's left edge, with a tooltip for the hovered one. The active
     * tab is lit and reaches into the frame.
     */
    fun render(graphics: class_332, left: Int, top: Int, active: Int, mouseX: Int, mouseY: Int) {
        var hovered: Int? = null
        for (tab in TABS) {
            val theme = themeOf(tab)
            val isActive = tab == active
            // Hover spans x from left − 26 to left − 3. Slots are 28 apart against a height of 24,
            // so at most one tab matches.
            val isHovered =
                mouseX in (left - SIZE - 2 until left - 2) && mouseY in (tabY(top, tab) until tabY(top, tab) + SIZE)
            // the active tab sticks out 3 px further and reaches 2 px into the frame
            val x = left - SIZE - 2 - (if (isActive) 3 else 0)
            val y = tabY(top, tab)
            val w = SIZE + (if (isActive) 5 else 0)
            graphics.method_25294(x - 1, y - 1, x + w, y + SIZE + 1, 0xFF000000.toInt())
            if (isActive) {
                graphics.method_25296(x, y, x + w, y + SIZE, theme.top, theme.panelTop)
                graphics.method_49601(x, y, w, SIZE, theme.rimHover)
            } else {
                // the inactive tab stays dark
                graphics.method_25296(x, y, x + w, y + SIZE, 0xFF100308.toInt(), 0xFF07020A.toInt())
                graphics.method_49601(x, y, w, SIZE, if (isHovered) theme.rimHover else theme.rim)
            }
            when (tab) {
                VAMPIRE -> {
                    // Takes the 9×9 cell at u 9 of a 27×9 sheet.
                    graphics.method_25290(DROPS, x + 7, y + 7, 9f, 0f, 9, 9, 27, 9)
                }
                QUALITY -> graphics.method_51741 {
                    val rank = ClientVampire.qualityRank
                    val c = rank.colour
                    // a drop in the quality rank's colour
                    VampireArt.drop(graphics, x + 12, y + 14, 4, if (isActive || isHovered) c else VampireArt.lerp(c, 0xFF000000.toInt(), 0.35f), 0xC0FFFFFF.toInt())
                    VampireArt.px(graphics, x + 18, y + 6, 0xFFFFE0A0.toInt())
                    VampireArt.px(graphics, x + 17, y + 5, 0x80FFE0A0.toInt())
                    VampireArt.px(graphics, x + 19, y + 7, 0x80FFE0A0.toInt())
                }
                TIMELINE -> graphics.method_51741 {
                    // a rising line through three points
                    val warm = if (isActive || isHovered) 0xFFF0A050.toInt() else 0xFFA87040.toInt()
                    VampireArt.line(graphics, x + 5, y + 18, x + 12, y + 12, warm)
                    VampireArt.line(graphics, x + 12, y + 12, x + 19, y + 6, warm)
                    VampireArt.gem(graphics, x + 5, y + 18, 2, warm)
                    VampireArt.gem(graphics, x + 12, y + 12, 2, warm)
                    VampireArt.gem(graphics, x + 19, y + 6, 2, 0xFFFF5A3A.toInt())
                }
                AGE -> {
                    crescent(graphics, x + 12, y + 12, if (isActive) 0xFFE8D9A0.toInt() else 0xFFA89C70.toInt())
                }
                SIRED -> {
                    AbilityHud.drawIcon(graphics, AbilityHud.ICON_FEED_BLOOD, x + 4, y + 4, if (isActive || isHovered) 1f else 0.7f)
                }
                SETTINGS -> {
                    AbilityHud.drawIcon(graphics, AbilityHud.ICON_SETTINGS, x + 4, y + 4, if (isActive || isHovered) 1f else 0.7f)
                }
            }
            if (isHovered) hovered = tab
        }
        // The key is screen.tvd-vampires.tab. followed by tabKey.
        hovered?.let { tab ->
            graphics.method_51438(
                class_310.method_1551().field_1772,
                class_2561.method_43471("screen.tvd-vampires.tab.${tabKey(tab)}"),
                mouseX, mouseY
            )
        }
    }

    private fun tabKey(tab: Int): String = when (tab) {
        TIMELINE -> "timeline"
        AGE -> "age"
        SIRED -> "sired"
        QUALITY -> "quality"
        SETTINGS -> "settings"
        else -> "vampire"
    }

    /**
     * Fills single pixels in a 13×13 box: those within radius 6 of the centre but outside an equal
     * circle shifted 3 right and 1 up. The centre (0,0) is 10 from the bite centre squared and
     * stays empty, while (−6,0) is 82 away and is filled.
     */
    fun crescent(graphics: class_332, cx: Int, cy: Int, color: Int) {
        val r = 6
        for (dy in -r..r) for (dx in -r..r) {
            // a circle with a circle bitten out of it
            val inMoon = dx * dx + dy * dy <= r * r
            val bite = (dx - 3) * (dx - 3) + (dy + 1) * (dy + 1) <= r * r
            if (inMoon && !bite) graphics.method_25294(cx + dx, cy + dy, cx + dx + 1, cy + dy + 1, color)
        }
    }

    fun click(mouseX: Double, mouseY: Double, left: Int, top: Int, active: Int): Boolean {
        for (tab in TABS) {
            // Every tab's hit box runs from left − 29, the active tab's edge, to left − 3.
            val x = left - SIZE - 5
            val y = tabY(top, tab)
            if (mouseX >= x && mouseX < left - 2 && mouseY >= y && mouseY < y + SIZE) {
                // A click on the active tab still returns true, consuming it without reopening.
                if (tab != active) class_310.method_1551().method_1507(open(tab))
                return true
            }
        }
        return false
    }

    /**
     * Builds a new screen on each call; VAMPIRE and unknown ids give VampireScreen.
     */
    fun open(tab: Int): class_437 = when (tab) {
        QUALITY -> QualityScreen()
        TIMELINE -> TimelineScreen()
        AGE -> AgeScreen()
        SIRED -> SiredScreen()
        SETTINGS -> SettingsScreen()
        else -> VampireScreen()
    }
}
