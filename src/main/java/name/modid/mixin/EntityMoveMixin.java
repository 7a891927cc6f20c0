/*
 * Records the entity's ground flag at the start of every move and, at the end of a self-driven
 * move by a player who passes the further player check, hands that earlier flag to
 * Vampirism.stickToGround.
 */
package name.modid.mixin;

import name.modid.vampire.Vampirism;

import net.minecraft.class_1297;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Remembers whether the entity was on the ground before a self-driven move, so a player
 * can be kept to the ground afterwards.
 */
@Mixin(class_1297.class)
public abstract class EntityMoveMixin {
	/**
	 * Carries the start-of-move flag from the HEAD hook to the TAIL hook of the same call; it is
	 * not saved with the entity.
	 */
	@Unique
	private boolean tvd$wasOnGround;

	@Inject(method = "method_5784", at = @At("HEAD"))
	private void tvd$beforeMove(class_1313 type, class_243 movement, CallbackInfo ci) {
		tvd$wasOnGround = ((class_1297) (Object) this).method_24828();
	}

	@Inject(method = "method_5784", at = @At("TAIL"))
	private void tvd$stickToGround(class_1313 type, class_243 movement, CallbackInfo ci) {
		if (type == class_1313.field_6308
				&& (Object) this instanceof class_1657 player
				&& player.method_7340()) {
			Vampirism.stickToGround(player, tvd$wasOnGround);
		}
	}
}
