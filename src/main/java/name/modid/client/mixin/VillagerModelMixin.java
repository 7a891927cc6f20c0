package name.modid.client.mixin;

import name.modid.client.FeedPoses;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_620;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Feed, action and hit poses of the head and the folded arms, over the vanilla angles.
@Environment(EnvType.CLIENT)
@Mixin(class_620.class)
public abstract class VillagerModelMixin {
    @Inject(method = "method_17087", at = @At("TAIL"))
    private void tvd$feedPoses(class_1297 entity, float limbAngle, float limbDistance, float age,
            float headYaw, float headPitch, CallbackInfo ci) {
        if (entity instanceof class_1309 living) {
            class_630 root = ((class_620<?>) (Object) this).method_32008();
            class_630 arms = root.method_32086("arms");
            // Vanilla never sets the arms, so they start from their model pose each frame.
            arms.field_3654 = -0.75f;
            arms.field_3655 = -1.0f;
            FeedPoses.poseVillager(root.method_32086("head"), arms, living);
        }
    }
}
