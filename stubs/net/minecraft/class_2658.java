// Stand-in for Minecraft's CustomPayloadS2CPacket: a mod channel and its bytes.
package net.minecraft;

public record class_2658(class_2960 channel, byte[] data) implements class_2596<class_2602> {
	@Override public void method_11054(class_2602 listener) { listener.onCustomPayload(this); }
}
