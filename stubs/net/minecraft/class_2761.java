// Stand-in for Minecraft's WorldTimeUpdateS2CPacket: a world's time and time of day, for the client's world.
package net.minecraft;

public record class_2761(long time, long timeOfDay) implements class_2596<class_2602> {
	@Override public void method_11054(class_2602 listener) { listener.onWorldTimeUpdate(this); }
}
