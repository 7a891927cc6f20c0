// Stand-in for Minecraft's DamageTiltS2CPacket: which way a hurt entity's camera tilts.
package net.minecraft;

public class class_8043 implements class_2596<class_2602> {
	private final int id;
	private final float yaw;

	public class_8043(class_1309 entity) {
		id = entity.method_5628();
		yaw = entity.method_36454();
	}

	@Override public void method_11054(class_2602 listener) { listener.onDamageTilt(this); }
}
