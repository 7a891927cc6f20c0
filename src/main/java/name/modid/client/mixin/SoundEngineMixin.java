/*
 * Wraps the call in method_4854 that hands a Consumer of class_4224 to method_19735, and reads the
 * class_1113 argument of method_4854 through @Local. When SoundMuffling.muffles returns true, the
 * consumer is extended rather than replaced.
 */
package name.modid.client.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.function.Consumer;

import name.modid.client.SoundMuffling;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1113;
import net.minecraft.class_1140;
import net.minecraft.class_4224;
import net.minecraft.class_4235;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Environment(EnvType.CLIENT)
@Mixin(class_1140.class)
public abstract class SoundEngineMixin {
    // For muffled sounds, SoundMuffling's channel setup runs after the vanilla one.
    @WrapOperation(
            method = "method_4854",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_4235$class_4236;method_19735(Ljava/util/function/Consumer;)V"))
    private void tvd$muffle(class_4235.class_4236 handle, Consumer<class_4224> command,
                            Operation<Void> original, @Local(argsOnly = true) class_1113 instance) {
        if (SoundMuffling.muffles(instance)) {
            // andThen runs the vanilla consumer first and then SoundMuffling.muffle on the same
            // class_4224, so the muffling is applied on top of vanilla's setup.
            command = command.andThen(SoundMuffling::muffle);
        }
        // Always called once, with either the original or the extended consumer.
        original.call(handle, command);
    }
}
