// Stand-in for Minecraft's Camera: placed at the focused entity's eyes (or behind it in third person) each frame.
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184 {
	private boolean ready;
	private class_1922 area;
	private class_1297 focusedEntity;
	private class_243 pos = class_243.field_1353;
	private float pitch, yaw;
	private boolean thirdPerson;
	private final Quaternionf rotation = new Quaternionf();

	public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
		this.ready = true;
		this.area = area;
		this.focusedEntity = focusedEntity;
		this.thirdPerson = thirdPerson;
		method_19325(class_3532.method_16439(tickDelta, focusedEntity.field_5982, focusedEntity.method_36454()), class_3532.method_16439(tickDelta, focusedEntity.field_6004, focusedEntity.method_36455()));
		pos = focusedEntity.method_30950(tickDelta).method_1031(0, focusedEntity.method_5751(), 0);
		if (thirdPerson) {
			if (inverseView) method_19325(yaw + 180f, -pitch);
			// This backs off the full 4 blocks with no collision check, unlike Minecraft, which
			// shortens the distance to stop before a block.
			pos = pos.method_1020(class_243.method_1030(pitch, yaw).method_1021(4.0));
		}
	}

	protected void method_19325(float yaw, float pitch) {
		this.pitch = pitch;
		this.yaw = yaw;
		rotation.rotationYXZ(-yaw * 0.017453292f, pitch * 0.017453292f, 0f);
	}

	public class_243 method_19326() { return pos; }
	public class_2338 method_19328() { return class_2338.method_49638(pos); }
	public float method_19329() { return pitch; }
	public float method_19330() { return yaw; }
	public class_1297 method_19331() { return focusedEntity; }
	public boolean method_19333() { return thirdPerson; }

	/** Powder snow, water or lava at the camera, else none. */
	public class_5636 method_19334() {
		if (!ready) return class_5636.field_27888;
		class_2680 state = area.method_8320(method_19328());
		if (state.method_26204() == class_2246.field_27879) return class_5636.field_27887;
		class_3610 fluid = area.method_8316(method_19328());
		if (fluid == class_3610.WATER) return class_5636.field_27886;
		if (fluid == class_3610.LAVA) return class_5636.field_27885;
		return class_5636.field_27888;
	}
}
