// Stand-in for Minecraft's MathHelper.
package net.minecraft;

public class class_3532 {
	public static float method_15355(float f) { return (float) Math.sqrt(f); }
	public static float method_15363(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
	public static float method_16439(float delta, float a, float b) { return a + delta * (b - a); }
	public static double method_16436(double delta, double a, double b) { return a + delta * (b - a); }

	public static float method_15393(float degrees) {
		float f = degrees % 360.0F;
		if (f >= 180.0F) f -= 360.0F;
		if (f < -180.0F) f += 360.0F;
		return f;
	}

	public static float method_15381(float a, float b) { return method_15393(b - a); }

	public static float method_15388(float from, float to, float step) {
		float d = method_15381(from, to);
		return from + Math.max(-step, Math.min(step, d));
	}
}
