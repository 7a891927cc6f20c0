// Stand-in for Minecraft's CustomPayloadC2SPacket: a mod channel and its bytes.
package net.minecraft;

public record class_2817(class_2960 channel, byte[] data) implements class_2596<class_2792> {
	@Override public void method_11054(class_2792 listener) { listener.onCustomPayload(this); }
}
