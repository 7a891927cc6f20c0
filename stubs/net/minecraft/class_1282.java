// Stand-in for Minecraft's DamageSource: a damage type with the entity that dealt it and its attacker.
package net.minecraft;

/**
 * Holds a damage type with its direct source and attacker, and builds the death message.
 */
public class class_1282 {
	private final class_6880<class_8110> type;
	private final class_1297 source;
	private final class_1297 attacker;

	public class_1282(class_6880<class_8110> type, class_1297 source, class_1297 attacker) {
		this.type = type;
		this.source = source;
		this.attacker = attacker;
	}

	public class_1282(class_6880<class_8110> type, class_1297 attacker) { this(type, attacker, attacker); }
	public class_1282(class_6880<class_8110> type) { this(type, null, null); }

	public class_1297 method_5526() { return source; }
	public class_1297 method_5529() { return attacker; }
	public class_8110 method_48792() { return type.comp_349(); }
	public String method_5525() { return method_48792().comp_1242(); }

	public boolean method_48789(class_6862<class_8110> tag) { return ((class_6880.class_6883<class_8110>) type).method_40220(tag); }
	public boolean method_49708(class_5321<class_8110> key) { return ((class_6880.class_6883<class_8110>) type).method_40225(key); }

	/** "death.attack.<message id>" naming the killer; with none, ".player" naming the last attacker, if any. */
	public class_2561 method_5506(class_1309 killed) {
		String key = "death.attack." + method_5525();
		if (attacker == null && source == null) {
			class_1309 adversary = killed.method_6065();
			return adversary != null
				? class_2561.method_43469(key + ".player", killed.method_5476(), adversary.method_5476())
				: class_2561.method_43469(key, killed.method_5476());
		}
		// Has no .item variant for a custom-named weapon, unlike Minecraft.
		return class_2561.method_43469(key, killed.method_5476(), (attacker != null ? attacker : source).method_5476());
	}

	@Override public String toString() { return "DamageSource (" + method_5525() + ")"; }
}
