/*
 * Hooks class_572's angle setup so that FeedPoses.poseHumanoid can rewrite the model parts' angles
 * each frame, once vanilla has set its own.
 */
package name.modid.client.mixin;

import name.modid.client.FeedPoses;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_572;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Feed, action and hit poses over the vanilla angles, before the hat copies the head.
@Environment(EnvType.CLIENT)
@Mixin(class_572.class)
public abstract class HumanoidModelMixin {
    /**
     * With no ordinal given, the hook runs before every method_17138 call inside method_17087.
     */
    @Inject(
            method = "method_17087(Lnet/minecraft/class_1309;FFFFF)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_630;method_17138(Lnet/minecraft/class_630;)V"))
    private void tvd$feedPoses(class_1309 entity, float limbAngle, float limbDistance, float age,
            float headYaw, float headPitch, CallbackInfo ci) {
        // The cast goes through Object because the mixin class is not statically a class_572.
        FeedPoses.poseHumanoid((class_572<?>) (Object) this, entity);
    }
}
