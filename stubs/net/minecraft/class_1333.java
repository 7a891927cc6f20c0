// Stand-in for Minecraft's LookControl: turns the head toward an entity.
package net.minecraft;

public class class_1333 {
	private final class_1308 mob;
	private class_1297 lookAt;

	public class_1333(class_1308 mob) { this.mob = mob; }

	/**
	 * Both turn limits are ignored here; Minecraft turns the head by at most these amounts each
	 * tick.
	 */
	public void method_6226(class_1297 entity, float maxYawChange, float maxPitchChange) { lookAt = entity; }

	public void method_6231() {
		if (lookAt == null) return;
		class_243 to = lookAt.method_33571().method_1020(mob.method_33571());
		mob.field_6241 = (float) (Math.atan2(to.field_1350, to.field_1352) * 180 / Math.PI) - 90f;
		mob.method_36457((float) -(Math.atan2(to.field_1351, Math.sqrt(to.field_1352 * to.field_1352 + to.field_1350 * to.field_1350)) * 180 / Math.PI));
		lookAt = null;
	}
}
