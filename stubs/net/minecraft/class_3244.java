// Stand-in for Minecraft's ServerPlayNetworkHandler: the server end of a player's connection.
package net.minecraft;

import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;

import java.util.Set;

public class class_3244 implements class_2792 {
	private final MinecraftServer server;
	public final class_2535 field_14127;
	public class_3222 field_14140;

	public class_3244(MinecraftServer server, class_2535 connection, class_3222 player) {
		this.server = server;
		this.field_14127 = connection;
		this.field_14140 = player;
		player.field_13987 = this;
		connection.method_10763(this);
	}

	public void method_14364(class_2596<?> packet) { field_14127.method_10743(packet); }

	@Override
	public void tick() {
		field_14140.method_14226();
	}

	/** Moves the player; relative flags keep those coordinates and add the given ones. */
	public void method_14360(double x, double y, double z, float yaw, float pitch, Set<class_2709> flags) {
		class_3222 p = field_14140;
		p.method_5808(
			flags.contains(class_2709.field_12400) ? p.method_23317() + x : x,
			flags.contains(class_2709.field_12398) ? p.method_23318() + y : y,
			flags.contains(class_2709.field_12403) ? p.method_23321() + z : z,
			flags.contains(class_2709.field_12401) ? p.method_36454() + yaw : yaw,
			flags.contains(class_2709.field_12397) ? p.method_36455() + pitch : pitch);
	}

	public void method_14372() {}

	@Override
	public void method_10839(class_2561 reason) {
		server.method_3760().method_14611(field_14140);
	}

	@Override
	public void onCustomPayload(class_2817 packet) {
		ServerPlayNetworking.receive(server, field_14140, this, packet.channel(), class_2540.of(packet.data()));
	}

	@Override
	public void onChatMessage(class_2797 packet) {
		class_7471 message = new class_7471(packet.chatMessage());
		if (!ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker().allowChatMessage(message, field_14140, new class_2556.class_7602(field_14140.method_5476()))) return;
		server.method_3760().method_43514(class_2561.method_43469("chat.type.text", field_14140.method_5476(), packet.chatMessage()), false);
	}

	@Override
	public void onCommandExecution(class_7472 packet) {
		server.method_3734().method_44252(field_14140.method_5671(), packet.command());
	}
}
