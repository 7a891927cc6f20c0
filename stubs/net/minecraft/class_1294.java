// Stand-in for Minecraft's StatusEffects.
package net.minecraft;

public class class_1294 {
	public static final class_1291 field_5904 = register("speed", new class_1291(class_4081.field_18271, 3402751).method_5566(class_5134.field_23719, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2, class_1322.class_1323.field_6331));
	public static final class_1291 field_5909 = register("slowness", new class_1291(class_4081.field_18272, 9154528).method_5566(class_5134.field_23719, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, class_1322.class_1323.field_6331));
	public static final class_1291 field_5913 = register("jump_boost", new class_1291(class_4081.field_18271, 16646020));
	public static final class_1291 field_5916 = register("nausea", new class_1291(class_4081.field_18272, 5578058));
	public static final class_1291 field_5919 = register("blindness", new class_1291(class_4081.field_18272, 2039587));
	public static final class_1291 field_5911 = register("weakness", new class_1291(class_4081.field_18272, 4738376).method_5566(class_5134.field_23721, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0, class_1322.class_1323.field_6328));
	public static final class_1291 field_5910 = register("strength", new class_1291(class_4081.field_18271, 16762624).method_5566(class_5134.field_23721, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3.0, class_1322.class_1323.field_6328));
	public static final class_1291 field_5924 = register("regeneration", new class_1291(class_4081.field_18271, 13458603));
	public static final class_1291 field_5907 = register("resistance", new class_1291(class_4081.field_18271, 9520880));
	public static final class_1291 field_5918 = register("fire_resistance", new class_1291(class_4081.field_18271, 14981690));
	public static final class_1291 field_5925 = register("night_vision", new class_1291(class_4081.field_18271, 2039713));
	public static final class_1291 field_5903 = register("hunger", new class_1291(class_4081.field_18272, 5797459));
	public static final class_1291 field_5899 = register("poison", new class_1291(class_4081.field_18272, 5149489));
	public static final class_1291 field_5920 = register("wither", new class_1291(class_4081.field_18272, 7561558));
	public static final class_1291 field_5898 = register("absorption", new class_1291(class_4081.field_18271, 2445989));
	public static final class_1291 field_5912 = register("glowing", new class_1291(class_4081.field_18273, 9740385));

	private static class_1291 register(String id, class_1291 effect) {
		return class_2378.method_10230(class_7923.field_41174, new class_2960(id), effect);
	}
}
