// Stand-in for Minecraft's PlayerManager: the joined players, joins, leaves, respawns and broadcasts.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class class_3324 {
	private final MinecraftServer server;
	private final List<class_3222> players = new ArrayList<>();
	private final Set<UUID> operators = new HashSet<>();

	public class_3324(MinecraftServer server) { this.server = server; }

	public List<class_3222> method_14571() { return players; }

	public class_3222 method_14566(String name) {
		for (class_3222 p : players) if (p.method_7334().getName().equalsIgnoreCase(name)) return p;
		return null;
	}

	public class_3222 method_14602(UUID id) {
		for (class_3222 p : players) if (p.method_5667().equals(id)) return p;
		return null;
	}

	public boolean isOperator(GameProfile profile) { return operators.contains(profile.getId()); }
	public void method_14582(GameProfile profile) { operators.add(profile.getId()); }
	public void method_14604(GameProfile profile) { operators.remove(profile.getId()); }

	/** A player joins: connection, world, the join line, and the JOIN event. */
	public void method_14570(class_2535 connection, class_3222 player) {
		class_3244 handler = new class_3244(server, connection, player);
		players.add(player);
		method_43514(class_2561.method_43469("multiplayer.player.joined", player.method_5476()).method_27692(class_124.field_1054), false);
		handler.method_14364(new class_2678(player.method_5628(), player.method_51469(), false));
		method_14606(player, player.method_51469());
		player.method_51469().method_8649(player);
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, (id, buf) -> ServerPlayNetworking.send(player, id, buf), server);
	}

	/** A player leaves: the DISCONNECT event, out of the world and the list, and the left line. */
	public void method_14611(class_3222 player) {
		if (!players.contains(player)) return;
		ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
		player.method_37908().removeEntity(player);
		players.remove(player);
		method_43514(class_2561.method_43469("multiplayer.player.left", player.method_5476()).method_27692(class_124.field_1054), false);
	}

	/** A new player entity takes the old one's place, as the respawn button does. */
	public class_3222 method_14556(class_3222 old, boolean alive) {
		old.method_37908().removeEntity(old);
		class_3222 fresh = new class_3222(server, server.method_30002(), old.method_7334());
		fresh.method_5838(old.method_5628());
		fresh.field_13987 = old.field_13987;
		fresh.field_13987.field_14140 = fresh;
		fresh.method_14203(old, alive);
		class_3218 world = server.method_30002();
		class_2338 spawn = server.spawnPos();
		fresh.method_5808(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, 0f, 0f);
		players.set(players.indexOf(old), fresh);
		fresh.field_13987.method_14364(new class_2678(fresh.method_5628(), world, true));
		method_14606(fresh, world);
		world.method_8649(fresh);
		ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, fresh, alive);
		return fresh;
	}

	/** What a player's client learns of its world on joining it, and every second: the world's time. */
	public void method_14606(class_3222 player, class_3218 world) {
		player.field_13987.method_14364(new class_2761(world.method_8510(), world.method_8532()));
	}

	public void method_43514(class_2561 message, boolean overlay) {
		server.method_43496(message);
		for (class_3222 p : new ArrayList<>(players)) p.method_7353(message, overlay);
	}
}
