// Stand-in for Minecraft's Item: a kind of item, with the use, eat, hit and craft hooks the game calls.
package net.minecraft;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

public class class_1792 {
	protected static final UUID field_8006 = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
	protected static final UUID field_8001 = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");
	private final int maxCount;
	private final int maxDamage;
	private final class_4174 food;
	private String translationKey;

	public class_1792(class_1793 settings) {
		maxCount = settings.maxCount;
		maxDamage = settings.maxDamage;
		food = settings.food;
	}

	public int method_7882() { return maxCount; }
	public int method_7841() { return maxDamage; }
	public boolean method_7846() { return maxDamage > 0; }
	public boolean method_19263() { return food != null; }
	public class_4174 method_19264() { return food; }

	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 stack = user.method_5998(hand);
		if (!method_19263()) return class_1271.method_22430(stack);
		if (user.method_7332(food.method_19233())) {
			user.method_6019(hand);
			return class_1271.method_22428(stack);
		}
		return class_1271.method_22431(stack);
	}

	public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
		return method_19263() ? user.method_18866(world, stack) : stack;
	}

	public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {}
	public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {}
	public class_1839 method_7853(class_1799 stack) { return method_19263() ? class_1839.field_8950 : class_1839.field_8952; }
	public int method_7881(class_1799 stack) { return method_19263() ? (food.snack() ? 16 : 32) : 0; }
	public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) { return false; }
	public void method_7843(class_1799 stack, class_1937 world, class_1657 player) {}
	public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {}
	public Multimap<class_1320, class_1322> method_7844(class_1304 slot) { return ImmutableMultimap.of(); }

	/**
	 * Gives the full namespaced id; Minecraft's Item gives only the path.
	 */
	@Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }

	/** Stand-in for Item.Settings. */
	public static class class_1793 {
		private int maxCount = 64;
		private int maxDamage;
		private class_4174 food;

		public class_1793 method_7889(int maxCount) { this.maxCount = maxCount; return this; }
		public class_1793 method_7895(int maxDamage) { this.maxDamage = maxDamage; maxCount = 1; return this; }
		public class_1793 method_19265(class_4174 food) { this.food = food; return this; }
	}
}
