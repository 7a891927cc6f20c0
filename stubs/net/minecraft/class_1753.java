// Stand-in for Minecraft's BowItem: drawn over use ticks, shoots an arrow on release.
package net.minecraft;

public class class_1753 extends class_1792 {
	public class_1753(class_1793 settings) { super(settings); }

	@Override
	public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
		if (!(user instanceof class_1657 player)) return;
		int ticks = method_7881(stack) - remainingUseTicks;
		float pull = method_7722(ticks);
		if (pull < 0.1f || world.field_9236) return;
		// No arrow is needed or used up and the bow takes no wear, unlike Minecraft.
		class_1667 arrow = new class_1667(world, player);
		arrow.method_24919(player, player.method_36455(), player.method_36454(), 0f, pull * 3f, 1f);
		if (pull == 1f) arrow.method_7439(true);
		world.method_8649(arrow);
	}

	public static float method_7722(int useTicks) {
		float f = useTicks / 20f;
		f = (f * f + f * 2f) / 3f;
		return Math.min(f, 1f);
	}

	@Override public int method_7881(class_1799 stack) { return 72000; }

	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		user.method_6019(hand);
		return class_1271.method_22428(user.method_5998(hand));
	}
}
