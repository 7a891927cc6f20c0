// Stand-in for Minecraft's ClientWorld: the local player, a copy of each other player, and the server's other
// entities as they are (the same objects); it ticks only its own players.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
	private final class_310 client;
	private final class_3218 server;

	public class_638(class_310 client, class_3218 server) {
		super(server.method_27983(), true);
		this.client = client;
		this.server = server;
	}

	@Override public MinecraftServer method_8503() { return null; }

	@Override public class_2680 method_8320(class_2338 pos) { return server.method_8320(pos); }

	/** A player is the client's own copy; any other entity is the server's. */
	@Override
	public class_1297 method_8469(int id) {
		class_1297 own = entities.get(id);
		if (own != null) return own;
		class_1297 other = server.method_8469(id);
		return other instanceof class_1657 ? null : other;
	}

	public Iterable<class_1297> method_18112() { return entities(); }

	@Override
	public Iterable<class_1297> entities() {
		List<class_1297> all = new ArrayList<>(entities.values());
		for (class_1297 e : server.entities()) if (!(e instanceof class_1657)) all.add(e);
		return all;
	}

	@Override
	public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, java.util.function.Predicate<? super T> predicate) {
		List<T> found = super.method_8390(type, box, predicate);
		for (T e : server.method_8390(type, box, predicate)) if (!(e instanceof class_1657)) found.add(e);
		return found;
	}

	@Override
	public List<? extends class_1657> method_18456() {
		List<class_1657> players = new ArrayList<>();
		for (class_1297 e : entities.values()) if (e instanceof class_1657 p) players.add(p);
		return players;
	}

	/** The server's clocks, as its time packets carry them. */
	public void setTime(long time, long timeOfDay) {
		this.time = time;
		this.timeOfDay = timeOfDay;
	}

	/** Moves the clocks on, and ticks the client's own players only; the server ticks the rest. */
	@Override
	public void tick() {
		time++;
		timeOfDay++;
		for (class_1297 e : new ArrayList<>(entities.values())) {
			e.field_6012++;
			e.method_5773();
		}
	}

	@Override
	public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
		if (except == client.field_1724) method_8486(x, y, z, sound, category, volume, pitch, false);
	}

	@Override
	public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
		client.method_1483().method_4873(new class_1109(sound, category, volume, pitch, class_5819.method_43047(), x, y, z));
	}

	/** Particles shown: kept for a caller to read. */
	public final List<class_2394> particles = new ArrayList<>();

	@Override
	public void method_8406(class_2394 particle, double x, double y, double z, double dx, double dy, double dz) {
		particles.add(particle);
	}
}
