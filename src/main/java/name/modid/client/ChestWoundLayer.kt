package name.modid.client

import name.modid.TvdVampires
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1309
import net.minecraft.class_1921
import net.minecraft.class_2960
import net.minecraft.class_3883
import net.minecraft.class_3887
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4608
import net.minecraft.class_572
import net.minecraft.class_575
import net.minecraft.class_583
import net.minecraft.class_591
import net.minecraft.class_620

/**
 * Draws a chest wound texture, tinted with the entity's wound colour, over the body parts of
 * supported models.
 */
@Environment(EnvType.CLIENT)
class ChestWoundLayer<T : class_1309, M : class_583<T>>(
    parent: class_3883<T, M>,
) : class_3887<T, M>(parent) {

    override fun method_4199(
        poseStack: class_4587,
        buffer: class_4597,
        light: Int,
        entity: T,
        limbSwing: Float,
        limbSwingAmount: Float,
        partialTick: Float,
        ageInTicks: Float,
        netHeadYaw: Float,
        headPitch: Float,
    ) {
        if (entity.method_5767()) return  // invisible entities get no wound
        // No wound colour means no wound.
        val colour = VampireActions.wound(entity.method_5628()) ?: return
        val model = method_17165()

        // The parts to draw on and the texture: player and humanoid models use the body (players also
        // the jacket), villager and illager models use their "body" part with the robed texture.
        val (parts, texture) = when (model) {
            is class_591<*> -> listOf(model.field_3391, model.field_3483) to HUMANOID
            is class_572<*> -> listOf(model.field_3391) to HUMANOID
            is class_620<*> -> listOf(model.method_32008().method_32086("body")) to ROBED
            is class_575<*> -> listOf(model.method_32008().method_32086("body")) to ROBED
            else -> return
        }

        val consumer = buffer.getBuffer(class_1921.method_23580(texture))
        val r = ((colour shr 16) and 0xFF) / 255f
        val g = ((colour shr 8) and 0xFF) / 255f
        val b = (colour and 0xFF) / 255f

        for (part in parts) {
            if (part.field_3665) {
                part.method_22699(poseStack, consumer, light, class_4608.field_21444, r, g, b, 1.0f)
            }
        }
    }

    companion object {
        private val HUMANOID: class_2960 = TvdVampires.id("textures/entity/chest_wound_humanoid.png")
        private val ROBED: class_2960 = TvdVampires.id("textures/entity/chest_wound_villager.png")
    }
}
