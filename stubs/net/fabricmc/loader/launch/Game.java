// Stand-in host: the integrated game (server, local player and its client end) that the launcher and the tests start.
package net.fabricmc.loader.launch;

import com.mojang.authlib.GameProfile;
import net.minecraft.class_2535;
import net.minecraft.class_2797;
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
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class Game {
	public static final String PLAYER_NAME = "Player";
	private static final String END = "\0end";

	public final MinecraftServer server;
	public final class_634 client;

	private Game() {
		GameProfile profile = new GameProfile(class_4844.method_43344(PLAYER_NAME), PLAYER_NAME);
		server = new MinecraftServer(profile);
		server.method_3760().method_14582(profile);
		class_2535[] pair = class_2535.localPair();
		client = new class_634(pair[1]);
		class_3222 player = new class_3222(server, server.method_30002(), profile);
		player.method_5808(0.5, 64, 0.5, 0f, 0f);
		server.method_3760().method_14570(pair[0], player);
	}

	/** Starts the integrated game: the server with its worlds, and the local player joined (an operator). */
	public static Game start() { return new Game(); }

	/** The local player's entity on the server. */
	public class_3222 player() { return server.method_3760().method_14566(PLAYER_NAME); }

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) server.method_3748();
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
				TimeUnit.NANOSECONDS.sleep(Math.max(0, next - System.nanoTime()));
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
