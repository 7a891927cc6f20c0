/*
 * Changes three points of player behaviour. When eating, the hunger update runs only if
 * VampireFood.onMortalFood allows it. During an attack, VampireCombat.punch runs just before one
 * player call inside it. When the attack returns, a held BrokenOffItem shatters on a living target
 * on the server side, and an emptied main-hand stack is then replaced.
 */
package name.modid.mixin;

import name.modid.item.BrokenOffItem;
import name.modid.vampire.VampireCombat;
import name.modid.vampire.VampireFood;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1702;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class PlayerMixin {
	/** Mortal food only feeds the player when the vampiric food rules allow it. */
	@Redirect(
		method = "method_18866",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1702;method_7579(Lnet/minecraft/class_1792;Lnet/minecraft/class_1799;)V"))
	private void tvd$noMortalFood(class_1702 hunger, class_1792 item, class_1799 stack) {
		// The redirect takes the place of the original call, so when onMortalFood returns false
		// the food gives the player no hunger or saturation.
		if (VampireFood.onMortalFood((class_1657) (Object) this)) {
			hunger.method_7579(item, stack);
		}
	}

	/** Applies the vampiric punch to the struck target. */
	@Inject(
		method = "method_7324",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1657;method_6114(Lnet/minecraft/class_1297;)V"))
	private void tvd$vampireKnockback(class_1297 target, CallbackInfo ci) {
		VampireCombat.punch((class_1657) (Object) this, target);
	}

	/** A broken-off item shatters on the living target it hits; an emptied stack leaves the hand. */
	@Inject(method = "method_7324", at = @At("RETURN"))
	private void tvd$shatterOnSwing(class_1297 target, CallbackInfo ci) {
		class_1657 player = (class_1657) (Object) this;
		class_1799 held = player.method_6047();

		// Skips the client side (world flag true), targets that are not living, and any held item
		// that is not a BrokenOffItem; the pattern variable binds the item for the shatter call.
		if (player.method_37908().field_9236 || !(target instanceof class_1309)
				|| !(held.method_7909() instanceof BrokenOffItem item)) {
			return;
		}

		item.shatter(held, target);
		if (held.method_7960()) {
			// Puts the empty stack into the main hand explicitly, so that a zero-count stack left
			// by the shatter does not stay in it.
			player.method_6122(class_1268.field_5808, class_1799.field_8037);
		}
	}
}
