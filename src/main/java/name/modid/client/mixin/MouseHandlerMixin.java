package name.modid.client.mixin;

import name.modid.client.TvdVampiresClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// The mouse wheel changes a vampire's speed stage instead of scrolling the hotbar while the speed key is held.
@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
public abstract class MouseHandlerMixin {
    @Inject(method = "method_1598", at = @At("HEAD"), cancellable = true)
    private void tvd$speedStage(long window, double horizontal, double vertical, CallbackInfo ci) {
        if (TvdVampiresClient.onScroll(vertical)) {
            ci.cancel();
        }
    }
}
