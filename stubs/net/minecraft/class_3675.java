// Stand-in for Minecraft's InputUtil: key codes as keys.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

import java.util.HashMap;
import java.util.Map;

public class class_3675 {
	/**
	 * The scan code is ignored here, unlike Minecraft, which builds a scan-code key from it when
	 * the key code is -1.
	 */
	public static class_306 method_15985(int keyCode, int scanCode) { return class_307.field_1668.method_1447(keyCode); }

	/** Stand-in for InputUtil.Type. */
	public enum class_307 {
		field_1668, field_1671, field_1672;

		private final Map<Integer, class_306> keys = new HashMap<>();

		public class_306 method_1447(int code) { return keys.computeIfAbsent(code, c -> new class_306(this, c)); }
	}

	/** Stand-in for InputUtil.Key. */
	public static final class class_306 {
		private final class_307 type;
		private final int code;

		class_306(class_307 type, int code) {
			this.type = type;
			this.code = code;
		}

		public class_2561 method_27445() {
			if (type == class_307.field_1672) return class_2561.method_43470(code == 0 ? "Left Button" : code == 1 ? "Right Button" : "Button " + (code + 1));
			if (code == GLFW.GLFW_KEY_LEFT_ALT) return class_2561.method_43470("Left Alt");
			if (code == GLFW.GLFW_KEY_LEFT_SHIFT) return class_2561.method_43470("Left Shift");
			return class_2561.method_43470(String.valueOf((char) code));
		}
	}
}
