/*
 * Wraps each call in method_22977 to method_3954 of class_898 and replaces only the buffer
 * argument with what VampireBlur.redirect returns for that entity, camera position and pose stack.
 * Every other argument passes through unchanged, and the original call always runs exactly once.
 * The entity is therefore drawn as before, except for where its output goes.
 */
package name.modid.client.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import name.modid.client.VampireBlur;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_761;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

// VampireBlur may swap the buffer an entity is rendered into.
@Environment(EnvType.CLIENT)
@Mixin(class_761.class)
public abstract class LevelRendererMixin {
    @WrapOperation(
            method = "method_22977",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_898;method_3954(Lnet/minecraft/class_1297;DDDFFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V"))
    private void tvd$smearVampires(class_898 dispatcher, class_1297 entity, double camX, double camY, double camZ,
                                   float yaw, float tickDelta, class_4587 poses, class_4597 buffers, int light,
                                   Operation<Void> original) {
        // redirect is evaluated before the original call, so anything it does with poses or
        // buffers happens before the entity draws.
        original.call(dispatcher, entity, camX, camY, camZ, yaw, tickDelta, poses,
                VampireBlur.redirect(entity, camX, camY, camZ, poses, buffers), light);
    }
}
