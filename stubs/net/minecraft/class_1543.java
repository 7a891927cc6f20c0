// Stand-in for Minecraft's IllagerEntity (a pillager, when spawned).
package net.minecraft;

public class class_1543 extends class_1588 implements class_3745 {
	public class_1543(class_1299<? extends class_1543> type, class_1937 world) { super(type, world); }

	@Override public class_1310 method_6046() { return class_1310.field_6291; }
}
