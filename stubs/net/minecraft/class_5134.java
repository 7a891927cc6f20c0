// Stand-in for Minecraft's EntityAttributes.
package net.minecraft;

public class class_5134 {
	/**
	 * Only nine attributes exist here; Minecraft also has others, such as luck, flying speed and
	 * max absorption.
	 */
	public static final class_1320 field_23716 = new class_1320("attribute.name.generic.max_health", 20, 1, 1024);
	public static final class_1320 field_23717 = new class_1320("attribute.name.generic.follow_range", 32, 0, 2048);
	public static final class_1320 field_23718 = new class_1320("attribute.name.generic.knockback_resistance", 0, 0, 1);
	public static final class_1320 field_23719 = new class_1320("attribute.name.generic.movement_speed", 0.7, 0, 1024);
	public static final class_1320 field_23721 = new class_1320("attribute.name.generic.attack_damage", 2, 0, 2048);
	public static final class_1320 field_23722 = new class_1320("attribute.name.generic.attack_knockback", 0, 0, 5);
	public static final class_1320 field_23723 = new class_1320("attribute.name.generic.attack_speed", 4, 0, 1024);
	public static final class_1320 field_23724 = new class_1320("attribute.name.generic.armor", 0, 0, 30);
	public static final class_1320 field_23725 = new class_1320("attribute.name.generic.armor_toughness", 0, 0, 20);

	/** By their ids, for saving. */
	public static final java.util.Map<String, class_1320> BY_ID = java.util.Map.of(
		"generic.max_health", field_23716, "generic.follow_range", field_23717, "generic.knockback_resistance", field_23718,
		"generic.movement_speed", field_23719, "generic.attack_damage", field_23721, "generic.attack_knockback", field_23722,
		"generic.attack_speed", field_23723, "generic.armor", field_23724, "generic.armor_toughness", field_23725);
}
