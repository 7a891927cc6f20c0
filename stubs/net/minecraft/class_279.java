// Stand-in for Minecraft's PostEffectProcessor: a loaded post-processing shader; nothing is loaded or drawn.
package net.minecraft;

public class class_279 {
	private final class_2960 id;

	public class_279(class_2960 id) { this.id = id; }
}
