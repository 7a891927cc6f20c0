/* Stand-in for Fabric Loader's API: the main entrypoint a mod implements. */
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
