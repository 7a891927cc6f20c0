// Stand-in for Minecraft's PlayerMoveC2SPacket (with the sneak and sprint of ClientCommandC2SPacket): where the local
// player is and how it moves.
package net.minecraft;

public record class_2828(double x, double y, double z, float yaw, float pitch, float headYaw, boolean onGround, boolean sneaking, boolean sprinting) implements class_2596<class_2792> {
	@Override public void method_11054(class_2792 listener) { listener.onPlayerMove(this); }
}
