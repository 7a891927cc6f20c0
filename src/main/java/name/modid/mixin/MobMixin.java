package name.modid.mixin;

import name.modid.vampire.BloodFeeding;
import name.modid.vampire.VampireCompulsion;

import net.minecraft.class_1308;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** A held mob's AI is off; a mob under a kill order is driven by the order instead of its goals. */
@Mixin(class_1308.class)
public abstract class MobMixin {
	@Inject(method = "method_5958", at = @At("HEAD"), cancellable = true)
	private void tvd$heldOrCompelled(CallbackInfo ci) {
		class_1308 mob = (class_1308) (Object) this;
		if (BloodFeeding.isHeld(mob)) {
			ci.cancel();
		} else if (!mob.method_37908().field_9236 && VampireCompulsion.hasKillOrder(mob)) {
			VampireCompulsion.driveMob(mob);
			ci.cancel();
		}
	}
}
