// Stand-in for Satin's ManagedShaderEffect: a post effect that keeps its uniforms; it draws nothing, and is errored
// when its post-effect file is not on the class path.
package ladysnake.satin.api.managed;

import net.minecraft.class_279;
import net.minecraft.class_2960;

import java.util.HashMap;
import java.util.Map;

public final class ManagedShaderEffect {
	private final class_279 shaderEffect;
	private final Map<String, ManagedFramebuffer> targets = new HashMap<>();
	private final Map<String, float[]> uniforms = new HashMap<>();
	private final boolean errored;

	ManagedShaderEffect(class_2960 location) {
		this.shaderEffect = new class_279(location);
		this.errored = getClass().getClassLoader().getResource("assets/" + location.method_12836() + "/" + location.method_12832()) == null;
	}

	public class_279 getShaderEffect() { return shaderEffect; }
	public boolean isErrored() { return errored; }

	public void render(float tickDelta) {}

	public synchronized ManagedFramebuffer getTarget(String name) { return targets.computeIfAbsent(name, ManagedFramebuffer::new); }

	public void setUniformValue(String name, float value) { uniforms.put(name, new float[] {value}); }
	public void setUniformValue(String name, float a, float b) { uniforms.put(name, new float[] {a, b}); }

	/** The uniform's last value (null when never set). */
	public float[] uniform(String name) { return uniforms.get(name); }
}
