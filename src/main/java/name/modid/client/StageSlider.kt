/*
 * Edits one entry of settingsScreen.settings.stages, picked by the zero-based stage index. The
 * entry is set to the slider fraction as a whole percent. The label and message show stage + 1.
 */
package name.modid.client

import kotlin.math.roundToInt
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561

@Environment(EnvType.CLIENT)
class StageSlider internal constructor(
    rightX: Int, y: Int, column: Int,
    private val stage: Int,
    private val settingsScreen: SettingsScreen,
    initial: Double, theme: VampireUi.Theme,
) : VampireUi.VampireSlider(rightX, y, column, 16, initial, theme) {
    override fun label(): class_2561 = class_2561.method_43469("screen.tvd-vampires.setting.stage.label", stage + 1)
    override fun valueText(): class_2561 = class_2561.method_43470("${(field_22753 * 100).roundToInt()}%")
    override fun method_25346() {
        method_25355(class_2561.method_43469("screen.tvd-vampires.setting.stage", stage + 1, (field_22753 * 100).roundToInt()))
    }
    override fun method_25344() {
        // Only this slider's own slot is written; for example, stage 2 at fraction 0.7 stores 70.
        // It then calls changed().
        settingsScreen.settings.stages[stage] = (field_22753 * 100).roundToInt()
        settingsScreen.changed()
    }
}
