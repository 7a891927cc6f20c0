// Stand-in for Minecraft's ChatMessageC2SPacket: a typed chat line.
package net.minecraft;

public record class_2797(String chatMessage) implements class_2596<class_2792> {
	@Override public void method_11054(class_2792 listener) { listener.onChatMessage(this); }
}
