// Stand-in for Minecraft's RenderLayer: a named layer and its texture; one object per name and texture.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class class_1921 {
	private static final Map<String, class_1921> LAYERS = new HashMap<>();
	private final String name;
	private final class_2960 texture;

	protected class_1921(String name, class_2960 texture) {
		this.name = name;
		this.texture = texture;
	}

	/** The layer of this name and texture (null for none). */
	public static synchronized class_1921 of(String name, class_2960 texture) {
		// Only the name and texture are kept; the game's layers also set render state.
		return LAYERS.computeIfAbsent(name + "|" + texture, k -> new class_1921(name, texture));
	}

	public static class_1921 method_23026(class_2960 texture) { return of("eyes", texture); }
	public static class_1921 method_23578(class_2960 texture) { return of("entity_cutout_no_cull", texture); }
	public static class_1921 method_23580(class_2960 texture) { return of("entity_translucent", texture); }

	public String name() { return name; }
	public class_2960 texture() { return texture; }

	@Override public String toString() { return "RenderLayer[" + name + ":" + Objects.toString(texture, "") + "]"; }
}
