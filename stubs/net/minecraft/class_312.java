// Stand-in for Minecraft's Mouse: the cursor, buttons and wheel, to the open screen or else to the player's view, the key
// bindings and the hotbar.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_312 {
	private final class_310 client;
	private double x, y;
	private int activeButton = -1;

	public class_312(class_310 client) { this.client = client; }

	private double scaledX() { return x * client.method_22683().method_4486() / client.method_22683().method_4480(); }
	private double scaledY() { return y * client.method_22683().method_4502() / client.method_22683().method_4507(); }

	public void method_1600(long window, double x, double y) {
		double dx = x - this.x, dy = y - this.y;
		this.x = x;
		this.y = y;
		if (client.field_1755 != null && activeButton != -1) {
			double scale = (double) client.method_22683().method_4486() / client.method_22683().method_4480();
			client.field_1755.method_25403(scaledX(), scaledY(), activeButton, dx * scale, dy * scale);
		} else if (client.field_1755 == null && client.field_1724 != null) {
			// The raw pixel delta turns the view at once in this stub; Minecraft scales it by the
			// mouse sensitivity and applies it each frame.
			client.field_1724.method_5872(dx, dy);
		}
	}

	public void method_1601(long window, int button, int action, int mods) {
		boolean press = action == GLFW.GLFW_PRESS;
		activeButton = press ? button : -1;
		if (client.field_1755 != null) {
			if (press) client.field_1755.method_25402(scaledX(), scaledY(), button);
			else client.field_1755.method_25406(scaledX(), scaledY(), button);
			return;
		}
		class_3675.class_306 key = class_3675.class_307.field_1672.method_1447(button);
		class_304.method_1416(key, press);
		if (press) class_304.method_1420(key);
	}

	public void method_1598(long window, double horizontal, double vertical) {
		if (client.field_1755 != null) {
			client.field_1755.method_25401(scaledX(), scaledY(), vertical);
		} else if (client.field_1724 != null) {
			class_1661 inventory = client.field_1724.method_31548();
			inventory.field_7545 = Math.floorMod(inventory.field_7545 - (int) Math.signum(vertical), 9);
		}
	}
}
