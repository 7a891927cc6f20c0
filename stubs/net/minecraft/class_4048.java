// Stand-in for Minecraft's EntityDimensions.
package net.minecraft;

public class class_4048 {
	public final float field_18067;
	public final float field_18068;

	/**
	 * Holds no fixed flag, which Minecraft's EntityDimensions also keeps.
	 */
	public class_4048(float width, float height) {
		field_18067 = width;
		field_18068 = height;
	}

	public class_238 method_30757(class_243 pos) {
		float w = field_18067 / 2;
		return new class_238(pos.field_1352 - w, pos.field_1351, pos.field_1350 - w, pos.field_1352 + w, pos.field_1351 + field_18068, pos.field_1350 + w);
	}
}
