// Stand-in for Minecraft's ProjectileEntity: an owner and a launch velocity.
package net.minecraft;

public abstract class class_1676 extends class_1297 {
	private class_1297 owner;

	protected class_1676(class_1299<? extends class_1676> type, class_1937 world) { super(type, world); }

	public class_1297 method_24921() { return owner; }
	public void method_7432(class_1297 owner) { this.owner = owner; }

	/**
	 * divergence is ignored, so shots fly exactly on aim; Minecraft adds random spread scaled by
	 * it.
	 */
	public void method_7485(double x, double y, double z, float speed, float divergence) {
		method_18799(new class_243(x, y, z).method_1029().method_1021(speed));
		method_36456((float) (Math.atan2(x, z) * 180 / Math.PI));
		method_36457((float) (Math.atan2(y, Math.sqrt(x * x + z * z)) * 180 / Math.PI));
	}

	public void method_24919(class_1297 shooter, float pitch, float yaw, float roll, float speed, float divergence) {
		class_243 dir = class_243.method_1030(pitch, yaw);
		method_7485(dir.field_1352, dir.field_1351, dir.field_1350, speed, divergence);
		method_18799(method_18798().method_1019(new class_243(shooter.method_18798().field_1352, shooter.method_24828() ? 0 : shooter.method_18798().field_1351, shooter.method_18798().field_1350)));
	}
}
