/*
 * Rescales the tick count that method_7840 hands to method_7722, so a shooter's
 * Vampirism.bowDrawSpeed multiplies the bow's draw time.
 */
package name.modid.mixin;

import com.llamalad7.mixinextras.sugar.Local;

import name.modid.vampire.Vampirism;

import net.minecraft.class_1309;
import net.minecraft.class_1753;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/** Scales the bow's draw time by the shooter's vampiric draw speed. */
@Mixin(class_1753.class)
public abstract class BowItemMixin {
	@ModifyArg(
		method = "method_7840",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1753;method_7722(I)F"))
	private int tvd$vampireDraw(int ticks, @Local(argsOnly = true) class_1309 shooter) {
		return ticks * Vampirism.bowDrawSpeed(shooter);
	}
}
