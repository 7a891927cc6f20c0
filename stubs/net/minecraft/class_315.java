// Stand-in for Minecraft's GameOptions: the key bindings, the HUD switch and the camera perspective.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_315 {
	public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672, GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.categories.gameplay");
	public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1672, GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
	public final class_304 field_1822 = new class_304("key.inventory", class_3675.class_307.field_1668, GLFW.GLFW_KEY_E, "key.categories.inventory");
	public final class_304 field_1832 = new class_304("key.sneak", class_3675.class_307.field_1668, GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
	public final class_304[] field_1852 = new class_304[9];
	public boolean field_1842;
	private class_5498 perspective = class_5498.field_26664;

	public class_315() {
		for (int i = 0; i < 9; i++) field_1852[i] = new class_304("key.hotbar." + (i + 1), class_3675.class_307.field_1668, GLFW.GLFW_KEY_1 + i, "key.categories.inventory");
	}

	/**
	 * The perspective never changes in this stub; Minecraft's GameOptions has a setter for it.
	 */
	public class_5498 method_31044() { return perspective; }
}
