// Stand-in for Minecraft's WorldView.
package net.minecraft;

public interface class_4538 extends class_1920, class_1941 {
	class_5455 method_30349();
}
