// Stand-in for Minecraft's MoveControl.
package net.minecraft;

public class class_1335 {
	private final class_1308 mob;

	public class_1335(class_1308 mob) { this.mob = mob; }

	public void method_6240() {}
}
