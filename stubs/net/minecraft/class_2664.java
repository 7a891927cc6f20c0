// Stand-in for Minecraft's ExplosionS2CPacket: the push an explosion gives the player.
package net.minecraft;

public class class_2664 implements class_2596<class_2602> {
	private final float x, y, z;

	public class_2664(class_243 push) {
		x = (float) push.field_1352;
		y = (float) push.field_1351;
		z = (float) push.field_1350;
	}

	public float method_11472() { return x; }
	public float method_11473() { return y; }
	public float method_11474() { return z; }

	@Override public void method_11054(class_2602 listener) { listener.onExplosion(this); }
}
