// Stand-in for Satin's ManagedFramebuffer: a named target of a shader effect, the size of the window; its render
// layers are the given layers drawn into this target.
package ladysnake.satin.api.managed;

import net.minecraft.class_1921;
import net.minecraft.class_276;
import net.minecraft.class_6367;

public final class ManagedFramebuffer {
	private final String name;
	private final class_276 framebuffer = new class_6367(854, 480, true, false);

	ManagedFramebuffer(String name) { this.name = name; }

	public class_276 getFramebuffer() { return framebuffer; }

	/** The layer drawing what the given layer draws into this target. */
	public class_1921 getRenderLayer(class_1921 base) { return class_1921.of(base.name() + "@" + name, base.texture()); }
}
