// Stand-in for Minecraft's IronGolemEntity: strong, and knocks up what it hits.
package net.minecraft;

import java.util.Map;

public class class_1439 extends class_1427 implements class_5354 {
	public class_1439(class_1299<? extends class_1439> type, class_1937 world) { super(type, world); }

	@Override
	protected Map<class_1320, Double> defaultAttributes(class_1299<?> type) {
		Map<class_1320, Double> base = super.defaultAttributes(type);
		base.put(class_5134.field_23721, 15.0);
		base.put(class_5134.field_23718, 1.0);
		return base;
	}

	@Override
	public boolean method_6121(class_1297 target) {
		boolean hit = super.method_6121(target);
		if (hit) target.method_18799(target.method_18798().method_1031(0, 0.4, 0));
		return hit;
	}
}
