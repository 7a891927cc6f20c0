// Stand-in for Minecraft's ServerPlayNetworkHandler: the server end of a player's connection.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;

import java.util.Set;

public class class_3244 implements class_2792 {
	private final MinecraftServer server;
	public final class_2535 field_14127;
	public class_3222 field_14140;
	private int teleportsPending;

	public class_3244(MinecraftServer server, class_2535 connection, class_3222 player) {
		this.server = server;
		this.field_14127 = connection;
		this.field_14140 = player;
		player.field_13987 = this;
		connection.method_10763(this);
	}

	public void method_14364(class_2596<?> packet) { field_14127.method_10743(packet); }

	/** Packets are handled on the server thread, at its next tick. */
	@Override public void receive(Runnable handling) { server.execute(handling); }

	@Override
	public void onPlayerInteractEntity(class_2824 packet) {
		class_1297 entity = field_14140.method_51469().method_8469(packet.entityId());
		if (entity == null) return;
		if (packet.attack()) attackEntity(entity);
		else interactEntity(entity, packet.hand());
	}

	/** The client took the teleport: its moves count again once it took them all. */
	@Override public void onTeleportConfirm(class_2793 packet) { teleportsPending--; }

	@Override public void onPlayerInteractItem(class_2886 packet) { useItem(packet.hand()); }
	@Override public void onPlayerAction(class_2846 packet) { releaseUseItem(); }

	@Override
	public void onPlayerMove(class_2828 packet) {
		if (teleportsPending > 0) return;
		class_3222 p = field_14140;
		p.method_5814(packet.x(), packet.y(), packet.z());
		p.method_36456(packet.yaw());
		p.method_36457(packet.pitch());
		p.field_6241 = packet.headYaw();
		p.method_24830(packet.onGround());
		p.method_5660(packet.sneaking());
		p.method_5728(packet.sprinting());
	}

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
		teleportsPending++;
		method_14364(new class_2708(p.method_23317(), p.method_23318(), p.method_23321(), p.method_36454(), p.method_36455()));
	}

	public void method_14372() {}

	/** A right-click on an entity: UseEntityCallback, then the entity; if neither acts, the item in that hand. */
	public class_1269 interactEntity(class_1297 entity, class_1268 hand) {
		class_1269 result = UseEntityCallback.EVENT.invoker().interact(field_14140, field_14140.method_37908(), hand, entity, new class_3966(entity));
		if (result == class_1269.field_5811) result = entity.method_5688(field_14140, hand);
		return result == class_1269.field_5811 ? useItem(hand) : result;
	}

	/** An attack on an entity: AttackEntityCallback, then the player's attack. */
	public void attackEntity(class_1297 entity) {
		field_14140.method_6104(class_1268.field_5808);
		if (AttackEntityCallback.EVENT.invoker().interact(field_14140, field_14140.method_37908(), class_1268.field_5808, entity, new class_3966(entity)) == class_1269.field_5811) {
			field_14140.method_7324(entity);
		}
	}

	/** A right-click with the item in a hand: UseItemCallback, then the item; an unused main hand tries the off hand. */
	public class_1269 useItem(class_1268 hand) {
		class_3222 player = field_14140;
		class_1799 stack = player.method_5998(hand);
		class_1271<class_1799> result = UseItemCallback.EVENT.invoker().interact(player, player.method_37908(), hand);
		if (result.method_5467() == class_1269.field_5811 && !stack.method_7960()) {
			result = stack.method_7913(player.method_37908(), player, hand);
			if (result.method_5466() != stack) player.method_6122(hand, result.method_5466());
		}
		if (result.method_5467() == class_1269.field_5811 && hand == class_1268.field_5808) return useItem(class_1268.field_5810);
		return result.method_5467();
	}

	/** The use key was let go: the item in use is released (a bow shoots). */
	public void releaseUseItem() {
		if (field_14140.method_6115()) field_14140.method_6075();
	}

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
