package name.modid.item

import kotlin.jvm.JvmStatic

import net.minecraft.class_124
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1829
import net.minecraft.class_1834
import net.minecraft.class_1836
import net.minecraft.class_1937
import net.minecraft.class_2561

/**
 * A stake used as a melee weapon; each copy gets a random visual variant.
 */
class StakeItem(properties: class_1792.class_1793) : class_1829(class_1834.field_8922, 2, -2.4f, properties) {
    /** The variant is rolled once, server-side, when the stake is crafted. */
    companion object {
        const val VARIANT = "Variant"
        const val VARIANTS = 4

        // variant index of the stake, clamped to [0, VARIANTS - 1]; 0 when unset
        @JvmStatic
        fun variant(stack: class_1799): Int =
            stack.method_7969()?.method_10550(VARIANT)?.coerceIn(0, VARIANTS - 1) ?: 0
    }

    override fun method_7843(stack: class_1799, level: class_1937, player: class_1657) {
        super.method_7843(stack, level, player)
        if (!level.field_9236 && !stack.method_7948().method_10545(VARIANT)) {
            stack.method_7948().method_10569(VARIANT, level.field_9229.method_43048(VARIANTS))
        }
    }

    override fun method_7851(stack: class_1799, level: class_1937?, tooltip: MutableList<class_2561>, flag: class_1836) {
        tooltip.add(class_2561.method_43471("item.tvd-vampires.stake.tooltip").method_27692(class_124.field_1080))
        tooltip.add(class_2561.method_43471("item.tvd-vampires.stake.tooltip2").method_27692(class_124.field_1063))
    }

}
