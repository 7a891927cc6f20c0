// Stand-in for Minecraft's LivingEntity: health, attributes, effects, equipment, damage, death, item use and knockback.
package net.minecraft;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
	private final class_5131 attributes;
	private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
	private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
	private final Map<class_1304, class_1799> lastEquipment = new EnumMap<>(class_1304.class);
	private float health;
	private boolean dead;
	public int field_6213;
	public int field_6235;
	public int field_6008;
	protected float field_6253;
	public float field_6212, field_6227, field_6250;
	public float field_6241, field_6259, field_6283, field_6220;
	protected boolean field_6282;
	private class_1309 attacker;
	private int lastAttackedTime;
	private class_1297 attacking;
	protected class_1799 field_6277 = class_1799.field_8037;
	protected int field_6222;
	private class_1268 activeHand = class_1268.field_5808;
	public boolean field_6252;
	public class_1268 field_6266 = class_1268.field_5808;
	private final class_5819 random = class_5819.method_43047();

	protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
		super(type, world);
		attributes = new class_5131(defaultAttributes(type));
		health = method_6063();
		field_6241 = method_36454();
	}

	/** The base attributes of this kind of creature. */
	protected Map<class_1320, Double> defaultAttributes(class_1299<?> type) {
		// Every type gets these values save max health; the game looks up each type's own
		// defaults.
		Map<class_1320, Double> base = new HashMap<>();
		base.put(class_5134.field_23716, (double) type.maxHealth());
		base.put(class_5134.field_23719, 0.25);
		base.put(class_5134.field_23721, 2.0);
		base.put(class_5134.field_23724, 0.0);
		base.put(class_5134.field_23725, 0.0);
		base.put(class_5134.field_23718, 0.0);
		base.put(class_5134.field_23722, 0.0);
		base.put(class_5134.field_23717, 16.0);
		return base;
	}

	// --- attributes and health -----------------------------------------------------------------------

	public class_5131 method_6127() { return attributes; }
	public class_1324 method_5996(class_1320 attribute) { return attributes.method_26842(attribute); }
	public double method_26825(class_1320 attribute) { return attributes.method_26852(attribute); }
	public double method_26826(class_1320 attribute) { return attributes.method_26864(attribute); }

	public float method_6032() { return health; }
	public void method_6033(float health) { this.health = Math.max(0f, Math.min(health, method_6063())); }
	public float method_6063() { return (float) method_26825(class_5134.field_23716); }
	public void method_6025(float amount) { if (health > 0) method_6033(health + amount); }
	public boolean method_29504() { return health <= 0f; }
	@Override public boolean method_5805() { return !method_31481() && health > 0f; }
	@Override public boolean method_5863() { return !method_31481(); }
	public int method_6096() { return (int) Math.floor(method_26825(class_5134.field_23724)); }
	public class_1310 method_6046() { return class_1310.field_6290; }
	public class_5819 method_6051() { return random; }

	// --- status effects ------------------------------------------------------------------------------

	public boolean method_6092(class_1293 effect) { return method_37222(effect, null); }

	public boolean method_37222(class_1293 effect, class_1297 source) {
		class_1293 old = effects.get(effect.method_5579());
		if (old == null) {
			effects.put(effect.method_5579(), effect);
			effect.method_5579().method_5555(this, attributes, effect.method_5578());
			return true;
		}
		// Unlike the game, an upgrade does not re-apply the effect's attribute modifiers for the
		// new amplifier, and no check runs on whether this entity may have the effect.
		return old.method_5590(effect);
	}

	public boolean method_6059(class_1291 effect) { return effects.containsKey(effect); }
	public class_1293 method_6112(class_1291 effect) { return effects.get(effect); }
	public java.util.Collection<class_1293> method_6026() { return effects.values(); }

	public boolean method_6016(class_1291 effect) {
		class_1293 removed = effects.remove(effect);
		if (removed != null) effect.method_5562(this, attributes, removed.method_5578());
		return removed != null;
	}

	public boolean method_6012() {
		if (effects.isEmpty()) return false;
		for (class_1291 effect : new ArrayList<>(effects.keySet())) method_6016(effect);
		return true;
	}

	protected void method_6050() {
		for (class_1293 effect : new ArrayList<>(effects.values())) {
			if (!effect.method_5585(this)) method_6016(effect.method_5579());
		}
	}

	// --- equipment -----------------------------------------------------------------------------------

	public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
	@Override public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
	public class_1799 method_5998(class_1268 hand) { return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171); }
	public void method_6122(class_1268 hand, class_1799 stack) { method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack); }
	public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
	public class_1799 method_6079() { return method_6118(class_1304.field_6171); }
	public class_1306 method_6068() { return class_1306.field_6183; }

	/** Moves the attribute modifiers of changed equipment over, as the game does each tick. */
	private void updateEquipmentModifiers() {
		for (class_1304 slot : class_1304.values()) {
			class_1799 now = method_6118(slot), before = lastEquipment.getOrDefault(slot, class_1799.field_8037);
			// Stacks are compared as objects here, not by contents against saved copies as in the
			// game.
			if (now == before && (now.method_7960() || now.method_7947() > 0)) continue;
			before.method_7926(slot).forEach((attribute, modifier) -> {
				class_1324 instance = method_5996(attribute);
				if (instance != null) instance.method_6200(modifier.method_6189());
			});
			now.method_7926(slot).forEach((attribute, modifier) -> {
				class_1324 instance = method_5996(attribute);
				if (instance != null && instance.method_6199(modifier.method_6189()) == null) instance.method_26835(modifier);
			});
			lastEquipment.put(slot, now);
		}
	}

	// --- damage and death ----------------------------------------------------------------------------

	public boolean method_5679(class_1282 source) {
		return method_31481() || (source.method_48789(class_8103.field_42242) ? false : this.isInvulnerableBase());
	}

	protected boolean isInvulnerableBase() { return false; }

	@Override
	public boolean method_5643(class_1282 source, float amount) {
		// Unlike the game, this has no shield blocking, no fire-resistance check and no hurt
		// sound.
		if (method_5679(source) || method_37908().field_9236 || method_29504()) return false;
		if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
		if (method_6113()) method_18400();
		boolean cooled = true;
		if (field_6008 > 10) {
			if (amount <= field_6253) return false;
			method_6074(source, amount - field_6253);
			field_6253 = amount;
			cooled = false;
		} else {
			field_6253 = amount;
			field_6008 = 20;
			method_6074(source, amount);
			field_6235 = 10;
		}
		class_1297 by = source.method_5529();
		if (by instanceof class_1309 living) method_6015(living);
		if (cooled && by != null && source.method_5526() == by) {
			double dx = by.method_23317() - method_23317(), dz = by.method_23321() - method_23321();
			method_6005(0.4, dx, dz);
		}
		if (method_29504()) {
			if (!method_6095(source)) method_6078(source);
		}
		return true;
	}

	/** Armor, then health loss. */
	protected void method_6074(class_1282 source, float amount) {
		if (!source.method_48789(class_8103.BYPASSES_ARMOR)) {
			float armor = method_6096(), toughness = (float) method_26825(class_5134.field_23725);
			float f = 2f + toughness / 4f;
			float g = Math.max(armor * 0.2f, Math.min(armor - amount / f, 20f));
			amount = amount * (1f - g / 25f);
		}
		// Resistance, protection enchantments and absorption, which the game applies after armor,
		// are skipped, as is wear on armor. Example: 10 damage, 10 armor, 0 toughness gives f = 2,
		// g = max(2, min(5, 20)) = 5, so 10 × (1 − 5/25) = 8 health lost.
		if (amount != 0f) method_6033(method_6032() - amount);
	}

	public boolean method_6095(class_1282 source) {
		if (source.method_48789(class_8103.field_42242)) return false;
		for (class_1268 hand : class_1268.values()) {
			class_1799 stack = method_5998(hand);
			if (stack.method_31574(class_1802.field_8288)) {
				stack.method_7934(1);
				// Health goes to 1 and effects clear, but unlike the game no regeneration,
				// absorption or fire resistance is granted and no totem animation plays.
				method_6033(1f);
				method_6012();
				return true;
			}
		}
		return false;
	}

	public void method_6078(class_1282 source) {
		if (method_31481() || dead) return;
		dead = true;
		class_1297 by = source.method_5529();
		if (by instanceof class_1309 killer) killer.onKilledOther(this);
		// No loot drops here, unlike the game.
		ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
		method_18380(class_4050.field_18082);
	}

	protected void onKilledOther(class_1309 victim) {}

	protected void method_6108() {
		if (++field_6213 >= 20 && !method_37908().field_9236) method_5650();
	}

	public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) {
		int damage = method_23329(fallDistance, damageMultiplier);
		if (damage <= 0) return false;
		method_5643(source, damage);
		return true;
	}

	public int method_23329(float fallDistance, float damageMultiplier) {
		class_1293 jump = method_6112(class_1294.field_5913);
		float reduction = jump == null ? 0f : jump.method_5578() + 1;
		return (int) Math.ceil((fallDistance - 3f - reduction) * damageMultiplier);
	}

	public boolean method_6094() { return false; }

	public void method_6015(class_1309 attacker) {
		this.attacker = attacker;
		lastAttackedTime = field_6012;
	}

	public class_1309 method_6065() { return attacker; }

	public void method_6114(class_1297 target) {
		attacking = target;
	}

	public boolean method_6121(class_1297 target) {
		method_6114(target);
		return false;
	}

	public boolean method_18395(class_1309 target) {
		return !(target instanceof class_1657 p && (p.method_7337() || p.method_7325())) && target.method_5805();
	}

	/** Pushed away from x, z (relative to this entity) with the given strength. */
	public void method_6005(double strength, double x, double z) {
		strength *= 1.0 - method_26825(class_5134.field_23718);
		if (strength <= 0) return;
		push(strength, x, z);
	}

	private void push(double strength, double x, double z) {
		class_243 v = method_18798();
		class_243 push = new class_243(x, 0, z).method_1029().method_1021(strength);
		method_18800(v.field_1352 / 2 - push.field_1352, method_24828() ? Math.min(0.4, v.field_1351 / 2 + strength) : v.field_1351, v.field_1350 / 2 - push.field_1350);
	}

	public boolean method_6057(class_1297 other) {
		if (other.method_37908() != method_37908()) return false;
		return method_37908().clearPath(method_33571(), other.method_33571());
	}

	// --- movement ------------------------------------------------------------------------------------

	public float method_6106() { return 0.42f; }
	@Override public float method_49476() { return super.method_49476(); }

	/**
	 * Jump speed is a fixed 0.42 here; the game scales it by the block's jump multiplier, adds
	 * jump boost and gives a sprinting push.
	 */
	public void method_6043() {
		class_243 v = method_18798();
		method_18800(v.field_1352, method_6106(), v.field_1350);
	}

	public void method_6100(boolean jumping) { field_6282 = jumping; }
	public boolean method_6062() { return method_29504(); }
	public boolean method_6101() { return false; }
	public boolean method_6128() { return false; }
	public boolean method_26319(class_3610 fluid) { return false; }
	public float method_49484() { return 0.02f; }
	public class_243 method_18801(class_243 motion) {
		// Climbing is false unless a subclass says otherwise, and even then the fall is capped at
		// 0.15 only on scaffolding; the game caps it on any climbable block and caps sideways
		// motion too.
		if (method_6101() && method_36601().method_27852(class_2246.field_16492)) return new class_243(motion.field_1352, Math.max(motion.field_1351, -0.15), motion.field_1350);
		return motion;
	}

	public boolean method_6113() { return false; }
	public void method_18400() {}

	public void method_6104(class_1268 hand) { method_23667(hand, false); }
	public void method_23667(class_1268 hand, boolean fromServer) {
		field_6252 = true;
		field_6266 = hand;
	}
	public void method_20236(class_1268 hand) {}

	// --- item use ------------------------------------------------------------------------------------

	public void method_6019(class_1268 hand) {
		class_1799 stack = method_5998(hand);
		if (stack.method_7960() || method_6115()) return;
		field_6277 = stack;
		field_6222 = stack.method_7935();
		activeHand = hand;
	}

	public boolean method_6115() { return !field_6277.method_7960(); }
	public class_1799 method_6030() { return field_6277; }
	public class_1268 method_6058() { return activeHand; }
	public int method_6014() { return field_6222; }
	public int method_6048() { return method_6115() ? field_6277.method_7935() - field_6222 : 0; }

	/** The item in use, as the server reports it to a client's copy. */
	void setUsing(class_1799 stack, class_1268 hand, int timeLeft) {
		field_6277 = stack;
		activeHand = hand;
		field_6222 = timeLeft;
	}

	public void method_6021() {
		field_6277 = class_1799.field_8037;
		field_6222 = 0;
	}

	public void method_6075() {
		if (method_6115()) field_6277.method_7930(method_37908(), this, field_6222);
		method_6021();
	}

	protected void method_6040() {
		class_1799 result = field_6277.method_7910(method_37908(), this);
		if (result != field_6277) method_6122(activeHand, result);
		method_6021();
	}

	private void tickActiveItemStack() {
		if (!method_6115()) return;
		if (method_5998(activeHand) != field_6277) {
			method_6075();
			return;
		}
		field_6277.method_7949(method_37908(), this, field_6222);
		if (--field_6222 <= 0 && !method_37908().field_9236) method_6040();
	}

	public class_1799 method_18866(class_1937 world, class_1799 stack) {
		if (stack.method_19267()) {
			world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_20614, class_3419.field_15254, 1f, 1f);
			class_4174 food = stack.method_7909().method_19264();
			// Every listed effect is given; the game rolls each effect's own chance first.
			if (food != null) food.effects().forEach(e -> method_6092(new class_1293(e.method_5579(), e.method_5584(), e.method_5578())));
			if (!(this instanceof class_1657 p && p.method_31549().field_7477)) stack.method_7934(1);
		}
		return stack;
	}

	// --- tick ----------------------------------------------------------------------------------------

	@Override
	public void method_5773() {
		super.method_5773();
		tickActiveItemStack();
		if (!method_37908().field_9236) updateEquipmentModifiers();
		if (method_29504()) method_6108();
		method_6050();
		if (field_6235 > 0) field_6235--;
		if (field_6008 > 0) field_6008--;
		field_6259 = field_6241;
		method_6007();
	}

	/** AI, then movement. */
	public void method_6007() {
		if (!method_6062() && !method_37908().field_9236) method_5958();
		if (field_6282 && method_24828()) method_6043();
		method_6091(new class_243(field_6212, field_6227, field_6250));
	}

	protected void method_5958() {}

	/** Applies velocity: position += velocity, with gravity and friction. */
	public void method_6091(class_243 input) {
		// The input is ignored here, where the game turns it into walking from movement speed and
		// block slipperiness; in air vy 0 becomes (0 − 0.08) × 0.98 = −0.0784.
		class_243 v = method_18801(method_18798());
		method_5784(class_1313.field_6308, v);
		v = method_18798();
		double dy = method_24828() ? 0 : (v.field_1351 - 0.08) * 0.98;
		double friction = method_24828() ? 0.546 : 0.91;
		method_18800(v.field_1352 * friction, dy, v.field_1350 * friction);
	}

	// --- NBT -----------------------------------------------------------------------------------------

	@Override
	protected void method_5652(class_2487 tag) {
		tag.method_10548("Health", health);
		tag.method_10566("Attributes", attributes.method_26854());
		class_2499 list = new class_2499();
		for (class_1293 e : effects.values()) list.add(e.method_5582(new class_2487()));
		tag.method_10566("ActiveEffects", list);
		class_2499 hands = new class_2499();
		hands.add(method_6047().method_7953(new class_2487()));
		hands.add(method_6079().method_7953(new class_2487()));
		tag.method_10566("HandItems", hands);
	}

	@Override
	protected void method_5749(class_2487 tag) {
		attributes.method_26850(tag.method_10554("Attributes", 10));
		class_2499 list = tag.method_10554("ActiveEffects", 10);
		for (int i = 0; i < list.size(); i++) {
			class_1293 e = class_1293.method_5583(list.method_10602(i));
			if (e != null) effects.put(e.method_5579(), e);
		}
		if (tag.method_10545("Health")) method_6033(tag.method_10583("Health"));
		class_2499 hands = tag.method_10554("HandItems", 10);
		if (hands.size() == 2) {
			method_6122(class_1268.field_5808, class_1799.method_7915(hands.method_10602(0)));
			method_6122(class_1268.field_5810, class_1799.method_7915(hands.method_10602(1)));
		}
	}
}
