/*
 * Answers the targeted boolean check with false, before any of its own logic runs, for each entity
 * that VampireMobs.repels accepts.
 */
package name.modid.mixin;

import name.modid.vampire.VampireMobs;

import net.minecraft.class_1309;
import net.minecraft.class_1391;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Mobs are not tempted by what a repelling entity holds. */
@Mixin(class_1391.class)
public abstract class AnimalTemptationMixin {
	@Inject(method = "method_6312", at = @At("HEAD"), cancellable = true)
	private void tvd$ignoreVampires(class_1309 entity, CallbackInfoReturnable<Boolean> cir) {
		// Setting a return value on the cancellable callback also cancels the rest of the method.
		// Entities that are not repelled fall through to the unchanged original check.
		if (VampireMobs.repels(entity)) cir.setReturnValue(false);
	}
}
