// Stand-in for Minecraft's Vec3d: an immutable vector of doubles.
package net.minecraft;

import org.joml.Vector3f;

public class class_243 {
	public static final class_243 field_1353 = new class_243(0, 0, 0);
	public final double field_1352;
	public final double field_1351;
	public final double field_1350;

	public class_243(double x, double y, double z) {
		field_1352 = x;
		field_1351 = y;
		field_1350 = z;
	}

	public static class_243 method_1030(float pitch, float yaw) {
		float f = (float) Math.cos(-yaw * 0.017453292F - (float) Math.PI);
		float g = (float) Math.sin(-yaw * 0.017453292F - (float) Math.PI);
		float h = (float) -Math.cos(-pitch * 0.017453292F);
		float i = (float) Math.sin(-pitch * 0.017453292F);
		return new class_243(g * h, i, f * h);
	}

	public class_243 method_1019(class_243 v) { return method_1031(v.field_1352, v.field_1351, v.field_1350); }
	public class_243 method_1031(double x, double y, double z) { return new class_243(field_1352 + x, field_1351 + y, field_1350 + z); }
	public class_243 method_1020(class_243 v) { return method_1031(-v.field_1352, -v.field_1351, -v.field_1350); }
	public class_243 method_1021(double f) { return new class_243(field_1352 * f, field_1351 * f, field_1350 * f); }
	public class_243 method_18805(double x, double y, double z) { return new class_243(field_1352 * x, field_1351 * y, field_1350 * z); }
	public double method_1022(class_243 v) { return Math.sqrt(method_1025(v)); }
	public double method_1025(class_243 v) {
		double x = v.field_1352 - field_1352, y = v.field_1351 - field_1351, z = v.field_1350 - field_1350;
		return x * x + y * y + z * z;
	}
	public double method_1026(class_243 v) { return field_1352 * v.field_1352 + field_1351 * v.field_1351 + field_1350 * v.field_1350; }
	public double method_1027() { return method_1026(this); }
	public double method_1033() { return Math.sqrt(method_1027()); }
	public double method_37267() { return field_1352 * field_1352 + field_1350 * field_1350; }
	public class_243 method_1029() {
		double l = method_1033();
		return l < 1.0E-4 ? field_1353 : new class_243(field_1352 / l, field_1351 / l, field_1350 / l);
	}
	public class_243 method_1036(class_243 v) {
		return new class_243(field_1351 * v.field_1350 - field_1350 * v.field_1351, field_1350 * v.field_1352 - field_1352 * v.field_1350, field_1352 * v.field_1351 - field_1351 * v.field_1352);
	}
	public Vector3f method_46409() { return new Vector3f((float) field_1352, (float) field_1351, (float) field_1350); }

	/**
	 * Compares with ==, so 0.0 equals -0.0 and NaN never equals itself; the game's Vec3d compares
	 * each coordinate with Double.compare.
	 */
	@Override public boolean equals(Object o) {
		return o instanceof class_243 v && v.field_1352 == field_1352 && v.field_1351 == field_1351 && v.field_1350 == field_1350;
	}
	@Override public int hashCode() { return Double.hashCode(field_1352) * 31 * 31 + Double.hashCode(field_1351) * 31 + Double.hashCode(field_1350); }
	@Override public String toString() { return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")"; }
}
