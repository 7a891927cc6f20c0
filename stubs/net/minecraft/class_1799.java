// Stand-in for Minecraft's ItemStack: an item, a count and NBT.
package net.minecraft;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.function.Consumer;

public final class class_1799 {
	public static final class_1799 field_8037 = new class_1799((class_1792) null);
	private final class_1792 item;
	private int count;
	private class_2487 nbt;

	public class_1799(class_1792 item) { this(item, 1); }

	public class_1799(class_1792 item, int count) {
		this.item = item;
		this.count = item == null ? 0 : count;
	}

	public boolean method_7960() { return item == null || item == class_1802.field_8162 || count <= 0; }
	public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
	public boolean method_31574(class_1792 item) { return method_7909() == item; }
	public int method_7947() { return method_7960() ? 0 : count; }
	public void method_7939(int count) { this.count = count; }
	public void method_7933(int n) { count += n; }
	public void method_7934(int n) { count -= n; }
	public int method_7914() { return method_7909().method_7882(); }
	public boolean method_19267() { return method_7909().method_19263(); }

	public class_1799 method_7971(int n) {
		int taken = Math.min(n, count);
		class_1799 split = method_46651(taken);
		method_7934(taken);
		return split;
	}

	public class_1799 method_7972() {
		if (method_7960()) return field_8037;
		class_1799 copy = new class_1799(item, count);
		if (nbt != null) copy.nbt = nbt.method_10707();
		return copy;
	}

	public class_1799 method_46651(int count) {
		class_1799 copy = method_7972();
		if (!copy.method_7960()) copy.count = count;
		return copy;
	}

	public class_2487 method_7969() { return nbt; }
	public void method_7980(class_2487 nbt) { this.nbt = nbt; }
	public class_2487 method_7948() {
		if (nbt == null) nbt = new class_2487();
		return nbt;
	}

	public static boolean method_31577(class_1799 a, class_1799 b) {
		return a.method_7909() == b.method_7909() && java.util.Objects.equals(a.nbt, b.nbt);
	}

	// --- the item's hooks ----------------------------------------------------------------------------

	public class_1271<class_1799> method_7913(class_1937 world, class_1657 user, class_1268 hand) { return method_7909().method_7836(world, user, hand); }
	public class_1799 method_7910(class_1937 world, class_1309 user) { return method_7909().method_7861(this, world, user); }
	public void method_7930(class_1937 world, class_1309 user, int remaining) { method_7909().method_7840(this, world, user, remaining); }
	public void method_7949(class_1937 world, class_1309 user, int remaining) { method_7909().method_7852(world, user, this, remaining); }
	public int method_7935() { return method_7909().method_7881(this); }
	public void method_7979(class_1309 target, class_1657 attacker) { method_7909().method_7873(this, target, attacker); }
	/**
	 * amount is ignored; Minecraft adds it to the player's crafted-item stat.
	 */
	public void method_7982(class_1937 world, class_1657 player, int amount) { method_7909().method_7843(this, world, player); }

	/** The item's modifiers, or those written into the stack's NBT. */
	public Multimap<class_1320, class_1322> method_7926(class_1304 slot) {
		// The Slot tag must equal the enum constant's name; Minecraft matches the lowercase slot
		// name and treats a missing Slot as any slot.
		if (nbt == null || !nbt.method_10545("AttributeModifiers")) return method_7909().method_7844(slot);
		Multimap<class_1320, class_1322> map = HashMultimap.create();
		class_2499 list = nbt.method_10554("AttributeModifiers", 10);
		for (int i = 0; i < list.size(); i++) {
			class_2487 tag = list.method_10602(i);
			class_1320 attribute = class_5134.BY_ID.get(tag.method_10558("AttributeName"));
			if (attribute != null && tag.method_10558("Slot").equals(slot.name())) map.put(attribute, class_1322.method_6188(tag));
		}
		return map;
	}

	public void method_7916(class_1320 attribute, class_1322 modifier, class_1304 slot) {
		class_2487 tag = modifier.method_6190();
		class_5134.BY_ID.forEach((id, a) -> { if (a == attribute) tag.method_10582("AttributeName", id); });
		tag.method_10582("Slot", slot.name());
		class_2499 list = method_7948().method_10554("AttributeModifiers", 10);
		list.add(tag);
		nbt.method_10566("AttributeModifiers", list);
	}

	public int method_7919() { return nbt == null ? 0 : nbt.method_10550("Damage"); }

	/** Wears the stack; a worn-out stack breaks and the callback is told. */
	public <T extends class_1309> void method_7956(int amount, T entity, Consumer<T> breakCallback) {
		if (!method_7909().method_7846() || (entity instanceof class_1657 p && p.method_31549().field_7477)) return;
		// No Unbreaking roll and no client-side check; Minecraft applies both before wearing the
		// stack.
		int damage = method_7919() + amount;
		method_7948().method_10569("Damage", damage);
		if (damage >= method_7909().method_7841()) {
			breakCallback.accept(entity);
			method_7934(1);
			nbt.method_10569("Damage", 0);
		}
	}

	public class_2487 method_7953(class_2487 tag) {
		tag.method_10582("id", String.valueOf(class_7923.field_41178.method_10221(method_7909())));
		tag.method_10567("Count", (byte) method_7947());
		if (nbt != null) tag.method_10566("tag", nbt.method_10707());
		return tag;
	}

	public static class_1799 method_7915(class_2487 tag) {
		class_1792 item = class_7923.field_41178.method_10223(new class_2960(tag.method_10558("id")));
		if (item == null) return field_8037;
		class_1799 stack = new class_1799(item, tag.method_10571("Count"));
		if (tag.method_10545("tag")) stack.nbt = tag.method_10562("tag").method_10707();
		return stack;
	}

	@Override public String toString() { return method_7947() + " " + method_7909(); }
}
