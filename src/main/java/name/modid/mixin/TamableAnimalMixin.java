package name.modid.mixin;

import name.modid.vampire.VampireMobs;

import net.minecraft.class_1321;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Tamable creatures refuse to be tamed by a player they are repelled by. */
@Mixin(class_1321.class)
public abstract class TamableAnimalMixin {
	@Inject(method = "method_6170", at = @At("HEAD"), cancellable = true)
	private void tvd$refuseVampires(class_1657 player, CallbackInfo ci) {
		if (VampireMobs.repels(player)) ci.cancel();
	}
}
