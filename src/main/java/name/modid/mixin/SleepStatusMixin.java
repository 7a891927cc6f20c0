/*
 * At method entry, replaces the player list argument of method_33814 with a copy that drops every
 * DummyPlayer, so the rest of the method counts only the remaining players.
 */
package name.modid.mixin;

import java.util.List;

import name.modid.testing.DummyPlayer;

import net.minecraft.class_3222;
import net.minecraft.class_5838;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** Dummy players are left out of the sleep count. */
@Mixin(class_5838.class)
public abstract class SleepStatusMixin {
	@ModifyVariable(method = "method_33814", at = @At("HEAD"), argsOnly = true)
	private List<class_3222> tvd$ignoreDummies(List<class_3222> players) {
		// The result from toList is unmodifiable. An empty input yields an empty list.
		return players.stream().filter(player -> !(player instanceof DummyPlayer)).toList();
	}
}
