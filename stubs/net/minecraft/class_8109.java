// Stand-in for Minecraft's DamageSources: the sources of the game's own damage types.
package net.minecraft;

public class class_8109 {
	private final class_2378<class_8110> registry;

	public class_8109(class_5455 registries) { registry = registries.method_30530(class_7924.field_42534); }

	private class_1282 create(String id, class_1297 source, class_1297 attacker) {
		return new class_1282(registry.method_40290(class_5321.method_29179(class_7924.field_42534, new class_2960(id))), source, attacker);
	}

	public class_1282 method_48802(class_1657 attacker) { return create("player_attack", attacker, attacker); }
	public class_1282 method_48812(class_1309 attacker) { return create("mob_attack", attacker, attacker); }
	public class_1282 arrow(class_1297 arrow, class_1297 attacker) { return create("arrow", arrow, attacker); }
	/**
	 * Each call builds a new source, unlike Minecraft, which hands back one cached source for each
	 * of these fixed types.
	 */
	public class_1282 generic() { return create("generic", null, null); }
	public class_1282 fall() { return create("fall", null, null); }
	public class_1282 onFire() { return create("on_fire", null, null); }
	public class_1282 outOfWorld() { return create("out_of_world", null, null); }
	public class_1282 starve() { return create("starve", null, null); }
	public class_1282 genericKill() { return create("generic_kill", null, null); }
}
