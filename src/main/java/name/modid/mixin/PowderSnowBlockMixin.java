package name.modid.mixin;

import name.modid.vampire.Vampirism;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_5635;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Vampires walk on powder snow and are not affected by it. */
@Mixin(class_5635.class)
public abstract class PowderSnowBlockMixin {
	/** Vampires can walk on powder snow. */
	@Inject(method = "method_32355", at = @At("HEAD"), cancellable = true)
	private static void tvd$vampiresWalkOnIt(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
		if (entity instanceof class_1657 player && Vampirism.isVampire(player)) {
			cir.setReturnValue(true);
		}
	}

	/** Touching powder snow has no effect on a vampire. */
	@Inject(method = "method_9548", at = @At("HEAD"), cancellable = true)
	private void tvd$noEffectOnVampires(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity,
										CallbackInfo ci) {
		if (entity instanceof class_1657 player && Vampirism.isVampire(player)) {
			ci.cancel();
		}
	}
}
