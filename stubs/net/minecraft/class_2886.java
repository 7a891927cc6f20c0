// Stand-in for Minecraft's PlayerInteractItemC2SPacket: the use of the item in a hand.
package net.minecraft;

public record class_2886(class_1268 hand) implements class_2596<class_2792> {
	@Override public void method_11054(class_2792 listener) { listener.onPlayerInteractItem(this); }
}
