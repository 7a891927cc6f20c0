/*
 * Makes the sensor's player check at method_33215 return false at its start whenever
 * VampireMobs.repels accepts the player. Other players reach the original test.
 */
package name.modid.mixin;

import name.modid.vampire.VampireMobs;

import net.minecraft.class_1657;
import net.minecraft.class_5760;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The tempting sensor ignores players the mob is repelled by. */
@Mixin(class_5760.class)
public abstract class TemptingSensorMixin {
	@Inject(method = "method_33215", at = @At("HEAD"), cancellable = true)
	private void tvd$ignoreVampires(class_1657 player, CallbackInfoReturnable<Boolean> cir) {
		// Setting the value cancels the original method, so its temptation test never runs for a
		// repelled player.
		if (VampireMobs.repels(player)) cir.setReturnValue(false);
	}
}
