/* Stands in for Fabric Loader's launcher (Knot's main): boots Mixin, runs the mods' entrypoints, starts the game. */
package net.fabricmc.loader.launch;

public final class Main {
	private Main() {}

	public static void main(String[] args) {
		Loader.boot();
		Loader.runEntrypoints();
		// Game names net.minecraft classes: it is first loaded here, after boot, so they get their mixins
		Game.run(System.in);
	}
}
