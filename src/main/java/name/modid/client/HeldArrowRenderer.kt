package name.modid.client

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_310
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4608
import net.minecraft.class_811

/** Draws a caught arrow, as its item, where the caller has placed it (in the hand, in either person). */
@Environment(EnvType.CLIENT)
object HeldArrowRenderer {
    fun render(stack: class_1799, matrices: class_4587, consumers: class_4597, light: Int) {
        class_310.method_1551().method_1480().method_23177(
            null, stack, class_811.field_4319, false, matrices, consumers, null, light, class_4608.field_21444, 0
        )
    }
}
