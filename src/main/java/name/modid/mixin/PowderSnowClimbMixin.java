/*
 * Extends two checks on living entities for vampire players standing in powder snow. The climbing
 * result of method_6101 is forced to true when it would be false. Inside method_18801, a block
 * test against field_16492 is answered true when the tested state is field_27879. Both depend on
 * tvd$vampireInPowderSnow, which reads the entity's current block state on every call.
 */
package name.modid.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import name.modid.vampire.Vampirism;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * A vampire inside powder snow can climb it, and descends through it as it would
 * through scaffolding.
 */
@Mixin(class_1309.class)
public abstract class PowderSnowClimbMixin {
	@Unique
	private boolean tvd$vampireInPowderSnow() {
		// The cast through Object reaches the target instance. Only players pass, and
		// Vampirism.isVampire is checked before the block lookup.
		class_1309 self = (class_1309) (Object) this;
		return self instanceof class_1657 player
				&& Vampirism.isVampire(player)
				&& self.method_36601().method_27852(class_2246.field_27879);
	}

	@Inject(method = "method_6101", at = @At("RETURN"), cancellable = true)
	private void tvd$climbPowderSnow(CallbackInfoReturnable<Boolean> cir) {
		// Only a false result is upgraded; an original true stays as it is. When method_7325
		// returns true on the entity, no override happens.
		if (!cir.getReturnValueZ()
				&& !((class_1309) (Object) this).method_7325()
				&& tvd$vampireInPowderSnow()) {
			cir.setReturnValue(true);
		}
	}

	@WrapOperation(
		method = "method_18801",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2680;method_27852(Lnet/minecraft/class_2248;)Z"))
	private boolean tvd$descendLikeScaffolding(class_2680 state, class_2248 block,
											   Operation<Boolean> original) {
		// The block argument is checked first so that other method_27852 calls in method_18801 go
		// straight to the original. Both the tested state and the entity's own block state must be
		// field_27879.
		if (block == class_2246.field_16492
				&& state.method_27852(class_2246.field_27879)
				&& tvd$vampireInPowderSnow()) {
			return true;
		}
		return original.call(state, block);
	}
}
