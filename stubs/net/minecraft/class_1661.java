// Stand-in for Minecraft's PlayerInventory: 36 main slots (0-8 the hotbar), 4 armor slots and the off hand.
package net.minecraft;

public class class_1661 implements class_1263 {
	public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
	public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
	public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
	public int field_7545;
	public final class_1657 field_7546;

	public class_1661(class_1657 player) { field_7546 = player; }

	public class_1799 method_7391() { return field_7547.get(field_7545); }

	/** Into a matching stack, else the first empty main slot. */
	public boolean method_7394(class_1799 stack) {
		// Fills matching stacks in slot order over main slots only; Minecraft tries the selected
		// slot and the off hand first.
		if (stack.method_7960()) return false;
		for (int i = 0; i < 36 && !stack.method_7960(); i++) {
			class_1799 here = field_7547.get(i);
			if (!here.method_7960() && class_1799.method_31577(here, stack)) {
				int moved = Math.min(stack.method_7947(), here.method_7914() - here.method_7947());
				here.method_7933(moved);
				stack.method_7934(moved);
			}
		}
		for (int i = 0; i < 36 && !stack.method_7960(); i++) {
			if (field_7547.get(i).method_7960()) {
				field_7547.set(i, stack.method_7972());
				stack.method_7939(0);
			}
		}
		return stack.method_7960();
	}

	private class_2371<class_1799> list(int slot) { return slot < 36 ? field_7547 : slot < 40 ? field_7548 : field_7544; }
	private int index(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }

	@Override public int method_5439() { return 41; }
	@Override public boolean method_5442() {
		for (int i = 0; i < 41; i++) if (!method_5438(i).method_7960()) return false;
		return true;
	}
	@Override public class_1799 method_5438(int slot) { return slot >= 0 && slot < 41 ? list(slot).get(index(slot)) : class_1799.field_8037; }
	@Override public class_1799 method_5434(int slot, int amount) { return method_5438(slot).method_7960() ? class_1799.field_8037 : method_5438(slot).method_7971(amount); }
	@Override public class_1799 method_5441(int slot) { return list(slot).set(index(slot), class_1799.field_8037); }
	@Override public void method_5447(int slot, class_1799 stack) { list(slot).set(index(slot), stack); }
	@Override public void method_5431() {}
	/**
	 * Only the owner may use it; Minecraft allows any player within 8 blocks of the owner.
	 */
	@Override public boolean method_5443(class_1657 player) { return player == field_7546; }
	@Override public void method_5448() {
		field_7547.clear();
		field_7548.clear();
		field_7544.clear();
	}

	public class_2499 method_7384(class_2499 list) {
		for (int i = 0; i < 41; i++) {
			if (method_5438(i).method_7960()) continue;
			class_2487 tag = method_5438(i).method_7953(new class_2487());
			// Slot is the flat index 0 to 40; Minecraft writes armor as 100 to 103 and the off
			// hand as 150.
			tag.method_10567("Slot", (byte) i);
			list.add(tag);
		}
		return list;
	}

	public void method_7397(class_2499 list) {
		method_5448();
		for (int i = 0; i < list.size(); i++) {
			class_2487 tag = list.method_10602(i);
			method_5447(tag.method_10571("Slot"), class_1799.method_7915(tag));
		}
	}

	public void method_7377(class_1661 other) {
		for (int i = 0; i < 41; i++) method_5447(i, other.method_5438(i));
		field_7545 = other.field_7545;
	}
}
