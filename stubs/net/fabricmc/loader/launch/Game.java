// Stand-in host: the integrated game (server, local player and its client end) that the launcher and the tests start.
package net.fabricmc.loader.launch;

import com.mojang.authlib.GameProfile;
import net.minecraft.class_2535;
import net.minecraft.class_2797;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_4844;
import net.minecraft.class_634;
import net.minecraft.class_7439;
import net.minecraft.class_7472;
import net.minecraft.server.MinecraftServer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class Game {
	public static final String PLAYER_NAME = "Player";
	private static final String END = "\0end";

	private static Game current;

	public final MinecraftServer server;
	/** The client. */
	public final class_310 minecraft;
	/** The client's end of the local player's connection: what it received. */
	public final class_634 client;

	private Game() {
		GameProfile profile = new GameProfile(class_4844.method_43344(PLAYER_NAME), PLAYER_NAME);
		server = new MinecraftServer(profile);
		server.method_3760().method_14582(profile);
		class_2535[] pair = class_2535.localPair();
		minecraft = new class_310();
		client = new class_634(minecraft, pair[1], profile);
		class_3222 player = new class_3222(server, server.method_30002(), profile);
		player.method_5808(0.5, 64, 0.5, 0f, 0f);
		server.method_3760().method_14570(pair[0], player);
		tick(1);
	}

	/**
	 * Starts the integrated game: the server with its worlds, and the local player (an operator) joined through the
	 * client. A game started before is left first, as quitting to the title screen does.
	 */
	public static Game start() {
		if (current != null) current.close();
		class_304.method_1437();
		current = new Game();
		return current;
	}

	/** The world is closed: every player leaves the server, and the client goes back to the title screen. */
	public void close() {
		for (class_3222 p : List.copyOf(server.method_3760().method_14571())) server.method_3760().method_14611(p);
		minecraft.disconnect();
	}

	/** The local player's entity on the server. */
	public class_3222 player() { return server.method_3760().method_14566(PLAYER_NAME); }

	/** Game ticks: the server's, then the client's. */
	public void tick(int ticks) {
		// Server and client tick in turn on this one thread; in Minecraft the integrated server
		// ticks on a thread of its own.
		for (int i = 0; i < ticks; i++) {
			server.method_3748();
			minecraft.method_1574();
		}
	}

	/** The local player types a line in chat; a leading slash runs a command. */
	public void type(String line) {
		if (line.startsWith("/")) client.sendPacket(new class_7472(line.substring(1)));
		else client.sendPacket(new class_2797(line));
	}

	/** A received line as the player reads it: chat as it is, the action bar marked as such. */
	public static String format(class_7439 message) {
		return (message.comp_906() ? "[action bar] " : "") + message.comp_763().getString();
	}

	/** Runs the game at 20 ticks a second, printing what the client receives and typing each line read, until the input ends. */
	public static void run(InputStream in) {
		Game game = start();
		game.client.messages.forEach(m -> System.out.println(format(m)));
		game.client.setPrinter(m -> System.out.println(format(m)));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
				for (String line; (line = r.readLine()) != null; ) lines.add(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
			lines.add(END);
		}, "Input");
		reader.setDaemon(true);
		reader.start();
		try {
			while (true) {
				long next = System.nanoTime() + 50_000_000L;
				for (String line; (line = lines.poll()) != null; ) {
					if (line.equals(END)) {
						game.tick(1);
						return;
					}
					if (!line.isBlank()) game.type(line.strip());
				}
				game.tick(1);
				// the player clicks Respawn on the death screen
				class_3222 player = game.player();
				if (player != null && player.method_29504() && player.field_6213 >= 20) game.server.method_3760().method_14556(player, false);
				TimeUnit.NANOSECONDS.sleep(Math.max(0, next - System.nanoTime()));
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
