// Stand-in for Minecraft's ParrotEntity: tamed with seeds.
package net.minecraft;

import java.util.Set;

public class class_1453 extends class_1321 {
	/**
	 * Minecraft's set holds several seed kinds.
	 */
	private static final Set<class_1792> field_6825 = Set.of(class_1802.field_8317);

	public class_1453(class_1299<? extends class_1453> type, class_1937 world) { super(type, world); }

	@Override protected boolean isTamingFood(class_1799 stack) { return field_6825.contains(stack.method_7909()); }
}
