// Stand-in for Minecraft's AbstractPiglinEntity (a piglin, when spawned).
package net.minecraft;

public class class_5418 extends class_1588 implements class_6067 {
	private final class_1277 inventory = new class_1277(8);

	public class_5418(class_1299<? extends class_5418> type, class_1937 world) { super(type, world); }

	@Override public class_1277 method_35199() { return inventory; }
}
