/*
 * Wraps the call that method_6268 makes into the horse's method_6752. Riders that
 * VampireMobs.repels rejects reach the original call unchanged. Repelled riders skip it entirely
 * and get false back.
 */
package name.modid.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import name.modid.vampire.VampireMobs;

import net.minecraft.class_1387;
import net.minecraft.class_1496;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Horses throw off a rider they are repelled by instead of bonding with them. */
@Mixin(class_1387.class)
public abstract class HorseTamingMixin {
	@WrapOperation(
		method = "method_6268",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/class_1496;method_6752(Lnet/minecraft/class_1657;)Z"))
	private boolean tvd$throwVampiresOff(class_1496 horse, class_1657 player,
			Operation<Boolean> original) {
		if (!VampireMobs.repels(player)) {
			return original.call(horse, player);
		}

		// For a repelled rider the original call never runs. Instead, method_5772 and then
		// method_6757 run on the horse, and false is returned in its place.
		horse.method_5772();
		horse.method_6757();
		return false;
	}
}
