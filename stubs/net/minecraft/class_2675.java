// Stand-in for Minecraft's ParticleS2CPacket.
package net.minecraft;

public record class_2675(class_2394 parameters, boolean longDistance, double x, double y, double z, float offsetX, float offsetY, float offsetZ, float speed, int count) implements class_2596<class_2602> {
	@Override public void method_11054(class_2602 listener) { listener.onParticle(this); }
}
