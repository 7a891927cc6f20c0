/*
 * Makes the begging check at method_6244 return false at its start for any player that
 * VampireMobs.repels accepts. All other players get the original result.
 */
package name.modid.mixin;

import name.modid.vampire.VampireMobs;

import net.minecraft.class_1337;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Begging mobs ignore players they are repelled by. */
@Mixin(class_1337.class)
public abstract class BegGoalMixin {
	@Inject(method = "method_6244", at = @At("HEAD"), cancellable = true)
	private void tvd$ignoreVampires(class_1657 player, CallbackInfoReturnable<Boolean> cir) {
		// Setting the value cancels the original method, so none of its begging logic runs for a
		// repelled player.
		if (VampireMobs.repels(player)) cir.setReturnValue(false);
	}
}
