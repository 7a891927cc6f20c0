// Stand-in for Minecraft's HorseBondWithPlayerGoal: an untamed horse ridden by a player bonds with them or throws them off.
package net.minecraft;

public class class_1387 extends class_1352 {
	private final class_1496 horse;

	public class_1387(class_1496 horse, double speed) { this.horse = horse; }

	@Override
	public boolean method_6264() { return !horse.method_6727() && horse.method_31483() instanceof class_1657; }

	@Override
	public void method_6268() {
		if (horse.method_6051().method_43048(50) != 0) return;
		if (horse.method_31483() instanceof class_1657 player) {
			if (horse.method_6752(player)) return;
			horse.method_5772();
			horse.method_6757();
		}
	}
}
