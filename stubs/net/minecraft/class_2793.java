// Stand-in for Minecraft's TeleportConfirmC2SPacket: the client took the position the server sent.
package net.minecraft;

public record class_2793() implements class_2596<class_2792> {
	@Override public void method_11054(class_2792 listener) { listener.onTeleportConfirm(this); }
}
