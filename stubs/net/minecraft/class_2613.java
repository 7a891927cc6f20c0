// Stand-in for Minecraft's PlayerSpawnS2CPacket: another player comes into view.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public record class_2613(int id, GameProfile profile) implements class_2596<class_2602> {
	@Override public void method_11054(class_2602 listener) { listener.onPlayerSpawn(this); }
}
