/*
 * Exposes two private float fields of class_1102, field_5442 and field_5441, through generated
 * getters that other code reaches by casting an instance to this interface.
 */
package name.modid.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1102;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_1102.class)
public interface AbstractSoundInstanceAccessor {
    @Accessor("field_5442")
    float tvd$getVolume();

    @Accessor("field_5441")
    float tvd$getPitch();
}
