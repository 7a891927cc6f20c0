/*
 * Hooks the tail of class_1007's two arm-drawing methods. Each hook takes the matching part from
 * the renderer's model (field_3401 for method_4220, field_27433 for method_4221). It passes that
 * part to one shared helper, which draws the blood overlay and then the Daylight Ring on that arm.
 */
package name.modid.client.mixin;

import name.modid.client.DaylightRingRenderer;
import name.modid.client.VampireStateLayer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_630;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// After a first-person arm is drawn: its blood stains and the worn Daylight Ring.
@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public abstract class PlayerRendererMixin {
    /**
     * TAIL runs after vanilla has drawn the arm, so the extras use the same pose stack and light.
     */
    @Inject(method = "method_4220", at = @At("TAIL"))
    private void tvd$rightArm(class_4587 poseStack, class_4597 buffer, int light, class_742 player, CallbackInfo ci) {
        tvd$onArm(poseStack, buffer, light, player, ((class_1007) (Object) this).method_4038().field_3401);
    }

    @Inject(method = "method_4221", at = @At("TAIL"))
    private void tvd$leftArm(class_4587 poseStack, class_4597 buffer, int light, class_742 player, CallbackInfo ci) {
        tvd$onArm(poseStack, buffer, light, player, ((class_1007) (Object) this).method_4038().field_27433);
    }

    @Unique
    private void tvd$onArm(class_4587 poseStack, class_4597 buffer, int light, class_742 player, class_630 arm) {
        class_1007 renderer = (class_1007) (Object) this;
        // The renderer's whole model goes along with the arm part.
        VampireStateLayer.renderFirstPersonBlood(poseStack, buffer, light, player, arm, renderer.method_4038());
        DaylightRingRenderer.renderFirstPerson(renderer, poseStack, buffer, light, player, arm);
    }
}
