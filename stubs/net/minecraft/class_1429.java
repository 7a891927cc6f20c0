// Stand-in for Minecraft's AnimalEntity: breeding food tempts it.
package net.minecraft;

import java.util.Set;

public abstract class class_1429 extends class_1296 {
	protected class_1429(class_1299<? extends class_1429> type, class_1937 world) { super(type, world); }

	/**
	 * Minecraft's AnimalEntity adds no goals; subclasses do.
	 */
	@Override
	protected void method_5959() { field_6201.method_6277(3, new class_1391(this, 1.25, Set.of(class_1802.field_8861), false)); }

	public boolean method_6481(class_1799 stack) { return stack.method_31574(class_1802.field_8861); }
}
