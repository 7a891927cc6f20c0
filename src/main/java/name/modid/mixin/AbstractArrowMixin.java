/*
 * Intercepts the start of an arrow's entity hit and asks ArrowCatching.tryCatch about the struck
 * entity. When it answers true, the vanilla hit handling is skipped entirely.
 */
package name.modid.mixin;

import name.modid.vampire.ArrowCatching;

import net.minecraft.class_1665;
import net.minecraft.class_3966;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** An arrow that a vampire catches or deflects does not hit him. */
@Mixin(class_1665.class)
public abstract class AbstractArrowMixin {
	@Inject(method = "method_7454", at = @At("HEAD"), cancellable = true)
	private void tvd$catchArrow(class_3966 hit, CallbackInfo ci) {
		if (ArrowCatching.tryCatch((class_1665) (Object) this, hit.method_17782())) {
			// Cancelling at HEAD means none of the vanilla effects of this hit happen.
			ci.cancel();
		}
	}
}
