// Stand-in for Minecraft's OcelotEntity.
package net.minecraft;

public class class_3701 extends class_1429 {
	public class_3701(class_1299<? extends class_3701> type, class_1937 world) { super(type, world); }
}
