// Stand-in for Minecraft's ProjectileUtil: the nearest entity a segment passes through.
package net.minecraft;

import java.util.function.Predicate;

public final class class_1675 {
	public static class_3966 method_18075(class_1297 entity, class_243 min, class_243 max, class_238 box, Predicate<class_1297> predicate, double maxDistance) {
		double best = maxDistance;
		class_3966 hit = null;
		for (class_1297 other : entity.method_37908().method_8335(entity, box)) {
			if (!predicate.test(other)) continue;
			// Minecraft expands by each entity's own targeting margin, not a fixed amount.
			class_238 target = other.method_5829().method_1014(0.3);
			var at = target.method_1006(min) ? java.util.Optional.of(min) : target.method_992(min, max);
			if (at.isEmpty()) continue;
			double d = min.method_1025(at.get());
			if (d < best || (d == 0 && best == 0)) {
				best = d;
				hit = new class_3966(other, at.get());
			}
		}
		return hit;
	}
}
