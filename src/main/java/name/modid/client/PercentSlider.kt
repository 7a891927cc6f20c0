/*
 * Shows the slider fraction field_22753 as a whole percent, with key choosing the translation
 * keys. On method_25344 it passes that percent to the onChange callback, then calls
 * settingsScreen.changed().
 */
package name.modid.client

import kotlin.math.roundToInt
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561

/** A percent slider driven by an onChange callback. */
@Environment(EnvType.CLIENT)
class PercentSlider internal constructor(
    x: Int, y: Int, column: Int,
    private val key: String,
    private val onChange: (Int) -> Unit,
    private val settingsScreen: SettingsScreen,
    initial: Double, theme: VampireUi.Theme
) : VampireUi.VampireSlider(x, y, column, 16, initial, theme) {
    override fun label(): class_2561 = class_2561.method_43471("screen.tvd-vampires.setting.$key.label")
    /**
     * The label, message and callback all round fraction × 100 in the same way, so they show and
     * send the same integer. For example, 0.456 becomes 45.6, which rounds to 46.
     */
    override fun valueText(): class_2561 = class_2561.method_43470("${(field_22753 * 100).roundToInt()}%")
    override fun method_25346() { method_25355(class_2561.method_43469("screen.tvd-vampires.setting.$key", (field_22753 * 100).roundToInt())) }
    override fun method_25344() { onChange((field_22753 * 100).roundToInt()); settingsScreen.changed() }
}
