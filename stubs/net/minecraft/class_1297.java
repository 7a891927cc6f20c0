// Stand-in for Minecraft's Entity: identity, position, velocity, rotation, pose, tags, NBT, move and tick.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps identity, position, rotation, velocity, flags and tags in plain fields. Movement only
 * handles a downward landing, and the tick stores the previous position and rotation, burns the
 * entity and deals void damage.
 */
public abstract class class_1297 implements class_1275, class_5568, class_2165 {
	private static final AtomicInteger CURRENT_ID = new AtomicInteger();

	private final class_1299<?> type;
	private class_1937 world;
	private int id = CURRENT_ID.incrementAndGet();
	protected UUID uuid = UUID.randomUUID();
	private double x, y, z;
	public double field_6014, field_6036, field_5969;
	private class_243 velocity = class_243.field_1353;
	private float yaw, pitch;
	public float field_5982, field_6004;
	private boolean onGround;
	public boolean field_6037;
	public int field_6012;
	public float field_6017;
	public boolean field_27857;
	protected final class_2945 field_6011 = new class_2945();
	private final Set<String> commandTags = new HashSet<>();
	private class_4050 pose = class_4050.field_18076;
	private boolean silent, sneaking, sprinting, invisible;
	private int fireTicks;
	private boolean removed;
	private class_2561 customName;
	private class_1297 vehicle;
	private final List<class_1297> passengers = new java.util.ArrayList<>();

	public class_1297(class_1299<?> type, class_1937 world) {
		this.type = type;
		this.world = world;
	}

	// --- identity -----------------------------------------------------------------------------------

	@Override public int method_5628() { return id; }
	public void method_5838(int id) { this.id = id; }
	@Override public UUID method_5667() { return uuid; }
	public void method_5826(UUID uuid) { this.uuid = uuid; }
	public String method_5845() { return uuid.toString(); }
	public class_1299<?> method_5864() { return type; }
	public class_1937 method_37908() { return world; }
	public void method_51502(class_1937 world) { this.world = world; }
	public MinecraftServer method_5682() { return world.method_8503(); }
	public class_8109 method_48923() { return world.method_48963(); }

	public class_2561 method_5477() { return customName != null ? customName : type.method_5897(); }
	/**
	 * Returns the bare name, unlike Minecraft, which adds team styling and a hover event.
	 */
	@Override public class_2561 method_5476() { return method_5477(); }
	@Override public void method_43496(class_2561 message) {}

	public Set<String> method_5752() { return commandTags; }
	public boolean method_5780(String tag) { return commandTags.size() < 1024 && commandTags.add(tag); }
	public boolean method_5738(String tag) { return commandTags.remove(tag); }

	// --- position, rotation and size ---------------------------------------------------------------------

	public double method_23317() { return x; }
	public double method_23318() { return y; }
	public double method_23321() { return z; }
	public class_243 method_19538() { return new class_243(x, y, z); }
	@Override public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }

	public void method_5814(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void method_5808(double x, double y, double z, float yaw, float pitch) {
		method_5814(x, y, z);
		field_6014 = x;
		field_6036 = y;
		field_5969 = z;
		method_36456(yaw);
		method_36457(pitch);
		field_5982 = yaw;
		field_6004 = pitch;
	}

	public class_243 method_30950(float delta) {
		return new class_243(class_3532.method_16436(delta, field_6014, x), class_3532.method_16436(delta, field_6036, y), class_3532.method_16436(delta, field_5969, z));
	}

	public float method_36454() { return yaw; }
	public float method_36455() { return pitch; }
	public void method_36456(float yaw) { this.yaw = yaw; }
	/**
	 * Clamps pitch to -90 through 90 here, unlike Minecraft, whose setter stores any finite pitch
	 * and leaves clamping to mouse look.
	 */
	public void method_36457(float pitch) { this.pitch = Math.max(-90f, Math.min(90f, pitch)); }

	public void method_5872(double dx, double dy) {
		float dPitch = (float) dy * 0.15f, dYaw = (float) dx * 0.15f;
		method_36457(pitch + dPitch);
		method_36456(yaw + dYaw);
		field_6004 += dPitch;
		field_5982 += dYaw;
	}

	public class_243 method_5720() { return class_243.method_1030(pitch, yaw); }
	/**
	 * Ignores the tick delta, unlike Minecraft, which uses the interpolated pitch and yaw.
	 */
	public class_243 method_5828(float delta) { return method_5720(); }

	public class_4048 method_18377(class_4050 pose) { return type.method_18386(); }
	public float method_17681() { return method_18377(pose).field_18067; }
	public float method_17682() { return method_18377(pose).field_18068; }
	public float method_5751() { return method_17682() * 0.85f; }
	public double method_23320() { return y + method_5751(); }
	public double method_23323(double share) { return y + method_17682() * share; }
	public class_243 method_33571() { return new class_243(x, method_23320(), z); }
	public class_243 method_5836(float delta) { return new class_243(class_3532.method_16436(delta, field_6014, x), class_3532.method_16436(delta, field_6036, y) + method_5751(), class_3532.method_16436(delta, field_5969, z)); }
	@Override public class_238 method_5829() { return method_18377(pose).method_30757(method_19538()); }

	public class_4050 method_18376() { return pose; }
	public void method_18380(class_4050 pose) { this.pose = pose; }

	public float method_5739(class_1297 other) { return (float) Math.sqrt(method_5858(other)); }
	public double method_5858(class_1297 other) { return method_19538().method_1025(other.method_19538()); }
	public double method_5707(class_243 pos) { return method_19538().method_1025(pos); }

	// --- velocity and movement -----------------------------------------------------------------------

	public class_243 method_18798() { return velocity; }
	public void method_18799(class_243 velocity) { this.velocity = velocity; }
	public void method_18800(double x, double y, double z) { method_18799(new class_243(x, y, z)); }
	public void method_5762(double x, double y, double z) { method_18799(velocity.method_1031(x, y, z)); }

	public boolean method_24828() { return onGround; }
	public void method_24830(boolean onGround) { this.onGround = onGround; }

	/** Moves by the given offset, landing on solid blocks below; a landing ends the fall. */
	public void method_5784(class_1313 type, class_243 movement) {
		class_243 adjusted = method_20736(this, movement, method_5829(), world, List.of());
		method_5814(x + adjusted.field_1352, y + adjusted.field_1351, z + adjusted.field_1350);
		boolean landed = movement.field_1351 < 0 && adjusted.field_1351 != movement.field_1351;
		if (landed) velocity = new class_243(velocity.field_1352, 0, velocity.field_1350);
		onGround = landed || (movement.field_1351 == 0 && isSolidBelow());
		if (onGround) {
			if (field_6017 > 0) method_5747(field_6017, 1f, method_48923().fall());
			field_6017 = 0;
			if (landed) method_38785();
		} else if (adjusted.field_1351 < 0) {
			field_6017 -= (float) adjusted.field_1351;
		}
		field_27857 = false;
		method_36601().method_26204().method_9548(method_36601(), world, method_24515(), this);
	}

	private boolean isSolidBelow() {
		return world.method_8320(class_2338.method_49637(x, y - 0.01, z)).isSolidFor(this);
	}

	/** Clips a downward movement at the first solid block top below the box. */
	public static class_243 method_20736(class_1297 entity, class_243 movement, class_238 box, class_1937 world, List<class_265> shapes) {
		// Clips only downward movement, and only against the block column under the box centre,
		// unlike Minecraft, which collides the whole box on every axis and steps up.
		if (movement.field_1351 >= 0 || world == null) return movement;
		double cx = (box.field_1323 + box.field_1320) / 2, cz = (box.field_1321 + box.field_1324) / 2;
		double from = box.field_1322, to = box.field_1322 + movement.field_1351;
		for (int by = (int) Math.floor(from - 1e-7); by >= Math.floor(to); by--) {
			if (world.method_8320(class_2338.method_49637(cx, by, cz)).isSolidFor(entity) && by + 1 <= from + 1e-7) {
				return new class_243(movement.field_1352, Math.max(movement.field_1351, by + 1 - from), movement.field_1350);
			}
		}
		return movement;
	}

	public void method_38785() {}

	public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) { return false; }

	public float method_49476() { return 0.6f; }

	// --- flags ---------------------------------------------------------------------------------------

	public boolean method_5715() { return sneaking; }
	public void method_5660(boolean sneaking) { this.sneaking = sneaking; }
	public boolean method_5624() { return sprinting; }
	public void method_5728(boolean sprinting) { this.sprinting = sprinting; }
	public void method_5803(boolean silent) { this.silent = silent; }
	public boolean method_5767() { return invisible; }
	public boolean method_7325() { return false; }
	public boolean method_5765() { return vehicle != null; }
	public class_1297 method_31483() { return passengers.isEmpty() ? null : passengers.get(0); }

	public boolean method_5804(class_1297 mount) {
		if (mount == this || vehicle != null) return false;
		vehicle = mount;
		mount.passengers.add(this);
		return true;
	}

	public void method_5848() {
		if (vehicle == null) return;
		vehicle.passengers.remove(this);
		vehicle = null;
	}

	public void method_5772() {
		for (class_1297 passenger : new java.util.ArrayList<>(passengers)) passenger.method_5848();
	}
	/** Whether attacks and projectiles can hit it: living entities only, as in the game. */
	public boolean method_5863() { return false; }
	public boolean method_5805() { return !removed; }

	public boolean method_31481() { return removed; }
	public void method_31472() { method_5650(); }
	public void method_5650() {
		removed = true;
		world.removeEntity(this);
	}

	// --- surroundings --------------------------------------------------------------------------------

	public class_2680 method_36601() { return world.method_8320(method_24515()); }
	public boolean method_5799() { return world.method_8316(method_24515()).method_15767(class_3486.field_15517); }
	public boolean method_5869() { return world.method_8316(class_2338.method_49637(x, method_23320(), z)).method_15767(class_3486.field_15517); }
	public boolean method_5771() { return world.method_8316(method_24515()).method_15767(class_3486.field_15518); }
	public boolean method_5637() { return method_5799() || world.method_8520(method_24515()); }
	public float method_5718() { return world.method_22349(class_2338.method_49637(x, method_23320(), z)); }

	/**
	 * Unlike Minecraft, does not shorten the time by fire protection for living entities.
	 */
	public void method_5639(int seconds) { fireTicks = Math.max(fireTicks, seconds * 20); }
	public void method_5646() { fireTicks = 0; }

	public void method_32876(class_5712 event) {}

	/**
	 * Always uses one fixed category, unlike Minecraft, which asks the entity for its sound
	 * category.
	 */
	public void method_5783(class_3414 sound, float volume, float pitch) {
		if (!silent) world.method_43128(null, x, y, z, sound, class_3419.field_15254, volume, pitch);
	}

	/**
	 * Spawns the item half a block up and sets no pickup delay, unlike Minecraft, which drops it
	 * at the entity's own y with the default delay.
	 */
	public class_1542 method_5775(class_1799 stack) {
		if (stack.method_7960() || world.field_9236) return null;
		class_1542 item = new class_1542(world, x, y + 0.5, z, stack);
		world.method_8649(item);
		return item;
	}

	public void method_5673(class_1304 slot, class_1799 stack) {}

	public boolean method_5643(class_1282 source, float amount) { return false; }

	public class_1269 method_5688(class_1657 player, class_1268 hand) { return class_1269.field_5811; }

	// --- tick ----------------------------------------------------------------------------------------

	public void method_5773() {
		method_5670();
	}

	public void method_5670() {
		field_6014 = x;
		field_6036 = y;
		field_5969 = z;
		field_5982 = yaw;
		field_6004 = pitch;
		if (fireTicks > 0) {
			if (method_5799()) fireTicks = 0;
			else if (--fireTicks % 20 == 0 && !world.field_9236) method_5643(method_48923().onFire(), 1f);
		}
		// The void limit is fixed at -128, unlike Minecraft, which uses 64 below the world's
		// bottom.
		if (y < -128) method_5643(method_48923().outOfWorld(), 4f);
	}

	// --- NBT -----------------------------------------------------------------------------------------

	public class_2487 method_5647(class_2487 tag) {
		// Pos and Motion are compounds keyed 0 to 2, and rotation is stored as Yaw and Pitch,
		// unlike Minecraft, which writes double lists and a Rotation float list.
		tag.method_10566("Pos", doubles(x, y, z));
		tag.method_10566("Motion", doubles(velocity.field_1352, velocity.field_1351, velocity.field_1350));
		tag.method_10548("Yaw", yaw);
		tag.method_10548("Pitch", pitch);
		tag.method_10548("FallDistance", field_6017);
		tag.method_10569("Fire", fireTicks);
		tag.method_10556("OnGround", onGround);
		tag.method_25927("UUID", uuid);
		if (customName != null) tag.method_10582("CustomName", class_2561.class_2562.method_10867(customName));
		if (!commandTags.isEmpty()) {
			class_2499 tags = new class_2499();
			commandTags.forEach(t -> tags.add(class_2519.method_23256(t)));
			tag.method_10566("Tags", tags);
		}
		method_5652(tag);
		return tag;
	}

	public void method_5651(class_2487 tag) {
		class_2487 pos = tag.method_10562("Pos"), motion = tag.method_10562("Motion");
		method_5808(pos.method_10574("0"), pos.method_10574("1"), pos.method_10574("2"), tag.method_10583("Yaw"), tag.method_10583("Pitch"));
		velocity = new class_243(motion.method_10574("0"), motion.method_10574("1"), motion.method_10574("2"));
		field_6017 = tag.method_10583("FallDistance");
		fireTicks = tag.method_10550("Fire");
		onGround = tag.method_10577("OnGround");
		if (tag.method_25928("UUID")) uuid = tag.method_25926("UUID");
		if (tag.method_10545("CustomName")) customName = class_2561.class_2562.method_10877(tag.method_10558("CustomName"));
		commandTags.clear();
		class_2499 tags = tag.method_10554("Tags", 8);
		for (int i = 0; i < tags.size(); i++) commandTags.add(tags.method_10608(i));
		method_5749(tag);
	}

	private static class_2487 doubles(double a, double b, double c) {
		class_2487 tag = new class_2487();
		tag.method_10549("0", a);
		tag.method_10549("1", b);
		tag.method_10549("2", c);
		return tag;
	}

	protected void method_5652(class_2487 tag) {}

	protected void method_5749(class_2487 tag) {}

	@Override public String toString() { return getClass().getSimpleName() + "['" + method_5477().getString() + "'/" + id + ", " + method_19538() + "]"; }
}
