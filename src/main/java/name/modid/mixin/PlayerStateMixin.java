/*
 * Overrides two player behaviours while Vampirism reports a state. With KNOCKED_OUT, the pose
 * update is skipped and a fixed pose is set in its place. With CANT_MOVE, the boolean query hooked
 * at its return reports true.
 */
package name.modid.mixin;

import name.modid.vampire.VampireStates;
import name.modid.vampire.Vampirism;

import net.minecraft.class_1657;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class PlayerStateMixin {
	/** A knocked-out player is held in a fixed pose. */
	@Inject(method = "method_7318", at = @At("HEAD"), cancellable = true)
	private void tvd$knockedOut(CallbackInfo ci) {
		class_1657 player = (class_1657) (Object) this;
		if (Vampirism.hasState(player, VampireStates.KNOCKED_OUT)) {
			player.method_18380(class_4050.field_18078);
			// Cancelling after the pose is set stops the vanilla update from replacing it on this
			// call.
			ci.cancel();
		}
	}

	/** A helpless player cannot move. */
	@Inject(method = "method_6062", at = @At("RETURN"), cancellable = true)
	private void tvd$helpless(CallbackInfoReturnable<Boolean> cir) {
		if (Vampirism.hasState((class_1657) (Object) this, VampireStates.CANT_MOVE)) {
			cir.setReturnValue(true);
		}
	}
}
