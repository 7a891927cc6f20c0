// Stand-in for Minecraft's HostileEntity; also stands for the hostile kinds the stand-in has no class of its own for.
package net.minecraft;

import java.util.Map;

public class class_1588 extends class_1314 {
	public class_1588(class_1299<? extends class_1588> type, class_1937 world) { super(type, world); }

	@Override
	protected Map<class_1320, Double> defaultAttributes(class_1299<?> type) {
		Map<class_1320, Double> base = super.defaultAttributes(type);
		base.put(class_5134.field_23721, 3.0);
		return base;
	}

	/**
	 * Minecraft's HostileEntity adds no goals; each kind sets its own.
	 */
	@Override
	protected void method_5959() { field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true)); }
}
