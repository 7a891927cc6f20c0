/*
 * Three hooks adjust method_3118 on class_742 in the order its body runs. Two wrap calls inside
 * it: the attribute value it reads is multiplied by VampireFov.speedFactor, and the int from
 * method_6048 is multiplied by Vampirism.bowDrawSpeed. A third hands the finished float to
 * VampireFov.cap, whose result replaces the return value, so the cap sees a value already built
 * from both scaled inputs. The mixin keeps no state of its own.
 */
package name.modid.client.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import name.modid.client.VampireFov;
import name.modid.vampire.Vampirism;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1320;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_742.class)
public abstract class AbstractClientPlayerMixin {

    // Scales the attribute value feeding the FOV by VampireFov's speed factor.
    @WrapOperation(
            method = "method_3118",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_742;method_26825(Lnet/minecraft/class_1320;)D"))
    private double tvd$steadyFov(class_742 player, class_1320 attribute,
                                 Operation<Double> original) {
        // The factor multiplies whatever the wrapped call returns, so a factor of 1 leaves it
        // unchanged; e.g. a read of 0.1 with factor 0.5 becomes 0.05 before method_3118 goes on.
        return original.call(player, attribute) * VampireFov.speedFactor(player);
    }

    // Multiplies the item-use ticks seen by the FOV code by the vampire's bow draw speed.
    @WrapOperation(
            method = "method_3118",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_742;method_6048()I"))
    private int tvd$quickDraw(class_742 player, Operation<Integer> original) {
        // This is integer multiplication: a draw speed of 2 turns a returned 10 into 20, and a
        // speed of 0 makes every such call report 0.
        return original.call(player) * Vampirism.bowDrawSpeed(player);
    }

    // Lets VampireFov cap the final FOV modifier.
    @Inject(method = "method_3118", at = @At("RETURN"), cancellable = true)
    private void tvd$capFov(CallbackInfoReturnable<Float> cir) {
        // Runs at each return of method_3118; the cast through Object is how the mixin reaches the
        // target instance to pass it on.
        cir.setReturnValue(VampireFov.cap((class_742) (Object) this, cir.getReturnValueF()));
    }
}
