// Stand-in for Minecraft's AbstractClientPlayerEntity: a player on the client, with its skin and field of view.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_742 extends class_1657 {
	public class_742(class_638 world, GameProfile profile) {
		super(world, new class_2338(0, 64, 0), 0f, profile);
	}

	public class_2960 method_3117() { return new class_2960("textures/entity/player/wide/steve.png"); }
	public String method_3121() { return "default"; }

	/** The FOV change from speed, flying and drawing a bow, as the game computes it. */
	public float method_3118() {
		float f = method_31549().field_7479 ? 1.1f : 1f;
		f *= ((float) method_26825(class_5134.field_23719) / 0.1f + 1f) / 2f;
		if (Float.isNaN(f) || Float.isInfinite(f)) f = 1f;
		if (method_6115() && method_6030().method_31574(class_1802.field_8102)) {
			float g = method_6048() / 20f;
			g = g > 1f ? 1f : g * g;
			f *= 1f - g * 0.15f;
		}
		return f;
	}
}
