// Stand-in for Minecraft's DustParticleEffect: a colour and a size.
package net.minecraft;

import org.joml.Vector3f;

public record class_2390(Vector3f color, float scale) implements class_2394 {
	public static final class_2390 field_11188 = new class_2390(new Vector3f(1f, 0f, 0f), 1f);
}
