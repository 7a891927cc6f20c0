/*
 * Both hooks on class_1144 ask ClientSounds.swap at the start of method_4873 and of method_4872. A
 * true result cancels the call, so vanilla never handles that sound.
 */
package name.modid.client.mixin;

import name.modid.client.ClientSounds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1113;
import net.minecraft.class_1144;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// ClientSounds may take over a sound, immediate or delayed, before vanilla plays it.
@Environment(EnvType.CLIENT)
@Mixin(class_1144.class)
public abstract class SoundManagerMixin {
    @Inject(method = "method_4873", at = @At("HEAD"), cancellable = true)
    private void tvd$classicSounds(class_1113 sound, CallbackInfo ci) {
        if (ClientSounds.swap(sound)) {
            ci.cancel();
        }
    }

    @Inject(method = "method_4872", at = @At("HEAD"), cancellable = true)
    private void tvd$classicSoundsLater(class_1113 sound, int delay, CallbackInfo ci) {
        // The delay is not passed on; in both the immediate and the delayed path, swap sees only
        // the sound.
        if (ClientSounds.swap(sound)) {
            ci.cancel();
        }
    }
}
