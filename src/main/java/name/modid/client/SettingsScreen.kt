/*
 * A two-column settings screen edits a private working copy of the vampire settings through
 * sliders, toggles, cyclers and buttons. Each edit runs changed(), which copies the working copy
 * into ClientVampire.settings, pushes it to the player at once and stamps dirtySince. method_25393
 * sends the full settings packet once 300 ms pass with no further edit, and method_25432 sends
 * anything still pending. Rendering draws the panel art, a flickering scanline overlay, spinning
 * gears, the section cards and a speed dial that reads the working copy.
 */
package name.modid.client

import com.mojang.blaze3d.systems.RenderSystem
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import name.modid.TvdVampires
import name.modid.vampire.VampireSettings
import name.modid.vampire.VampireStats
import name.modid.vampire.Vampirism
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.minecraft.class_156
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437
import net.minecraft.class_490
import net.minecraft.class_5244
import net.minecraft.class_7919

/** Two-column settings: powers and interface on the left, speed stages and hearing on the right. */
@Environment(EnvType.CLIENT)
class SettingsScreen : class_437(class_2561.method_43471("screen.tvd-vampires.settings_title")) {
    /**
     * Top-left corner of the panel, recomputed in method_25426 by halving the free space: with
     * field_22789 at 480, left is (480 - 280) / 2 = 100.
     */
    private var left = 0
    private var top = 0
    private val theme = VampireUi.IRON

    // Working copy of the client's settings.
    internal val settings = VampireSettings().also { it.copyFrom(ClientVampire.settings) }

    /**
     * Zero means no edit is waiting to be sent; otherwise it holds the class_156.method_658 time
     * of the latest edit, treated as milliseconds since seconds divides by 1000.
     */
    private var dirtySince = 0L
    /**
     * Base time for seconds, which drives every animation on the screen.
     */
    private val openedAt = class_156.method_658()

    override fun method_25426() {
        left = (field_22789 - PANEL_WIDTH) / 2
        top = (field_22790 - PANEL_HEIGHT) / 2
        // Most widgets copy this flag into field_22763; the ring cycler and the done button are
        // the only ones left untouched.
        val vampire = ClientVampire.localIsVampire()

        val widgetWidth = 116
        // The powers column starts at left + 16 and the stages column at left + 148, and the first
        // row of both sits at top + 40.
        val powers = left + 16
        val stages = left + 24 + COLUMN
        var y = top + POWERS_TOP + 16

        // Builds a slider at the current y with get()/100 as its start, so a jumpBoost of 75
        // starts at 0.75, then moves y down one STEP; the call order therefore sets the rows: jump
        // at top + 40, damage at top + 58, mining at top + 76.
        fun percent(key: String, get: () -> Int, set: (Int) -> Unit): PercentSlider {
            val slider = PercentSlider(powers, y, widgetWidth, key, set, this, get() / 100.0, theme)
            slider.method_47400(class_7919.method_47407(class_2561.method_43471("screen.tvd-vampires.setting.$key.tooltip")))
            slider.field_22763 = vampire
            method_37063(slider)
            y += STEP
            return slider
        }

        percent("jump", { settings.jumpBoost }, { settings.jumpBoost = it })
        percent("damage", { settings.damageLimit }, { settings.damageLimit = it })
        percent("mining", { settings.miningBoost }, { settings.miningBoost = it })

        val maxHearing = VampireStats.hearingRange(ClientVampire.level)
        // A range of zero or less starts the slider full; otherwise 5..maxHearing maps to 0..1, so
        // with a max of 21 a range of 13 gives 8 / 16 = 0.5, and a saved range above the max
        // clamps to 1.
        val initialHearing = if (settings.hearingRange <= 0) 1.0
            else ((settings.hearingRange - 5).toDouble() / (maxHearing - 5).toDouble()).coerceIn(0.0, 1.0)
        val hearing = HearingRangeSlider(powers, y, widgetWidth, initialHearing, maxHearing, this, theme)
        hearing.method_47400(class_7919.method_47407(
            class_2561.method_43469("screen.tvd-vampires.setting.hearing.tooltip", maxHearing),
        ))
        hearing.field_22763 = vampire
        method_37063(hearing)
        y += STEP

        // Stealth stays greyed out until the vampire is old enough.
        val maturity = ClientVampire.ageDays >= VampireSettings.STEALTH_AGE
        method_37063(VampireUi.VampireToggle(
            powers, y, widgetWidth, WIDGET,
            class_2561.method_43471("screen.tvd-vampires.setting.stealth.label"), theme,
            { settings.stealth }, { settings.stealth = !settings.stealth; changed() },
        ).apply {
            field_22763 = vampire && maturity
            method_47400(class_7919.method_47407(class_2561.method_43469(
                if (maturity) "screen.tvd-vampires.setting.stealth.tooltip"
                else "screen.tvd-vampires.setting.stealth.locked", VampireSettings.STEALTH_AGE,
            )))
        })

        // The interface rows start at top + 151, below the powers card, which ends at top + 131.
        y = top + INTERFACE_TOP + 16
        method_37063(VampireUi.VampireCycler(
            powers, y, widgetWidth, WIDGET,
            class_2561.method_43471("screen.tvd-vampires.setting.hud.label"), theme, { hudValue() },
            { settings.hudSide = (settings.hudSide + 1) % 3; changed() },
        ).apply {
            field_22763 = vampire
            method_47400(class_7919.method_47407(class_2561.method_43471("screen.tvd-vampires.setting.hud.tooltip")))
        })
        y += STEP
        method_37063(VampireUi.VampireCycler(
            powers, y, widgetWidth, WIDGET,
            class_2561.method_43471("screen.tvd-vampires.setting.sounds.label"), theme, { soundsValue() },
            { settings.soundStyle = if (settings.soundStyle == VampireSettings.SOUNDS_NEW) VampireSettings.SOUNDS_CLASSIC else VampireSettings.SOUNDS_NEW; changed(); ClientSounds.preview() },
        ).apply {
            field_22763 = vampire
            method_47400(class_7919.method_47407(class_2561.method_43471("screen.tvd-vampires.setting.sounds.tooltip")))
        })
        y += STEP
        method_37063(VampireUi.VampireCycler(
            powers, y, widgetWidth, WIDGET,
            class_2561.method_43471("screen.tvd-vampires.setting.ring.label"), theme, { ringValue() },
            { settings.ringHand = if (settings.ringHand == VampireSettings.RING_RIGHT) VampireSettings.RING_LEFT else VampireSettings.RING_RIGHT; changed() },
        ).apply {
            method_47400(class_7919.method_47407(class_2561.method_43471("screen.tvd-vampires.setting.ring.tooltip")))
        })

        // One slider per speed stage, each starting at its stored percent over 100; after the loop
        // stageY holds the next free row, which the reset button takes.
        var stageY = top + POWERS_TOP + 16
        for (index in 0 until VampireStats.SPEED_STAGES) {
            val stage = StageSlider(stages, stageY, widgetWidth, index, this, settings.stages[index] / 100.0, theme)
            stage.field_22763 = vampire
            // The tooltip gets the speed key's method_16007 result as its argument.
            stage.method_47400(class_7919.method_47407(class_2561.method_43469(
                "screen.tvd-vampires.setting.stage.tooltip",
                TvdVampiresClient.speedKey.method_16007(),
            )))
            method_37063(stage)
            stageY += STEP
        }
        method_37063(VampireUi.VampireButton(
            stages, stageY, widgetWidth, WIDGET,
            class_2561.method_43471("screen.tvd-vampires.setting.reset"), theme,
        ) {
            // Starts from VampireSettings() defaults but carries over the HUD, sound, ring, heart
            // and heartbeat fields, so only the remaining fields go back to their defaults;
            // changed() then applies the result and queues it for sending.
            val fresh = VampireSettings().apply {
                hudSide = settings.hudSide
                soundStyle = settings.soundStyle
                ringHand = settings.ringHand
                heartOpacity = settings.heartOpacity
                heartbeatVolume = settings.heartbeatVolume
            }
            settings.copyFrom(fresh)
            changed()
            method_41843()
        }.apply { field_22763 = vampire })

        // Unlike percent, this takes an explicit y and leaves the shared y alone; hearts sits at
        // top + 169 and heartbeats one STEP below, inside the hearing card.
        fun hearingPercent(y: Int, key: String, get: () -> Int, set: (Int) -> Unit): PercentSlider {
            val slider = PercentSlider(stages, y, widgetWidth, key, set, this, get() / 100.0, theme)
            slider.field_22763 = vampire
            slider.method_47400(class_7919.method_47407(class_2561.method_43471("screen.tvd-vampires.setting.$key.tooltip")))
            return method_37063(slider)
        }

        hearingPercent(top + HEARING_TOP + 16, "hearts", { settings.heartOpacity }, { settings.heartOpacity = it })
        hearingPercent(top + HEARING_TOP + 16 + STEP, "heartbeats", { settings.heartbeatVolume },
            { settings.heartbeatVolume = it })

        // The done button spans left + 16 to left + 264, 22 pixels above the panel's bottom edge,
        // and calls method_25419.
        method_37063(VampireUi.VampireButton(
            left + 16, top + PANEL_HEIGHT - 22, 248, WIDGET,
            class_5244.field_24334, theme,
        ) { method_25419() })
    }

    private fun hudValue(): class_2561 = class_2561.method_43471(when (settings.hudSide) {
        VampireSettings.HUD_LEFT -> "screen.tvd-vampires.setting.hud_left"
        VampireSettings.HUD_RIGHT -> "screen.tvd-vampires.setting.hud_right"
        else -> "screen.tvd-vampires.setting.hud_off"
    })

    private fun ringValue(): class_2561 = class_2561.method_43471(
        if (settings.ringHand == VampireSettings.RING_LEFT) "screen.tvd-vampires.setting.ring_left_short"
        else "screen.tvd-vampires.setting.ring_right_short",
    )

    private fun soundsValue(): class_2561 = class_2561.method_43471(
        if (settings.soundStyle == VampireSettings.SOUNDS_CLASSIC) "screen.tvd-vampires.setting.sounds_classic"
        else "screen.tvd-vampires.setting.sounds_new",
    )

    // Applies locally at once; the packet to the server is debounced in tick.
    internal fun changed() {
        // The whole working copy is applied locally on every edit; restamping dirtySince makes
        // each further edit restart the 300 ms wait.
        ClientVampire.settings.copyFrom(settings)
        ClientVampire.pushToPlayer()
        dirtySince = class_156.method_658()
    }

    private fun send() {
        if (dirtySince == 0L) return
        // Clearing the flag before writing means a send happens at most once per burst of edits;
        // the packet carries every field, not just the changed ones.
        dirtySince = 0L
        val buf = PacketByteBufs.create()
        settings.write(buf)
        ClientPlayNetworking.send(Vampirism.SETTINGS_PACKET, buf)
    }

    override fun method_25393() {
        // With the last edit at 1000, the send happens on the first call at 1301 or later.
        if (dirtySince != 0L && class_156.method_658() - dirtySince > 300L) send()
    }

    /**
     * Flushes an edit still inside its 300 ms wait.
     */
    override fun method_25432() { send() }

    private val seconds get() = (class_156.method_658() - openedAt) / 1000f

    override fun method_25394(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        method_25420(graphics)
        VampireUi.panel(graphics, left, top, PANEL_WIDTH, PANEL_HEIGHT, theme)

        val centerX = left + PANEL_WIDTH / 2
        val powersX = left + 12
        val stagesX = left + 20 + COLUMN

        graphics.method_51741 {
            for (y in 0 until PANEL_HEIGHT step 3) {
                // A hash from sin(y) gives each scanline a steady pseudo-random value; adding 1
                // and taking % 1 again folds Kotlin's negative remainders into 0..1 (-0.3 becomes
                // 0.7), so argb gets a first argument from 6 to 16.
                val flicker = ((sin(y * 12.9898f) * 43758.547f % 1f) + 1f) % 1f
                graphics.method_25294(
                    left + 3, top + y, left + PANEL_WIDTH - 3, top + y + 1,
                    VampireArt.argb((6 + flicker * 10).roundToInt(), 13160672),
                )
            }

            // The 0.8 factor is half of the 1.6 scale applied when the title is drawn, placing the
            // gears just outside the scaled title on both sides.
            val halfTitle = (field_22793.method_27525(field_22785) * 0.8f).roundToInt()
            val spin = seconds * 0.8f
            // Each side has a large gear and a smaller one turning 1.7 times as fast the other
            // way; the right pair mirrors the left pair's directions.
            VampireArt.gear(graphics, centerX - halfTitle - 14, top + 13, 7, 8, spin, -10854292, -14934492)
            VampireArt.gear(graphics, centerX - halfTitle - 24, top + 19, 4, 6, -spin * 1.7f, -11907494, -14934492)
            VampireArt.gear(graphics, centerX + halfTitle + 14, top + 13, 7, 8, -spin, -10854292, -14934492)
            VampireArt.gear(graphics, centerX + halfTitle + 24, top + 19, 4, 6, spin * 1.7f, -11907494, -14934492)

            for (x in listOf(left + 4, left + PANEL_WIDTH - 6)) {
                for (y in listOf(top + 4, top + PANEL_HEIGHT - 6)) {
                    VampireArt.rivet(graphics, x, y, -10854292)
                }
            }
        }

        // Translate to the title's anchor first, then scale, so the 1.6 scale does not move the
        // anchor; the draw at (1, 1) sits beneath the draw at (0, 0), and the pop restores the
        // matrix for the rest of the frame.
        graphics.method_51448().method_22903()
        graphics.method_51448().method_46416(centerX.toFloat(), (top + 8).toFloat(), 0f)
        graphics.method_51448().method_22905(1.6f, 1.6f, 1f)
        graphics.method_27534(field_22793, field_22785, 1, 1, 0x80000000.toInt())
        graphics.method_27534(field_22793, field_22785, 0, 0, theme.text)
        graphics.method_51448().method_22909()

        graphics.method_51741 {
            VampireArt.card(graphics, powersX, top + POWERS_TOP, COLUMN, 107, theme,
                class_2561.method_43471("screen.tvd-vampires.setting.powers")) { x, y ->
                VampireArt.drop(graphics, x + 5, y + 6, 3, -3662292, -1056980792)
            }
            VampireArt.card(graphics, powersX, top + INTERFACE_TOP, COLUMN, 71, theme,
                class_2561.method_43471("screen.tvd-vampires.setting.interface")) { x, y ->
                VampireArt.gear(graphics, x + 5, y + 5, 4, 6, seconds * 0.5f, -4669232, -14934492)
            }
            VampireArt.card(graphics, stagesX, top + POWERS_TOP, COLUMN, 125, theme,
                class_2561.method_43471("screen.tvd-vampires.setting.stages")) { x, y ->
                VampireArt.line(graphics, x + 1, y + 8, x + 4, y + 2, -3662292)
                VampireArt.line(graphics, x + 4, y + 8, x + 7, y + 2, -3662292)
                VampireArt.line(graphics, x + 7, y + 8, x + 10, y + 2, -2080688)
            }
            // The dial sits in the top-right corner of the stages card.
            drawDial(graphics, stagesX + COLUMN - 12, top + POWERS_TOP + 11)
            VampireArt.card(graphics, stagesX, top + HEARING_TOP, COLUMN, 53, theme,
                class_2561.method_43471("screen.tvd-vampires.setting.hearing_card")) { _, _ -> }
        }
        // Blending is enabled only around the heart, which is drawn 10 by 10 from a 32 by 32
        // texture.
        RenderSystem.enableBlend()
        graphics.method_25293(HEART, stagesX + 4, top + HEARING_TOP + 2, 10, 10, 0f, 0f, 32, 32, 32, 32)
        RenderSystem.disableBlend()

        // Called after the panel art so whatever it draws lands above it; the tabs are drawn last
        // of all.
        super.method_25394(graphics, mouseX, mouseY, partialTick)
        VampireTabs.render(graphics, left, top, VampireTabs.SETTINGS, mouseX, mouseY)
    }

    // The dial reads the working copy of the settings.
    private fun drawDial(graphics: class_332, cx: Int, cy: Int) {
        val radius = 7
        // Nine dots from angle PI down to 0 trace the upper half circle, since y subtracts the
        // sine; i = 4 gives the dot at (cx, cy - 7), halfway through the color blend.
        for (i in 0..8) {
            val angle = PI.toFloat() * (1f - i / 8f)
            val color = VampireArt.lerp(-7696228, -2088912, i / 8f)
            VampireArt.px(graphics, cx + (cos(angle) * radius).roundToInt(),
                cy - (sin(angle) * radius).roundToInt(), color)
        }
        // The needle trembles once the stage is above half.
        val stage = settings.stages[ClientVampire.speedStage] / 100f
        val tremble = if (stage > 0.5f) sin(seconds * 40f) * 0.02f * stage else 0f
        val angle = PI.toFloat() * (1f - stage + tremble)
        VampireArt.line(graphics, cx, cy, cx + (cos(angle) * (radius - 2)).roundToInt(),
            cy - (sin(angle) * (radius - 2)).roundToInt(), -49072)
        VampireArt.px(graphics, cx, cy, -4669232)
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // Tab clicks are checked first and consume the click before any widget sees it.
        if (VampireTabs.click(mouseX, mouseY, left, top, VampireTabs.SETTINGS)) return true
        return super.method_25402(mouseX, mouseY, button)
    }

    /**
     * Opens a class_490 built from field_22787.field_1724, passing null to method_1507 when that
     * is null.
     */
    override fun method_25419() { field_22787?.method_1507(field_22787?.field_1724?.let { class_490(it) }) }
    override fun method_25421() = false

    companion object {
        private const val PANEL_WIDTH = 280
        private const val PANEL_HEIGHT = 232
        private const val COLUMN = 124
        private const val STEP = 18
        private const val WIDGET = 16
        /**
         * The powers card spans top + 24 to top + 131, the interface card starts at top + 135, and
         * HEARING_TOP is POWERS_TOP plus the stages card's height of 125 plus a 4 pixel gap.
         */
        private const val POWERS_TOP = 24
        private const val INTERFACE_TOP = 135
        private const val HEARING_TOP = 153

        private val HEART = TvdVampires.id("textures/misc/hearing_heart.png")
    }
}
