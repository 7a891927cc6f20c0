/*
 * Exposes the private int field_18893 of class_4224 through a generated getter, reached by casting
 * an instance to this interface.
 */
package name.modid.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4224;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_4224.class)
public interface ChannelAccessor {
    @Accessor("field_18893")
    int tvd$getSource();
}
