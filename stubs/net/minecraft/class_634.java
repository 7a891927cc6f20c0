// Stand-in for Minecraft's ClientPlayNetworkHandler: the client end of the local player's connection; it builds the
// client's world and players from the server's packets.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class class_634 implements class_2602 {
	private final class_310 client;
	private final class_2535 connection;
	private final GameProfile profile;
	/** Every chat and action-bar line received, in order, as the player reads them. */
	public final List<class_7439> messages = new ArrayList<>();
	/** Every mod payload received, by channel, in order. */
	public final List<class_2658> payloads = new ArrayList<>();
	private Consumer<class_7439> printer = m -> {};

	public class_634(class_310 client, class_2535 connection, GameProfile profile) {
		this.client = client;
		this.connection = connection;
		this.profile = profile;
		connection.method_10763(this);
	}

	public GameProfile profile() { return profile; }
	public void setPrinter(Consumer<class_7439> printer) { this.printer = printer; }
	public void sendPacket(class_2596<?> packet) { connection.method_10743(packet); }

	/** Packets are handled on the client thread, at its next tick. */
	@Override public void receive(Runnable handling) { client.execute(handling); }

	@Override
	public void onGameJoin(class_2678 packet) {
		class_638 world = new class_638(client, packet.world());
		class_746 player = new class_746(client, world, this);
		player.method_5838(packet.playerId());
		client.join(this, world, player);
	}

	@Override
	public void onPlayerRespawn(class_2678 packet) {
		class_746 old = client.field_1724;
		class_638 world = client.field_1687.method_27983() == packet.world().method_27983() ? client.field_1687 : new class_638(client, packet.world());
		if (old != null) old.method_37908().removeEntity(old);
		class_746 player = new class_746(client, world, this);
		player.method_5838(packet.playerId());
		client.join(this, world, player);
	}

	@Override
	public void onPlayerSpawn(class_2613 packet) {
		if (client.field_1687 == null || packet.id() == client.field_1724.method_5628()) return;
		class_745 other = new class_745(client.field_1687, packet.profile());
		other.method_5838(packet.id());
		client.field_1687.method_8649(other);
	}

	@Override
	public void onEntitiesDestroy(class_2716 packet) {
		class_1297 entity = client.field_1687 == null ? null : client.field_1687.method_8469(packet.id());
		// The game removes every listed entity of any kind; this stub removes just one id, and
		// only when it is another player's copy.
		if (entity instanceof class_745) client.field_1687.removeEntity(entity);
	}

	@Override
	public void onPlayerState(class_2739 packet) {
		if (client.field_1687 != null && client.field_1687.method_8469(packet.id()) instanceof class_742 player) {
			class_2739.apply(player, packet.state(), player == client.field_1724);
		}
	}

	@Override
	public void onPlayerPositionLook(class_2708 packet) {
		if (client.field_1724 != null) {
			client.field_1724.method_5808(packet.x(), packet.y(), packet.z(), packet.yaw(), packet.pitch());
			client.field_1724.field_6241 = packet.yaw();
		}
		// The game sends a teleport confirm carrying the packet's teleport id and then a full
		// position packet; this stub sends only a confirm, with no id.
		sendPacket(new class_2793());
	}

	@Override
	public void onWorldTimeUpdate(class_2761 packet) {
		if (client.field_1687 != null) client.field_1687.setTime(packet.time(), packet.timeOfDay());
	}

	@Override
	public void onGameMessage(class_7439 packet) {
		messages.add(packet);
		printer.accept(packet);
		if (packet.comp_906()) client.field_1705.method_1758(packet.comp_763(), false);
	}

	@Override
	public void onCustomPayload(class_2658 packet) {
		payloads.add(packet);
		ClientPlayNetworking.receive(client, this, packet.channel(), class_2540.of(packet.data()));
	}

	@Override
	public void onPlaySound(class_2767 packet) {
		// A fresh random seed is used; the game plays the sound with the seed the packet carries.
		client.method_1483().method_4873(new class_1109(packet.sound(), packet.category(), packet.volume(), packet.pitch(), class_5819.method_43047(), packet.x(), packet.y(), packet.z()));
	}

	@Override
	public void onParticle(class_2675 packet) {
		if (client.field_1687 != null) client.field_1687.method_8406(packet.parameters(), packet.x(), packet.y(), packet.z(), packet.offsetX(), packet.offsetY(), packet.offsetZ());
	}

	@Override
	public void onVelocityUpdate(class_2743 packet) {
		class_1297 entity = client.field_1687 == null ? null : client.field_1687.method_8469(packet.method_11818());
		// Only players get the new velocity here, whereas the game applies it to any entity.
		if (entity instanceof class_742) entity.method_18800(packet.method_11815() / 8000.0, packet.method_11816() / 8000.0, packet.method_11819() / 8000.0);
	}

	@Override
	public void onExplosion(class_2664 packet) {
		// The explosion's particles and sounds, which the game plays, are left out; only the
		// knockback is applied.
		if (client.field_1724 != null) client.field_1724.method_5762(packet.method_11472(), packet.method_11473(), packet.method_11474());
	}

	/** The connection is closing: the DISCONNECT event. */
	public void onDisconnect() {
		ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(this, client);
	}

	/** The server opened a container: its chest screen opens (its slots stay empty: no slot contents are sent here). */
	@Override
	public void onOpenScreen(class_3944 packet) {
		class_1661 inventory = client.field_1724.method_31548();
		int rows = packet.type().rows();
		client.method_1507(new class_476(new class_1707(packet.type(), packet.syncId(), inventory, new class_1277(rows * 9), rows), inventory, packet.name()));
	}

	@Override
	public void method_10839(class_2561 reason) { client.disconnect(); }
}
