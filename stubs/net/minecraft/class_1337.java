// Stand-in for Minecraft's WolfBegGoal: a wolf begs at a player holding a bone or meat.
package net.minecraft;

public class class_1337 extends class_1352 {
	private final class_1493 wolf;
	private final float distance;
	private class_1657 begFrom;

	public class_1337(class_1493 wolf, float distance) {
		this.wolf = wolf;
		this.distance = distance;
	}

	@Override
	public boolean method_6264() {
		// Takes whichever player the search returns first, not the closest one as Minecraft does.
		begFrom = wolf.method_37908().method_8390(class_1657.class, wolf.method_5829().method_1014(distance), this::method_6244).stream().findFirst().orElse(null);
		return begFrom != null;
	}

	@Override public void method_6269() { wolf.method_6712(true); }
	@Override public void method_6270() { wolf.method_6712(false); begFrom = null; }

	public boolean method_6244(class_1657 player) {
		class_1799 stack = player.method_6047().method_7960() ? player.method_6079() : player.method_6047();
		return stack.method_31574(class_1802.field_8606) || (wolf.method_6181() && wolf.method_6481(stack));
	}
}
