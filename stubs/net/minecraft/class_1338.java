// Stand-in for Minecraft's FleeEntityGoal: runs from the nearest entity of a class that the predicate picks.
package net.minecraft;

import java.util.Comparator;
import java.util.function.Predicate;

public class class_1338<T extends class_1309> extends class_1352 {
	protected final class_1314 field_6391;
	private final Class<T> classToFleeFrom;
	private final float fleeDistance;
	private final double slowSpeed, fastSpeed;
	private final Predicate<class_1309> extraInclusionSelector;
	protected T field_6390;

	public class_1338(class_1314 mob, Class<T> fleeFromType, float distance, double slowSpeed, double fastSpeed, Predicate<class_1309> inclusionSelector) {
		this.field_6391 = mob;
		this.classToFleeFrom = fleeFromType;
		this.fleeDistance = distance;
		this.slowSpeed = slowSpeed;
		this.fastSpeed = fastSpeed;
		this.extraInclusionSelector = inclusionSelector;
	}

	@Override
	public boolean method_6264() {
		field_6390 = field_6391.method_37908().method_8390(classToFleeFrom, field_6391.method_5829().method_1009(fleeDistance, 3, fleeDistance), e -> extraInclusionSelector.test(e) && e != field_6391)
			.stream().min(Comparator.comparingDouble(e -> e.method_5858(field_6391))).orElse(null);
		return field_6390 != null;
	}

	/**
	 * Keeps fleeing while the threat lives and stays in range; Minecraft stops once navigation
	 * goes idle.
	 */
	@Override
	public boolean method_6266() { return field_6390 != null && field_6390.method_5805() && field_6390.method_5858(field_6391) < fleeDistance * fleeDistance; }

	@Override
	public void method_6269() {
		// Runs straight away for fleeDistance; Minecraft picks a reachable flee spot through
		// random targeting.
		class_243 away = field_6391.method_19538().method_1020(field_6390.method_19538()).method_1029().method_1021(fleeDistance);
		field_6391.method_5942().startMovingTo(field_6391.method_19538().method_1019(away), slowSpeed);
	}

	@Override
	public void method_6270() { field_6390 = null; }

	@Override
	public void method_6268() {
		field_6391.method_5942().speed = field_6391.method_5858(field_6390) < 49.0 ? fastSpeed : slowSpeed;
	}
}
