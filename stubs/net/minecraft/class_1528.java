// Stand-in for Minecraft's WitherEntity: undead.
package net.minecraft;

public class class_1528 extends class_1588 {
	public class_1528(class_1299<? extends class_1528> type, class_1937 world) { super(type, world); }

	@Override public class_1310 method_6046() { return class_1310.field_6289; }
}
