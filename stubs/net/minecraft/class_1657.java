// Stand-in for Minecraft's PlayerEntity: inventory, hunger, abilities, attack, eating and messages.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.OptionalInt;

public abstract class class_1657 extends class_1309 {
	public static final class_2940<Byte> field_7518 = new class_2940<>((byte) 0);
	private final class_1661 inventory = new class_1661(this);
	private final class_1656 abilities = new class_1656();
	protected class_1702 field_7493 = new class_1702();
	public final class_1723 field_7498;
	public class_1703 field_7512;
	private final GameProfile gameProfile;
	private int sleepTimer;

	public class_1657(class_1937 world, class_2338 pos, float yaw, GameProfile profile) {
		super(class_1299.field_6097, world);
		method_5826(profile.getId());
		gameProfile = profile;
		field_7498 = new class_1723(inventory);
		field_7512 = field_7498;
		method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, 0f);
	}

	@Override
	protected Map<class_1320, Double> defaultAttributes(class_1299<?> type) {
		Map<class_1320, Double> base = super.defaultAttributes(type);
		base.put(class_5134.field_23721, 1.0);
		base.put(class_5134.field_23719, 0.1);
		base.put(class_5134.field_23723, 4.0);
		return base;
	}

	public GameProfile method_7334() { return gameProfile; }
	@Override public class_2561 method_5477() { return class_2561.method_43470(gameProfile.getName()); }
	public class_1661 method_31548() { return inventory; }
	public class_1656 method_31549() { return abilities; }
	public class_1702 method_7344() { return field_7493; }
	public boolean method_7337() { return abilities.field_7477; }
	public boolean method_7340() { return false; }
	public boolean method_7348(class_1664 part) { return (field_6011.method_12789(field_7518) & part.method_7430()) == part.method_7430(); }

	// --- equipment is the inventory --------------------------------------------------------------------

	@Override
	public class_1799 method_6118(class_1304 slot) {
		return switch (slot) {
			case field_6173 -> inventory.method_7391();
			case field_6171 -> inventory.field_7544.get(0);
			case field_6166 -> inventory.field_7548.get(0);
			case field_6172 -> inventory.field_7548.get(1);
			case field_6174 -> inventory.field_7548.get(2);
			case field_6169 -> inventory.field_7548.get(3);
		};
	}

	@Override
	public void method_5673(class_1304 slot, class_1799 stack) {
		switch (slot) {
			case field_6173 -> inventory.field_7547.set(inventory.field_7545, stack);
			case field_6171 -> inventory.field_7544.set(0, stack);
			case field_6166 -> inventory.field_7548.set(0, stack);
			case field_6172 -> inventory.field_7548.set(1, stack);
			case field_6174 -> inventory.field_7548.set(2, stack);
			case field_6169 -> inventory.field_7548.set(3, stack);
		}
	}

	public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
		class_1542 item = method_5775(stack);
		if (item != null) item.method_18799(method_5720().method_1021(0.3));
		return item;
	}

	// --- abilities and state ---------------------------------------------------------------------------

	@Override
	protected boolean isInvulnerableBase() { return abilities.field_7480; }

	/**
	 * Always true; Minecraft returns false when the players' teams forbid friendly fire.
	 */
	public boolean method_7256(class_1657 other) { return true; }

	/** A dead player lies where it fell until it respawns. */
	@Override
	protected void method_6108() { field_6213++; }

	@Override
	public boolean method_6062() { return super.method_6062() || method_6113(); }

	@Override public boolean method_6113() { return sleepTimer > 0; }
	public void method_7358(boolean skipSleepTimer, boolean updateSleepingPlayers) { sleepTimer = 0; }
	@Override public void method_18400() { method_7358(true, true); }

	public void method_7318() {
		if (method_6113()) method_18380(class_4050.field_18078);
		else method_18380(method_5715() ? class_4050.field_18081 : class_4050.field_18076);
	}

	public boolean method_7317() { return method_6032() > 0 && method_6032() < method_6063(); }
	public boolean method_7332(boolean ignoreHunger) { return abilities.field_7480 || ignoreHunger || field_7493.method_7587(); }
	public void method_7322(float exhaustion) { if (!abilities.field_7480 && !method_37908().field_9236) field_7493.method_7583(exhaustion); }
	public float method_49484() { return method_5624() ? 0.025999999f : 0.02f; }
	/**
	 * Always 1; Minecraft scales this by the tool, effects, water and standing on ground.
	 */
	public float method_7351(class_2680 block) { return 1f; }
	/**
	 * Always fully charged, so hits never weaken; Minecraft ramps this back up over the attack
	 * cooldown after each swing.
	 */
	public float method_7261(float baseTime) { return 1f; }
	public void method_7259(class_3445<?> stat) {}

	public void method_7353(class_2561 message, boolean overlay) {}
	public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {}

	public OptionalInt method_17355(class_3908 factory) { return OptionalInt.empty(); }

	// --- attack and eating -----------------------------------------------------------------------------

	/** A melee hit on the target with the attack damage attribute; knockback while sprinting. */
	public void method_7324(class_1297 target) {
		// A plain hit with no critical, sweep or enchantment bonus, all of which Minecraft adds.
		if (!target.method_5863()) return;
		float damage = (float) method_26825(class_5134.field_23721);
		float cooldown = method_7261(0.5f);
		damage *= 0.2f + cooldown * cooldown * 0.8f;
		int knockback = (int) method_26825(class_5134.field_23722) + (method_5624() ? 1 : 0);
		if (target.method_5643(method_48923().method_48802(this), damage)) {
			if (knockback > 0 && target instanceof class_1309 living) {
				living.method_6005(knockback * 0.5, Math.sin(method_36454() * 0.017453292f), -Math.cos(method_36454() * 0.017453292f));
				method_18799(method_18798().method_18805(0.6, 1.0, 0.6));
				method_5728(false);
			}
			method_6114(target);
			class_1799 stack = method_6047();
			if (!stack.method_7960() && target instanceof class_1309 living) {
				stack.method_7979(living, this);
				if (stack.method_7960()) method_6122(class_1268.field_5808, class_1799.field_8037);
			}
			method_7322(0.1f);
		}
	}

	@Override
	public class_1799 method_18866(class_1937 world, class_1799 stack) {
		method_7344().method_7579(stack.method_7909(), stack);
		return super.method_18866(world, stack);
	}

	// --- tick and NBT --------------------------------------------------------------------------------

	@Override
	public void method_5773() {
		super.method_5773();
		if (!method_37908().field_9236) field_7493.method_7588(this);
		method_7318();
	}

	@Override
	protected void method_5652(class_2487 tag) {
		super.method_5652(tag);
		tag.method_10566("Inventory", inventory.method_7384(new class_2499()));
		tag.method_10569("SelectedItemSlot", inventory.field_7545);
		field_7493.method_7582(tag);
	}

	@Override
	protected void method_5749(class_2487 tag) {
		super.method_5749(tag);
		inventory.method_7397(tag.method_10554("Inventory", 10));
		inventory.field_7545 = tag.method_10550("SelectedItemSlot");
		field_7493.method_7584(tag);
	}
}
