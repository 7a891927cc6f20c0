/*
 * Casting a class_1496 to this interface lets outside code read its field_6962 through a generated
 * getter.
 */
package name.modid.mixin;

import net.minecraft.class_1277;
import net.minecraft.class_1496;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes a horse's inventory. */
@Mixin(class_1496.class)
public interface AbstractHorseAccessor {
	@Accessor("field_6962")
	class_1277 tvd$getInventory();
}
