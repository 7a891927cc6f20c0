// Stand-in for Minecraft's EntityNavigation: walks straight toward a point or an entity.
package net.minecraft;

public class class_1408 {
	private final class_1308 mob;
	private class_243 target;
	private class_1297 follow;
	double speed;

	public class_1408(class_1308 mob) { this.mob = mob; }

	public boolean method_6335(class_1297 entity, double speed) {
		follow = entity;
		target = null;
		this.speed = speed;
		return true;
	}

	public boolean startMovingTo(class_243 pos, double speed) {
		target = pos;
		follow = null;
		this.speed = speed;
		return true;
	}

	public void method_6340() {
		target = null;
		follow = null;
	}

	/**
	 * Moves in a straight line with no pathfinding, so walls and drops are not avoided as in
	 * Minecraft.
	 */
	public void method_6360() {
		class_243 goal = follow != null ? follow.method_19538() : target;
		if (goal == null) return;
		class_243 to = goal.method_1020(mob.method_19538());
		double flat = Math.sqrt(to.field_1352 * to.field_1352 + to.field_1350 * to.field_1350);
		if (flat < (follow != null ? 1.5 : 0.5)) {
			if (follow == null) method_6340();
			return;
		}
		double step = speed * mob.method_26825(class_5134.field_23719);
		mob.method_18800(to.field_1352 / flat * step, mob.method_18798().field_1351, to.field_1350 / flat * step);
		mob.method_36456((float) (Math.atan2(to.field_1350, to.field_1352) * 180 / Math.PI) - 90f);
	}
}
