// Stand-in for Minecraft's KeyBinding: pressed while held, and counts the presses not yet handled.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
	private static final List<class_304> ALL = new ArrayList<>();
	private final String translationKey;
	private final String category;
	private final class_3675.class_306 boundKey;
	private boolean pressed;
	private int timesPressed;

	public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
		this.translationKey = translationKey;
		this.category = category;
		this.boundKey = type.method_1447(code);
		ALL.add(this);
	}

	public static void method_1420(class_3675.class_306 key) {
		// Every binding on the key counts the press in this stub; Minecraft maps a key to a single
		// binding and counts only that one.
		for (class_304 binding : ALL) if (binding.boundKey == key) binding.timesPressed++;
	}

	public static void method_1416(class_3675.class_306 key, boolean pressed) {
		for (class_304 binding : ALL) if (binding.boundKey == key) binding.pressed = pressed;
	}

	/** Every binding lets go (a screen opened, or the game started anew). */
	public static void method_1437() {
		for (class_304 binding : ALL) {
			binding.pressed = false;
			binding.timesPressed = 0;
		}
	}

	public boolean method_1434() { return pressed; }

	public boolean method_1436() {
		if (timesPressed == 0) return false;
		timesPressed--;
		return true;
	}

	public String method_1431() { return translationKey; }
	public class_2561 method_16007() { return boundKey.method_27445(); }
}
