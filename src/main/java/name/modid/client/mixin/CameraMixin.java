/*
 * Two hooks on class_4184. One replaces the value method_19334 returns with field_27888 whenever
 * it would be field_27887 and the client's field_1724 is a vampire. The other adds CameraShake
 * offsets to the rotation after method_19321 finishes, using the three shadowed methods as the
 * target's own setter and getters.
 */
package name.modid.client.mixin;

import name.modid.client.CameraShake;
import name.modid.vampire.Vampirism;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_5636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class CameraMixin {
    @Shadow
    protected abstract void method_19325(float yaw, float pitch);

    @Shadow
    public abstract float method_19330();

    @Shadow
    public abstract float method_19329();

    // Vampires see no powder snow overlay.
    @Inject(method = "method_19334", at = @At("RETURN"), cancellable = true)
    private void tvd$clearPowderSnow(CallbackInfoReturnable<class_5636> cir) {
        // field_1724 is checked for null before Vampirism.isVampire is called, so the swap is
        // skipped when the client has none.
        if (cir.getReturnValue() == class_5636.field_27887
                && class_310.method_1551().field_1724 != null
                && Vampirism.isVampire(class_310.method_1551().field_1724)) {
            cir.setReturnValue(class_5636.field_27888);
        }
    }

    // After the whole camera update, adds the current shake offsets to the rotation.
    @Inject(method = "method_19321", at = @At("TAIL"))
    private void tvd$shake(class_1922 area, class_1297 focusedEntity,
                           boolean thirdPerson, boolean inverseView, float tickDelta, CallbackInfo ci) {
        float[] offsets = CameraShake.offsets();
        // With a null array, the rotation set by method_19321 is left untouched.
        if (offsets != null) {
            // offsets[0] is added to the value of method_19330 and passed as yaw, offsets[1] to
            // method_19329 as pitch; e.g. 90 with an offset of 1.5 becomes 91.5. Because this runs
            // at TAIL, it builds on the rotation the rest of method_19321 has already set.
            method_19325(method_19330() + offsets[0], method_19329() + offsets[1]);
        }
    }
}
