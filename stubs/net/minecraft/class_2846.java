// Stand-in for Minecraft's PlayerActionC2SPacket, for its one action here: the item in use is released.
package net.minecraft;

public record class_2846() implements class_2596<class_2792> {
	@Override public void method_11054(class_2792 listener) { listener.onPlayerAction(this); }
}
