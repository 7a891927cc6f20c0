package name.modid.client.mixin;

import name.modid.client.TvdVampiresClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public abstract class MinecraftMixin {
    // Helpless players do not attack; a caught arrow is thrown instead of attacking.
    @Inject(method = "method_1536", at = @At("HEAD"), cancellable = true)
    private void tvd$attackKey(CallbackInfoReturnable<Boolean> cir) {
        if (TvdVampiresClient.cannotAttack() || TvdVampiresClient.onAttackKey()) {
            cir.setReturnValue(false);
        }
    }

    // A caught arrow is dropped instead of using the held item.
    @Inject(method = "method_1583", at = @At("HEAD"), cancellable = true)
    private void tvd$useKey(CallbackInfo ci) {
        if (TvdVampiresClient.onUseKey()) {
            ci.cancel();
        }
    }

    // No block breaking with the attack key held while an arrow is held.
    @Inject(method = "method_1590", at = @At("HEAD"), cancellable = true)
    private void tvd$noBreaking(boolean breaking, CallbackInfo ci) {
        if (TvdVampiresClient.holdingArrow()) {
            ci.cancel();
        }
    }
}
