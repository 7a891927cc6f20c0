/*
 * Generates a setter that writes a tick count into the server player's field_13998
 * spawn-invulnerability timer.
 */
package name.modid.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the server player's spawn-invulnerability timer. */
@Mixin(class_3222.class)
public interface ServerPlayerAccessor {
	@Accessor("field_13998")
	void tvd$setSpawnInvulnerableTime(int ticks);
}
