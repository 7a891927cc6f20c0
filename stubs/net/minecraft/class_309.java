// Stand-in for Minecraft's Keyboard: a key event goes to the open screen, else to the key bindings.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_309 {
	private final class_310 client;

	public class_309(class_310 client) { this.client = client; }

	public void method_1466(long window, int key, int scancode, int action, int modifiers) {
		class_3675.class_306 k = class_3675.method_15985(key, scancode);
		if (client.field_1755 != null && action != GLFW.GLFW_RELEASE) {
			if (key == GLFW.GLFW_KEY_ESCAPE || (key == GLFW.GLFW_KEY_E && client.field_1755 instanceof class_490)) client.field_1755.method_25419();
			else client.field_1755.method_25404(key, scancode, modifiers);
			return;
		}
		if (action == GLFW.GLFW_RELEASE) {
			class_304.method_1416(k, false);
		} else {
			class_304.method_1416(k, true);
			class_304.method_1420(k);
		}
	}
}
