// Stand-in for Minecraft's MinecraftServer: the integrated server with its three worlds, players, commands and tick.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2165;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.function.Consumer;

public class MinecraftServer implements class_2165 {
	private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
	private final class_3324 playerManager = new class_3324(this);
	private final class_2170 commandManager = new class_2170();
	private final GameProfile hostProfile;
	private final Queue<Runnable> tasks = new ArrayDeque<>();
	private final List<class_2561> log = new ArrayList<>();
	private Consumer<class_2561> console = text -> {};
	private int ticks;
	private boolean ticking;

	public MinecraftServer(GameProfile hostProfile) {
		this.hostProfile = hostProfile;
		// Always exactly these three worlds, whereas Minecraft makes one world for each dimension
		// the save defines.
		for (class_5321<class_1937> key : List.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181)) {
			worlds.put(key, new class_3218(this, key));
		}
	}

	public class_3218 method_30002() { return worlds.get(class_1937.field_25179); }
	public Iterable<class_3218> method_3738() { return worlds.values(); }
	public class_3324 method_3760() { return playerManager; }
	public class_2170 method_3734() { return commandManager; }
	public int method_3780() { return ticks; }
	public GameProfile method_43824() { return hostProfile; }
	public class_2338 spawnPos() { return new class_2338(0, 64, 0); }

	/** Runs the task now on the server thread (there is only one thread), else after the current tick. */
	public void execute(Runnable task) {
		if (ticking) task.run();
		else tasks.add(task);
	}

	/** One server tick: START, every world (its time to its players every second, then time and entities), every connection, END. */
	public void method_3748() {
		ticking = true;
		try {
			ticks++;
			while (!tasks.isEmpty()) tasks.poll().run();
			ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
			for (class_3218 world : worlds.values()) {
				if (ticks % 20 == 0) for (class_3222 player : world.method_18456()) playerManager.method_14606(player, world);
				world.tick();
			}
			for (class_3218 world : worlds.values()) world.sendTrackerUpdates();
			for (class_3222 player : new ArrayList<>(playerManager.method_14571())) {
				player.field_13987.field_14127.method_10754();
				player.field_13987.field_14127.method_10768();
			}
			ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
		} finally {
			ticking = false;
		}
	}

	/**
	 * Goes to the console consumer, which drops it until one is set, unlike Minecraft, which
	 * writes the message to the server log.
	 */
	@Override public void method_43496(class_2561 message) { console.accept(message); }
}
