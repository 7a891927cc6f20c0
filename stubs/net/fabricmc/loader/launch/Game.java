/* Stand-in host: starts the integrated game for the launcher (placeholder until the game stand-in lands). */
package net.fabricmc.loader.launch;

import java.io.InputStream;

public final class Game {
	private Game() {}

	/** Starts the integrated game with the local player and plays each typed line until the input ends. */
	public static void run(InputStream in) {
	}
}
