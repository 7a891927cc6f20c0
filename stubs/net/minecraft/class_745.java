// Stand-in for Minecraft's OtherClientPlayerEntity: another player as this client sees it; it moves to where the
// server has it in its own tick, as the game's interpolation does, so that it is seen moving.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_745 extends class_742 {
	private class_243 serverPos;

	public class_745(class_638 world, GameProfile profile) { super(world, profile); }

	/** Where the server has this player now: it gets there in its next tick. */
	public void moveTo(double x, double y, double z, float yaw, float pitch) {
		serverPos = new class_243(x, y, z);
		method_36456(yaw);
		method_36457(pitch);
	}

	@Override
	public void method_6007() {
		super.method_6007();
		if (serverPos != null) method_5814(serverPos.field_1352, serverPos.field_1351, serverPos.field_1350);
		serverPos = null;
	}
}
