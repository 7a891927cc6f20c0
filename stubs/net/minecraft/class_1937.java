// Stand-in for Minecraft's World: a flat world of blocks (stone below y 64, air above, where unset), time, weather,
// light and the entities in it.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public abstract class class_1937 implements class_1936 {
	public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_5321.method_29180(new class_2960("dimension")), new class_2960("overworld"));
	public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_5321.method_29180(new class_2960("dimension")), new class_2960("the_nether"));
	public static final class_5321<class_1937> field_25181 = class_5321.method_29179(class_5321.method_29180(new class_2960("dimension")), new class_2960("the_end"));

	public final boolean field_9236;
	public final class_5819 field_9229 = class_5819.method_43047();
	private final class_5321<class_1937> key;
	private final Map<class_2338, class_2680> blocks = new HashMap<>();
	protected final Map<Integer, class_1297> entities = new LinkedHashMap<>();
	private final class_8109 damageSources = new class_8109(class_5455.INSTANCE);
	protected long time;
	protected long timeOfDay;
	private boolean raining, thundering;

	protected class_1937(class_5321<class_1937> key, boolean isClient) {
		this.key = key;
		this.field_9236 = isClient;
	}

	public class_5321<class_1937> method_27983() { return key; }
	@Override public class_5455 method_30349() { return class_5455.INSTANCE; }
	public class_8109 method_48963() { return damageSources; }

	// --- blocks --------------------------------------------------------------------------------------

	@Override
	public class_2680 method_8320(class_2338 pos) {
		class_2680 state = blocks.get(pos);
		if (state != null) return state;
		return (pos.method_10264() < 64 ? class_2246.field_10340 : class_2246.field_10124).method_9564();
	}
	@Override public class_3610 method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }

	/**
	 * Always stores the state and returns true, with no neighbour updates or height check; the
	 * game's setBlockState returns false when nothing changes or the position is out of bounds.
	 */
	public boolean method_8501(class_2338 pos, class_2680 state) {
		blocks.put(pos, state);
		return true;
	}

	/** Nothing opaque above the position, up to the build limit. */
	@Override
	public boolean method_8311(class_2338 pos) {
		for (int y = pos.method_10264(); y < 320; y++) {
			if (method_8320(new class_2338(pos.method_10263(), y, pos.method_10260())).isOpaque()) return false;
		}
		return true;
	}

	/**
	 * Tests whole block cells with isSolidFor only, while the game's check also uses block
	 * collision shapes, other entities and the world border.
	 */
	@Override
	public boolean method_8587(class_1297 entity, class_238 box) {
		for (int x = (int) Math.floor(box.field_1323); x < box.field_1320; x++)
			for (int y = (int) Math.floor(box.field_1322); y < box.field_1325; y++)
				for (int z = (int) Math.floor(box.field_1321); z < box.field_1324; z++)
					if (method_8320(new class_2338(x, y, z)).isSolidFor(entity)) return false;
		return true;
	}

	/** No solid block on the straight line between the two points. */
	public boolean clearPath(class_243 from, class_243 to) {
		class_243 step = to.method_1020(from);
		int n = (int) Math.ceil(step.method_1033() * 4);
		for (int i = 1; i < n; i++) {
			class_243 at = from.method_1019(step.method_1021((double) i / n));
			if (method_8320(class_2338.method_49638(at)).isOpaque()) return false;
		}
		return true;
	}

	// --- time, weather and light ---------------------------------------------------------------------

	public long method_8510() { return time; }
	public long method_8532() { return timeOfDay; }
	public void method_29199(long timeOfDay) { this.timeOfDay = timeOfDay; }

	public void setWeather(boolean raining, boolean thundering) {
		this.raining = raining;
		this.thundering = thundering;
	}

	/** How dark the sky is, 0 (day, clear) to 11, from the sun's angle and the weather, as the game computes it. */
	public int method_8594() {
		double d = timeOfDay / 24000.0 - 0.25;
		d -= Math.floor(d);
		float skyAngle = (float) (d * 2.0 + (0.5 - Math.cos(d * Math.PI) / 2.0)) / 3f;
		float f = 1f - Math.max(0f, Math.min(1f, 1f - ((float) Math.cos(skyAngle * 6.2831855f) * 2f + 0.5f)));
		if (raining) f *= 1f - 5f / 16f;
		if (thundering) f *= 1f - 5f / 16f;
		return (int) ((1f - f) * 11f);
	}

	/**
	 * Ignores the dimension; the game's isDay is false wherever the dimension has fixed time, such
	 * as the Nether.
	 */
	public boolean method_8530() { return method_8594() < 4; }

	/** Rain falls here: raining, and open sky above. */
	public boolean method_8520(class_2338 pos) { return raining && method_8311(pos); }

	/** Sky light less the darkness, where the sky is visible; 0 under cover. */
	public int method_22339(class_2338 pos) { return method_8311(pos) ? 15 - method_8594() : 0; }

	/** Brightness 0..1 of the light at a position, as the game's brightness curve gives it. */
	public float method_22349(class_2338 pos) {
		float f = method_22339(pos) / 15f;
		return f / (4f - 3f * f);
	}

	// --- entities ------------------------------------------------------------------------------------

	public class_1297 method_8469(int id) { return entities.get(id); }
	public Iterable<class_1297> entities() { return new ArrayList<>(entities.values()); }

	public class_1297 entityByUuid(UUID uuid) {
		for (class_1297 e : entities.values()) if (e.method_5667().equals(uuid)) return e;
		return null;
	}

	/**
	 * Always adds the entity and returns true, replacing any entity with the same id; the game's
	 * spawnEntity can refuse and return false, as for a duplicate UUID.
	 */
	@Override
	public boolean method_8649(class_1297 entity) {
		entity.method_51502(this);
		entities.put(entity.method_5628(), entity);
		return true;
	}

	public void removeEntity(class_1297 entity) { entities.remove(entity.method_5628()); }

	@Override
	public List<? extends class_1657> method_18456() {
		List<class_1657> players = new ArrayList<>();
		for (class_1297 e : entities.values()) if (e instanceof class_1657 p) players.add(p);
		return players;
	}

	@Override
	public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
		List<T> found = new ArrayList<>();
		for (class_1297 e : entities.values()) {
			if (type.isInstance(e) && e.method_5829().method_994(box) && predicate.test(type.cast(e))) found.add(type.cast(e));
		}
		return found;
	}

	@Override
	public List<class_1297> method_8335(class_1297 except, class_238 box) {
		return method_8390(class_1297.class, box, e -> e != except);
	}

	/** Advances the clocks and ticks every entity once. */
	public void tick() {
		time++;
		timeOfDay++;
		for (class_1297 e : entities()) {
			if (e.method_31481() || entities.get(e.method_5628()) != e) continue;
			e.field_6012++;
			e.method_5773();
		}
	}

	// --- sounds and particles ------------------------------------------------------------------------

	public abstract void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch);

	public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {}

	@Override
	public void method_8406(class_2394 particle, double x, double y, double z, double dx, double dy, double dz) {}
}
