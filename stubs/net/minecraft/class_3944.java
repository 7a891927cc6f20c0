// Stand-in for Minecraft's OpenScreenS2CPacket: a container screen opens on the client.
package net.minecraft;

public record class_3944(int syncId, class_3917<?> type, class_2561 name) implements class_2596<class_2602> {
	@Override public void method_11054(class_2602 listener) { listener.onOpenScreen(this); }
}
