// Stand-in for Minecraft's Widget: a placed rectangle on a screen.
package net.minecraft;

public interface class_8021 {
	void method_46421(int x);
	int method_46426();
	int method_46427();
}
