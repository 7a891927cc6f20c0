package name.modid.mixin;

import name.modid.vampire.Blood;
import name.modid.vampire.BloodHolder;
import name.modid.vampire.VampireCombat;
import name.modid.vampire.VampireCompulsion;
import name.modid.vampire.Vampirism;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_3610;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityMixin implements BloodHolder {
	@Unique
	private float tvd$blood = -1f;

	@Override
	public float tvdGetBlood() {
		return tvd$blood;
	}

	@Override
	public void tvdSetBlood(float blood) {
		tvd$blood = blood;
	}

	@Inject(method = "method_5652", at = @At("TAIL"))
	private void tvd$saveBlood(class_2487 tag, CallbackInfo ci) {
		if (tvd$blood >= 0f) {
			// Only non-negative values reach the tag, so the load below sees the key only for
			// entities that had blood.
			tag.method_10548("tvd-vampires:Blood", tvd$blood);
		}
	}

	@Inject(method = "method_5749", at = @At("TAIL"))
	private void tvd$loadBlood(class_2487 tag, CallbackInfo ci) {
		// With no key present the field keeps its -1 default, not 0.
		if (tag.method_10545("tvd-vampires:Blood")) {
			tvd$blood = tag.method_10583("tvd-vampires:Blood");
		}
	}

	@Inject(method = "method_5773", at = @At("TAIL"))
	private void tvd$tickBlood(CallbackInfo ci) {
		class_1309 self = (class_1309) (Object) this;
		// Runs only while field_9236 is false, and once per 20 values of field_6012 (0, 20, 40…).
		if (!self.method_37908().field_9236 && self.field_6012 % 20 == 0) {
			Blood.tick(self);
		}
	}

	/** Keeps a mob from attacking a target that vampirism or compulsion rules out. */
	@Inject(method = "method_18395(Lnet/minecraft/class_1309;)Z", at = @At("HEAD"), cancellable = true)
	private void tvd$undeadTruce(class_1309 target, CallbackInfoReturnable<Boolean> cir) {
		class_1309 self = (class_1309) (Object) this;
		// Either rule alone is enough; returning false here skips the original method entirely.
		if (Vampirism.undeadIgnores(self, target) || VampireCompulsion.forbidsAttack(self, target)) {
			cir.setReturnValue(false);
		}
	}

	/** Cancels damage that the vampiric combat rules block. */
	@Inject(method = "method_5643", at = @At("HEAD"), cancellable = true)
	private void tvd$blockDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
		if (VampireCombat.blockDamage((class_1309) (Object) this, source)) {
			// Returning false at the head skips the original damage handling altogether.
			cir.setReturnValue(false);
		}
	}

	/** Lets the vampiric combat rules adjust incoming damage. */
	@ModifyVariable(method = "method_5643", at = @At("HEAD"), argsOnly = true, ordinal = 0)
	private float tvd$vampireDamage(float amount, class_1282 source) {
		// The returned value replaces the amount argument for the rest of the original method.
		return VampireCombat.modifyDamage((class_1309) (Object) this, source, amount);
	}

	/** The vampiric combat rules may decide whether a killing blow is survived. */
	@Inject(method = "method_6095", at = @At("HEAD"), cancellable = true)
	private void tvd$immortality(class_1282 source, CallbackInfoReturnable<Boolean> cir) {
		Boolean survived = VampireCombat.deathOverride((class_1309) (Object) this, source);
		// Null means no opinion and the original runs; true or false replaces its result outright.
		if (survived != null) {
			cir.setReturnValue(survived);
		}
	}

	/** Caps the armor value under the vampiric combat rules. */
	@Inject(method = "method_6096", at = @At("RETURN"), cancellable = true)
	private void tvd$capArmor(CallbackInfoReturnable<Integer> cir) {
		// Runs on every return, so the capped value always replaces the computed one.
		cir.setReturnValue(VampireCombat.capArmor((class_1309) (Object) this, cir.getReturnValueI()));
	}

	/** Vampires do not breathe, and so never run out of air underwater. */
	@Inject(method = "method_6094", at = @At("HEAD"), cancellable = true)
	private void tvd$noBreathing(CallbackInfoReturnable<Boolean> cir) {
		// Non-players and non-vampires keep the original check.
		if ((Object) this instanceof class_1657 player && Vampirism.isVampire(player)) {
			cir.setReturnValue(true);
		}
	}

	/** Players jump by their vampiric multiplier; compelled mobs jump weakly or not at all. */
	@Inject(method = "method_6106", at = @At("RETURN"), cancellable = true)
	private void tvd$vampireJump(CallbackInfoReturnable<Float> cir) {
		if ((Object) this instanceof class_1657 player) {
			float multiplier = Vampirism.jumpMultiplier(player);
			// A multiplier of 1.5 turns 0.42 into 0.63; 1 leaves the result alone.
			if (multiplier != 1f) {
				cir.setReturnValue(cir.getReturnValueF() * multiplier);
			}
		} else if ((Object) this instanceof class_1309 living) {
			// Being still wins over suffocating, so a mob in both states cannot jump.
			if (VampireCompulsion.isStill(living)) cir.setReturnValue(0f);
			else if (VampireCompulsion.isSuffocating(living)) cir.setReturnValue(cir.getReturnValueF() * VampireCompulsion.SUFFOCATING_JUMP);
		}
	}

	/** Players who step up blocks get a step height of at least one block. */
	@Inject(method = "method_49476", at = @At("RETURN"), cancellable = true)
	private void tvd$sprintStep(CallbackInfoReturnable<Float> cir) {
		if ((Object) this instanceof class_1657 player && Vampirism.stepsUpBlocks(player)) {
			// Math.max never lowers a step height that is already higher.
			cir.setReturnValue(Math.max(cir.getReturnValueF(), Vampirism.SPRINT_STEP_HEIGHT));
		}
	}

	/** Lets a running vampire walk on water. */
	@Inject(method = "method_26319", at = @At("HEAD"), cancellable = true)
	private void tvd$runOnWater(class_3610 fluid, CallbackInfoReturnable<Boolean> cir) {
		if (Vampirism.isRunningOnWater((class_1309) (Object) this, fluid)) {
			cir.setReturnValue(true);
		}
	}

	/** Vampires take fall damage only beyond their safe-fall bonus. */
	@ModifyVariable(method = "method_23329", at = @At("HEAD"), argsOnly = true, ordinal = 0)
	private float tvd$vampireSafeFall(float fallDistance) {
		if ((Object) this instanceof class_1657 player && Vampirism.isVampire(player)) {
			// A fall of 10 with a bonus of 3 counts as 7; a bonus above the distance gives a
			// negative value.
			return fallDistance - Vampirism.safeFallBonus(player);
		}
		return fallDistance;
	}
}
