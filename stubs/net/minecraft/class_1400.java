// Stand-in for Minecraft's ActiveTargetGoal: targets the nearest entity of a class that the predicate picks.
package net.minecraft;

import java.util.Comparator;
import java.util.function.Predicate;

public class class_1400<T extends class_1309> extends class_1352 {
	protected final class_1308 field_6660;
	protected final Class<T> field_6643;
	private final Predicate<class_1309> predicate;
	protected class_1309 field_6644;

	/**
	 * reciprocalChance, checkVisibility and checkCanNavigate are ignored; Minecraft searches only
	 * on a random one-in-reciprocalChance tick and can require sight.
	 */
	public class_1400(class_1308 mob, Class<T> targetClass, int reciprocalChance, boolean checkVisibility, boolean checkCanNavigate, Predicate<class_1309> targetPredicate) {
		this.field_6660 = mob;
		this.field_6643 = targetClass;
		this.predicate = targetPredicate == null ? e -> true : targetPredicate;
	}

	public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility) { this(mob, targetClass, 10, checkVisibility, false, null); }

	@Override
	public boolean method_6264() {
		double range = field_6660.method_26825(class_5134.field_23717);
		field_6644 = field_6660.method_37908().method_8390(field_6643, field_6660.method_5829().method_1009(range, 4, range),
				e -> e != field_6660 && predicate.test(e) && field_6660.method_18395(e))
			.stream().min(Comparator.comparingDouble(e -> e.method_5858(field_6660))).orElse(null);
		return field_6644 != null;
	}

	@Override
	public boolean method_6266() { return field_6660.method_5968() != null && field_6660.method_5968().method_5805() && field_6660.method_18395(field_6660.method_5968()); }

	@Override
	public void method_6269() { field_6660.method_5980(field_6644); }

	@Override
	public void method_6270() { field_6660.method_5980(null); }
}
