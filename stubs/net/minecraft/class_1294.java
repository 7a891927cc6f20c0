// Stand-in for Minecraft's StatusEffects.
package net.minecraft;

/**
 * Registers only seven effects, unlike Minecraft, which registers every vanilla status effect.
 */
public class class_1294 {
	public static final class_1291 field_5909 = register("slowness", new class_1291(class_4081.field_18272, 9154528).method_5566(class_5134.field_23719, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, class_1322.class_1323.field_6331));
	public static final class_1291 field_5913 = register("jump_boost", new class_1291(class_4081.field_18271, 16646020));
	public static final class_1291 field_5919 = register("blindness", new class_1291(class_4081.field_18272, 2039587));
	public static final class_1291 field_5925 = register("night_vision", new class_1291(class_4081.field_18271, 2039713));
	public static final class_1291 field_5903 = register("hunger", new class_1291(class_4081.field_18272, 5797459));
	public static final class_1291 field_5899 = register("poison", new class_1291(class_4081.field_18272, 5149489));
	public static final class_1291 field_5920 = register("wither", new class_1291(class_4081.field_18272, 7561558));

	private static class_1291 register(String id, class_1291 effect) {
		return class_2378.method_10230(class_7923.field_41174, new class_2960(id), effect);
	}
}
