/*
 * Maps the slider fraction field_22753 onto a hearing range from 5 up to maxRange blocks. It shows
 * that count in its label and message, writes it into settingsScreen.settings.hearingRange, then
 * calls changed().
 */
package name.modid.client

import kotlin.math.roundToInt
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561

@Environment(EnvType.CLIENT)
class HearingRangeSlider internal constructor(
    leftX: Int, y: Int, column: Int,
    initial: Double, private val maxRange: Int,
    private val settingsScreen: SettingsScreen,
    theme: VampireUi.Theme,
) : VampireUi.VampireSlider(leftX, y, column, 16, initial, theme) {
    /**
     * This is a linear map from 5 at fraction 0 to maxRange at 1. For example, maxRange 32 and
     * fraction 0.5 give 5 + 27 × 0.5 = 18.5, which rounds to 19. A fraction of 0.999 or more snaps
     * straight to maxRange, so the label shows maxRange there.
     */
    private fun blocks(): Int =
        if (field_22753 >= 0.999) maxRange
        else (5 + (maxRange - 5) * field_22753).roundToInt()

    override fun label(): class_2561 = class_2561.method_43471("screen.tvd-vampires.setting.hearing.label")
    override fun valueText(): class_2561 = class_2561.method_43469("screen.tvd-vampires.setting.blocks", blocks())
    override fun method_25346() {
        method_25355(class_2561.method_43469("screen.tvd-vampires.setting.hearing", blocks()))
    }
    override fun method_25344() {
        // The far right end of the slider is stored as 0
        settingsScreen.settings.hearingRange = if (field_22753 >= 0.999) 0 else blocks()
        settingsScreen.changed()
    }
}
