// Stand-in for Minecraft's ServerWorld: the server's world, with tracking, particles and sounds sent to players' clients.
package net.minecraft;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3218 extends class_1937 {
	private final MinecraftServer server;
	private final class_3215 chunkManager = new class_3215(this);
	private final class_5838 sleepManager = new class_5838();

	public class_3218(MinecraftServer server, class_5321<class_1937> key) {
		super(key, false);
		this.server = server;
	}

	@Override public MinecraftServer method_8503() { return server; }
	public class_3215 method_14178() { return chunkManager; }
	public class_1297 method_14190(UUID uuid) { return entityByUuid(uuid); }
	public Iterable<class_1297> method_27909() { return entities(); }

	@Override
	public List<class_3222> method_18456() {
		List<class_3222> players = new ArrayList<>();
		for (class_1297 e : entities.values()) if (e instanceof class_3222 p) players.add(p);
		return players;
	}

	/**
	 * Adds the entity; it loads, a joining player's client and the others' get copies of each other, then every player in
	 * the world starts tracking it (and a player, them).
	 */
	@Override
	public boolean method_8649(class_1297 entity) {
		super.method_8649(entity);
		ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
		if (entity instanceof class_3222 joined) {
			for (class_3222 other : trackers(joined)) {
				other.field_13987.method_14364(new class_2613(joined.method_5628(), joined.method_7334()));
				joined.field_13987.method_14364(new class_2613(other.method_5628(), other.method_7334()));
			}
		}
		for (class_3222 player : method_18456()) {
			if (player == entity) continue;
			EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(entity, player);
			if (entity instanceof class_3222 joined) EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(player, joined);
		}
		if (entity instanceof class_3222 joined) {
			for (class_1297 e : entities()) {
				if (!(e instanceof class_3222) && e != entity) EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(e, joined);
			}
		}
		return true;
	}

	@Override
	public void removeEntity(class_1297 entity) {
		if (entities.get(entity.method_5628()) != entity) return;
		super.removeEntity(entity);
		// Only a removed player makes others get a destroy packet in this stub; Minecraft sends
		// one to the trackers of any entity that leaves.
		if (entity instanceof class_3222) for (class_3222 other : method_18456()) other.field_13987.method_14364(new class_2716(entity.method_5628()));
		ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, this);
	}

	/** The players watching an entity: every other player in its world. */
	public List<class_3222> trackers(class_1297 entity) {
		List<class_3222> out = new ArrayList<>(method_18456());
		out.remove(entity);
		return out;
	}

	@Override
	public void tick() {
		sleepManager.method_33814(method_18456());
		super.tick();
	}

	/** After the tick: each player's state to every client that has a copy of it, and pushed velocities. */
	public void sendTrackerUpdates() {
		for (class_3222 player : method_18456()) {
			class_2739 state = class_2739.of(player);
			// Each viewer, the player itself included, gets the full state every tick in this
			// stub; Minecraft sends only changed values, and only to trackers.
			for (class_3222 viewer : method_18456()) viewer.field_13987.method_14364(state);
		}
		for (class_1297 e : entities()) {
			if (!e.field_6037) continue;
			e.field_6037 = false;
			method_14178().method_18751(e, new class_2743(e));
		}
	}

	@Override
	public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
		double range = volume > 1f ? 16.0 * volume : 16.0;
		for (class_3222 player : method_18456()) {
			if (player != except && player.method_5707(new class_243(x, y, z)) < range * range) {
				player.field_13987.method_14364(new class_2767(sound, category, x, y, z, volume, pitch));
			}
		}
	}

	public int method_14199(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		class_2675 packet = new class_2675(particle, false, x, y, z, (float) dx, (float) dy, (float) dz, (float) speed, count);
		int sent = 0;
		for (class_3222 player : method_18456()) if (method_14166(player, particle, false, x, y, z, count, dx, dy, dz, speed)) sent++;
		return sent;
	}

	public boolean method_14166(class_3222 player, class_2394 particle, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		if (player.method_51469() != this || player.method_5707(new class_243(x, y, z)) > (force ? 512 * 512 : 32 * 32)) return false;
		player.field_13987.method_14364(new class_2675(particle, force, x, y, z, (float) dx, (float) dy, (float) dz, (float) speed, count));
		return true;
	}
}
