// Stand-in for Minecraft's MinecraftClient: the client of the integrated game, its local player and world, input,
// HUD, screens, sounds and the frame.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import java.util.ArrayDeque;
import java.util.Queue;

public class class_310 {
	private static class_310 instance;
	public static final boolean field_1703 = false;

	public class_638 field_1687;
	public class_746 field_1724;
	public class_437 field_1755;
	public class_239 field_1765;
	public class_1297 field_1692;
	public final class_315 field_1690 = new class_315();
	public final class_327 field_1772 = new class_327();
	public final class_309 field_1774 = new class_309(this);
	public final class_312 field_1729 = new class_312(this);
	private final class_1041 window = new class_1041(854, 480);
	private final class_276 framebuffer = new class_6367(854, 480, true, false);
	private final class_1060 textureManager = new class_1060();
	private final class_1144 soundManager = new class_1144();
	private final class_918 itemRenderer = new class_918();
	public final class_329 field_1705;
	public final class_898 field_1731;
	public final class_761 field_1769;
	public final class_757 field_1773;
	public class_636 field_1761;
	private class_634 networkHandler;
	private final Queue<Runnable> tasks = new ArrayDeque<>();
	private float tickDelta;

	public class_310() {
		instance = this;
		field_1705 = new class_329(this);
		field_1731 = new class_898(this);
		field_1769 = new class_761(this);
		field_1773 = new class_757(this);
	}

	public static class_310 method_1551() { return instance; }

	public class_1144 method_1483() { return soundManager; }
	public class_918 method_1480() { return itemRenderer; }
	public class_1060 method_1531() { return textureManager; }
	public class_276 method_1522() { return framebuffer; }
	public class_1041 method_22683() { return window; }
	public class_898 method_1561() { return field_1731; }
	public float method_1488() { return tickDelta; }
	public class_634 method_1562() { return networkHandler; }

	/** Joins the server through the given connection end: the world and the local player appear. */
	public void join(class_634 handler, class_638 world, class_746 player) {
		networkHandler = handler;
		field_1687 = world;
		field_1724 = player;
		field_1761 = new class_636(this, handler);
		world.method_8649(player);
	}

	/** Opens a screen (null closes the current one). */
	public void method_1507(class_437 screen) {
		if (field_1755 != null) field_1755.method_25432();
		field_1755 = screen;
		if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
	}

	/** Runs the task at the start of the next client tick, on the client thread. */
	public void execute(Runnable task) { tasks.add(task); }

	/** One client tick: queued tasks, START, input, screen and HUD, the world, END. */
	public void method_1574() {
		while (!tasks.isEmpty()) tasks.poll().run();
		ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
		if (field_1724 != null) {
			field_1773.method_3190(1f);
			if (field_1755 == null) method_1508();
		}
		if (field_1755 != null) field_1755.method_25393();
		field_1705.method_1757();
		field_1773.method_3182();
		soundManager.tick();
		if (field_1687 != null) field_1687.tick();
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	/** Keys pressed since the last tick: inventory, hotbar, attack and use. */
	private void method_1508() {
		while (field_1690.field_1822.method_1436()) method_1507(new class_490(field_1724));
		for (int i = 0; i < 9; i++) {
			while (field_1690.field_1852[i].method_1436()) field_1724.method_31548().field_7545 = i;
		}
		while (field_1690.field_1886.method_1436()) method_1536();
		while (field_1690.field_1904.method_1436()) method_1583();
		if (!field_1690.field_1904.method_1434()) field_1761.method_2897(field_1724);
		method_1590(field_1690.field_1886.method_1434());
	}

	/** Holding the attack key breaks the block looked at; there are no blocks to break here. */
	private void method_1590(boolean breaking) {}

	/** The attack key: hits the entity under the crosshair. */
	private boolean method_1536() {
		field_1724.method_6104(class_1268.field_5808);
		if (field_1765 instanceof class_3966 hit) {
			field_1761.method_2918(field_1724, hit.method_17782());
			return true;
		}
		return false;
	}

	/** The use key: uses the entity under the crosshair, else the item in hand. */
	private void method_1583() {
		for (class_1268 hand : class_1268.values()) {
			if (field_1765 instanceof class_3966 hit && field_1761.method_2905(field_1724, hit.method_17782(), hand).method_23665()) return;
			if (field_1761.method_2919(field_1724, hand).method_23665()) return;
		}
	}

	/** Renders one frame: the world, the hands, the HUD and the screen. */
	public void render(float tickDelta) {
		this.tickDelta = tickDelta;
		field_1773.method_3192(tickDelta, System.nanoTime(), true);
	}

	/** The connection closed: the DISCONNECT event, and the world goes away. */
	public void disconnect() {
		if (networkHandler == null) return;
		method_1507(null);
		networkHandler.onDisconnect();
		networkHandler = null;
		field_1687 = null;
		field_1724 = null;
	}
}
