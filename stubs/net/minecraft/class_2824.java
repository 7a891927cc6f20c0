// Stand-in for Minecraft's PlayerInteractEntityC2SPacket: an attack on, or a use of, an entity.
package net.minecraft;

public record class_2824(int entityId, boolean attack, class_1268 hand) implements class_2596<class_2792> {
	@Override public void method_11054(class_2792 listener) { listener.onPlayerInteractEntity(this); }
}
