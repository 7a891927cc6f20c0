// Stand-in for Minecraft's ServerCommandSource: who runs a command, where, and with which permission level.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.function.Supplier;

public class class_2168 implements class_2172 {
	private final class_2165 output;
	private final class_243 position;
	private final class_241 rotation;
	private final class_3218 world;
	private final int level;
	private final String name;
	private final class_2561 displayName;
	private final MinecraftServer server;
	private final class_1297 entity;

	public class_2168(class_2165 output, class_243 position, class_241 rotation, class_3218 world, int level, String name, class_2561 displayName, MinecraftServer server, class_1297 entity) {
		this.output = output;
		this.position = position;
		this.rotation = rotation;
		this.world = world;
		this.level = level;
		this.name = name;
		this.displayName = displayName;
		this.server = server;
		this.entity = entity;
	}

	@Override public boolean method_9259(int level) { return this.level >= level; }
	public class_1297 method_9228() { return entity; }
	public class_3222 method_44023() { return entity instanceof class_3222 p ? p : null; }
	public MinecraftServer method_9211() { return server; }
	public class_3218 method_9225() { return world; }
	public class_243 method_9222() { return position; }
	public class_241 method_9210() { return rotation; }
	public class_2561 method_9223() { return displayName; }

	/**
	 * The broadcastToOps flag is ignored and the text goes only to this source's output; the
	 * game's sendFeedback also relays it to operators.
	 */
	public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { output.method_43496(feedback.get()); }
	public void method_9213(class_2561 message) { output.method_43496(message.method_27661().method_27692(class_124.field_1061)); }
}
