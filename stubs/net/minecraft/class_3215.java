// Stand-in for Minecraft's ServerChunkManager: sends entity packets to the players tracking the entity.
package net.minecraft;

public class class_3215 {
	private final class_3218 world;

	public class_3215(class_3218 world) { this.world = world; }

	public void method_14096(class_3222 player) {}

	public void method_18754(class_1297 entity, class_2596<?> packet) {
		for (class_3222 player : world.trackers(entity)) player.field_13987.method_14364(packet);
	}

	public void method_18751(class_1297 entity, class_2596<?> packet) {
		method_18754(entity, packet);
		if (entity instanceof class_3222 player) player.field_13987.method_14364(packet);
	}
}
