// Stand-in for Satin's ShaderEffectManager: hands out managed shader effects by id (one per id).
package ladysnake.satin.api.managed;

import net.minecraft.class_2960;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ShaderEffectManager {
	private static final ShaderEffectManager INSTANCE = new ShaderEffectManager();
	private final Map<class_2960, ManagedShaderEffect> effects = new LinkedHashMap<>();

	public static ShaderEffectManager getInstance() { return INSTANCE; }

	public synchronized ManagedShaderEffect manage(class_2960 location) { return effects.computeIfAbsent(location, ManagedShaderEffect::new); }

	/** Every managed effect, by id. */
	public Map<class_2960, ManagedShaderEffect> effects() { return effects; }
}
