/*
 * Adds one render layer to a parent renderer. On each render call it draws the parent model's
 * field_3391 part a second time with the ripped-ribs texture, on top of the base pass, but only
 * for creatures listed in VampireActions.ribless. The constructor casts the parent to the context
 * type the superclass expects, which is why the unchecked cast is suppressed.
 */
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
import net.minecraft.class_946

/**
 * Draws the ripped ribs over the body of skeletons whose ribs a vampire tore out, as listed in
 * [VampireActions.ribless].
 */
@Environment(EnvType.CLIENT)
@Suppress("UNCHECKED_CAST")
class SkeletonRibLayer(parent: class_946) : class_3887<class_1309, class_572<class_1309>>(
    parent as class_3883<class_1309, class_572<class_1309>>
) {

    override fun method_4199(
        poseStack: class_4587,
        buffer: class_4597,
        light: Int,
        entity: class_1309,
        limbSwing: Float,
        limbSwingAmount: Float,
        partialTick: Float,
        ageInTicks: Float,
        netHeadYaw: Float,
        headPitch: Float,
    ) {
        // Bails out when method_5767 holds, or when the entity's method_5628 value is not in
        // ribless, so only listed creatures get the overlay.
        if (entity.method_5767() || entity.method_5628() !in VampireActions.ribless) return
        // Only this one part of the parent's model is drawn, through a render type built from the
        // ribs texture.
        method_17165().field_3391.method_22698(
            poseStack, buffer.getBuffer(class_1921.method_23578(TEXTURE)), light, class_4608.field_21444
        )
    }

    companion object {
        /**
         * Built once for the class, so every layer instance shares the same texture id.
         */
        private val TEXTURE: class_2960 = TvdVampires.id("textures/entity/ripped_ribs.png")
    }
}
