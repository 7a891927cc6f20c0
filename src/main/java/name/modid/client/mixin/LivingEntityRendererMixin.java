/*
 * Adjusts how living entities are drawn on the client according to vampire state. One paleness
 * value, derived from the entity's blood fraction, drives both the model colour multipliers and
 * the white overlay progress. Desiccated players bypass it with a fixed tint, and a separate hook
 * suppresses name tags for entities the blur hides.
 */
package name.modid.client.mixin;

import name.modid.client.ClientVampire;
import name.modid.client.VampireBlur;
import name.modid.vampire.VampireStates;
import name.modid.vampire.Vampirism;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Environment(EnvType.CLIENT)
@Mixin(class_922.class)
public abstract class LivingEntityRendererMixin {
    // Desiccated players get a fixed model tint; otherwise the colour darkens with paleness.
    @ModifyArgs(
        method = "method_4054(Lnet/minecraft/class_1309;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_583;method_2828(Lnet/minecraft/class_4587;Lnet/minecraft/class_4588;IIFFFF)V"))
    private void tvd$tint(Args args, class_1309 entity, float entityYaw, float partialTicks,
                          class_4587 poseStack, class_4597 buffer, int packedLight) {
        if (entity instanceof class_1657 player && Vampirism.hasState(player, VampireStates.DESICCATED)) {
            // Indices 4 to 6 are the first three float arguments of the model render call, and
            // index 7 is left as passed. Returning here keeps paleness from stacking on the fixed
            // tint.
            args.set(4, 0.62f);
            args.set(5, 0.6f);
            args.set(6, 0.62f);
            return;
        }
        float pale = tvd$paleness(entity);
        if (pale > 0f) {
            // At paleness 0.5 the factors are 0.89, 0.94 and 0.99, so the first channel dims most.
            args.set(4, (float) args.get(4) * (1f - 0.22f * pale));
            args.set(5, (float) args.get(5) * (1f - 0.12f * pale));
            args.set(6, (float) args.get(6) * (1f - 0.02f * pale));
        }
    }

    // Raises the white overlay progress to at least 0.32 * paleness.
    @Inject(method = "method_23185", at = @At("RETURN"), cancellable = true)
    private void tvd$pallor(class_1309 entity, float tickDelta, CallbackInfoReturnable<Float> cir) {
        float pale = tvd$paleness(entity);
        if (pale > 0f) {
            // Taking the maximum keeps any higher value the original method returned. At paleness
            // 0.5 the floor is 0.16.
            cir.setReturnValue(Math.max(cir.getReturnValueF(), 0.32f * pale));
        }
    }

    // Entities hidden by the blur show no name tag.
    @Inject(method = "method_4055(Lnet/minecraft/class_1309;)Z", at = @At("HEAD"), cancellable = true)
    private void tvd$hideBlurredNames(class_1309 entity, CallbackInfoReturnable<Boolean> cir) {
        // Runs at the method head, so a hidden entity skips the vanilla check entirely; otherwise
        // the check proceeds unchanged.
        if (VampireBlur.hidesName(entity)) {
            cir.setReturnValue(false);
        }
    }

    @Unique
    private static float tvd$paleness(class_1309 entity) {
        // 0 at 80% blood or more, rising to 1 at 20% blood.
        float blood = ClientVampire.bloodFraction(entity.method_5628());
        // Blood 0.5 gives (0.8 - 0.5) / 0.6 = 0.5. Blood below 0.2 would give more than 1, so it
        // is clamped.
        return blood >= 0.8f ? 0f : Math.min(1f, (0.8f - blood) / 0.6f);
    }
}
