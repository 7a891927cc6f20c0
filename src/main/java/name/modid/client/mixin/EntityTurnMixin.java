/*
 * Cancels method_5872 on class_1297 at its start when the entity is the client's field_1724 and
 * TvdVampiresClient.gazeLocked() returns true, so none of its body runs.
 */
package name.modid.client.mixin;

import name.modid.client.TvdVampiresClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Blocks mouse turning of the local player while the gaze is locked.
@Environment(EnvType.CLIENT)
@Mixin(class_1297.class)
public abstract class EntityTurnMixin {
    @Inject(method = "method_5872", at = @At("HEAD"), cancellable = true)
    private void tvd$heldInGaze(double yRot, double xRot, CallbackInfo ci) {
        // The identity check comes first, so every other entity runs method_5872 normally and
        // gazeLocked is only asked about the local player.
        if ((Object) this == class_310.method_1551().field_1724 && TvdVampiresClient.gazeLocked()) {
            ci.cancel();
        }
    }
}
