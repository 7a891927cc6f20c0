// Stand-in for Minecraft's EntityVelocityUpdateS2CPacket: velocity in 1/8000 blocks per tick.
package net.minecraft;

public class class_2743 implements class_2596<class_2602> {
	private final int id, velocityX, velocityY, velocityZ;

	public class_2743(class_1297 entity) { this(entity.method_5628(), entity.method_18798()); }

	public class_2743(int id, class_243 velocity) {
		this.id = id;
		velocityX = (int) (Math.max(-3.9, Math.min(3.9, velocity.field_1352)) * 8000);
		velocityY = (int) (Math.max(-3.9, Math.min(3.9, velocity.field_1351)) * 8000);
		velocityZ = (int) (Math.max(-3.9, Math.min(3.9, velocity.field_1350)) * 8000);
	}

	public int method_11818() { return id; }
	public int method_11815() { return velocityX; }
	public int method_11816() { return velocityY; }
	public int method_11819() { return velocityZ; }

	@Override public void method_11054(class_2602 listener) { listener.onVelocityUpdate(this); }
}
