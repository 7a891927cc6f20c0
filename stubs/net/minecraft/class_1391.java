// Stand-in for Minecraft's TemptGoal: follows a player holding one of the tempting items.
package net.minecraft;

import java.util.Set;

public class class_1391 extends class_1352 {
	protected final class_1314 field_6616;
	private final double speed;
	private final Set<class_1792> food;
	protected class_1657 field_6617;

	/**
	 * canBeScared is ignored.
	 */
	public class_1391(class_1314 mob, double speed, Set<class_1792> food, boolean canBeScared) {
		this.field_6616 = mob;
		this.speed = speed;
		this.food = food;
	}

	public boolean method_6312(class_1309 entity) {
		return food.contains(entity.method_6047().method_7909()) || food.contains(entity.method_6079().method_7909());
	}

	@Override
	public boolean method_6264() {
		// Takes the first matching player found, not the closest as Minecraft does.
		field_6617 = field_6616.method_37908().method_8390(class_1657.class, field_6616.method_5829().method_1014(10), p -> !p.method_7325() && method_6312(p))
			.stream().findFirst().orElse(null);
		return field_6617 != null;
	}

	@Override
	public void method_6268() { field_6616.method_5942().method_6335(field_6617, speed); }

	@Override
	public void method_6270() {
		field_6617 = null;
		field_6616.method_5942().method_6340();
	}
}
