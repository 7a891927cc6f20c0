/*
 * Adjusts three player values. Air speed is scaled down while the DESICCATED state holds.
 * Block-breaking speed is multiplied by Vampirism.miningMultiplier. For a vampire, whether it may
 * eat is decided only by VampireFood.isTrickster.
 */
package name.modid.mixin;

import name.modid.vampire.VampireFood;
import name.modid.vampire.VampireStates;
import name.modid.vampire.Vampirism;

import net.minecraft.class_1657;
import net.minecraft.class_2680;
import net.minecraft.class_5134;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class PlayerMovementMixin {
	/** While desiccated, air speed shrinks by the same share as the current movement speed. */
	@Inject(method = "method_49484", at = @At("RETURN"), cancellable = true)
	private void tvd$desiccatedAirSpeed(CallbackInfoReturnable<Float> cir) {
		class_1657 player = (class_1657) (Object) this;

		// Returns early when the abilities flag is set or the state is absent, which leaves the
		// vanilla air speed unchanged.
		if (player.method_31549().field_7479 || !Vampirism.hasState(player, VampireStates.DESICCATED)) {
			return;
		}

		double base = player.method_26826(class_5134.field_23719);
		// Guards the division below against a zero or negative base value.
		if (base <= 0d) {
			return;
		}

		// Ratio of the current attribute value to its base, capped at 1 so a speed boost never
		// raises air speed; for example, base 0.1 and current 0.05 give 0.5, which halves air
		// speed.
		double share = Math.min(1d, player.method_26825(class_5134.field_23719) / base);
		cir.setReturnValue((float) (cir.getReturnValueF() * share));
	}

	/** Applies the vampiric mining speed multiplier. */
	@Inject(method = "method_7351", at = @At("RETURN"), cancellable = true)
	private void tvd$vampireMining(class_2680 block, CallbackInfoReturnable<Float> cir) {
		float multiplier = Vampirism.miningMultiplier((class_1657) (Object) this);
		if (multiplier != 1f) {
			cir.setReturnValue(cir.getReturnValueF() * multiplier);
		}
	}

	/** A vampire may only eat when it is a trickster. */
	@Inject(method = "method_7332", at = @At("HEAD"), cancellable = true)
	private void tvd$vampireAppetite(boolean canAlwaysEat, CallbackInfoReturnable<Boolean> cir) {
		class_1657 player = (class_1657) (Object) this;
		// Non-vampires keep the vanilla answer, including its canAlwaysEat handling.
		if (Vampirism.isVampire(player)) {
			cir.setReturnValue(VampireFood.isTrickster(player));
		}
	}
}
