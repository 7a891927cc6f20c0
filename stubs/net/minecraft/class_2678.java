// Stand-in for Minecraft's GameJoinS2CPacket (and PlayerRespawnS2CPacket): the local player's id and its world.
package net.minecraft;

public record class_2678(int playerId, class_3218 world, boolean respawn) implements class_2596<class_2602> {
	@Override public void method_11054(class_2602 listener) {
		if (respawn) listener.onPlayerRespawn(this);
		else listener.onGameJoin(this);
	}
}
