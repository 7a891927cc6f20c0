// Stand-in for Minecraft's EntitiesDestroyS2CPacket: a player goes out of view.
package net.minecraft;

public record class_2716(int id) implements class_2596<class_2602> {
	@Override public void method_11054(class_2602 listener) { listener.onEntitiesDestroy(this); }
}
