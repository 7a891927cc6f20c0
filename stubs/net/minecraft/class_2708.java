// Stand-in for Minecraft's PlayerPositionLookS2CPacket: the server moves the local player.
package net.minecraft;

public record class_2708(double x, double y, double z, float yaw, float pitch) implements class_2596<class_2602> {
	@Override public void method_11054(class_2602 listener) { listener.onPlayerPositionLook(this); }
}
