// Stand-in for Minecraft's Items: the vanilla items the mod and the game stand-in name.
package net.minecraft;

/**
 * Only these seventeen items are registered, and all but the bow are plain class_1792; in the
 * game, air, bottles, arrows, seeds and boots have their own item classes.
 */
public class class_1802 {
	public static final class_1792 field_8162 = register("air", new class_1792(new class_1792.class_1793()));
	public static final class_1792 field_8469 = register("glass_bottle", new class_1792(new class_1792.class_1793()));
	public static final class_1792 field_8606 = register("bone", new class_1792(new class_1792.class_1793()));
	public static final class_1792 field_8713 = register("coal", new class_1792(new class_1792.class_1793()));
	public static final class_1792 field_8815 = register("iron_nugget", new class_1792(new class_1792.class_1793()));
	public static final class_1792 field_8687 = register("emerald", new class_1792(new class_1792.class_1793()));
	public static final class_1792 field_8107 = register("arrow", new class_1792(new class_1792.class_1793()));
	public static final class_1792 field_8236 = register("spectral_arrow", new class_1792(new class_1792.class_1793()));
	public static final class_1792 field_8102 = register("bow", new class_1753(new class_1792.class_1793().method_7895(384)));
	public static final class_1792 field_8288 = register("totem_of_undying", new class_1792(new class_1792.class_1793().method_7889(1)));
	public static final class_1792 field_8600 = register("stick", new class_1792(new class_1792.class_1793()));
	public static final class_1792 field_8429 = register("cod", new class_1792(new class_1792.class_1793().method_19265(new class_4174.class_4175().method_19238(2).method_19237(0.1f).method_19242())));
	public static final class_1792 field_8209 = register("salmon", new class_1792(new class_1792.class_1793().method_19265(new class_4174.class_4175().method_19238(2).method_19237(0.1f).method_19242())));
	public static final class_1792 field_8229 = register("bread", new class_1792(new class_1792.class_1793().method_19265(new class_4174.class_4175().method_19238(5).method_19237(0.6f).method_19242())));
	public static final class_1792 field_8370 = register("leather_boots", new class_1792(new class_1792.class_1793().method_7889(1)));
	public static final class_1792 field_8861 = register("wheat", new class_1792(new class_1792.class_1793()));
	public static final class_1792 field_8317 = register("wheat_seeds", new class_1792(new class_1792.class_1793()));

	private static class_1792 register(String id, class_1792 item) {
		return class_2378.method_10230(class_7923.field_41178, new class_2960(id), item);
	}
}
