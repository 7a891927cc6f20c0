// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and the game stand-in name.
package net.minecraft;

public class class_2246 {
	/**
	 * Only these ten blocks are registered here; the game registers every vanilla block.
	 */
	public static final class_2248 field_10124 = register("air", new class_2248(false, false, class_3610.EMPTY));
	public static final class_2248 field_10340 = register("stone", new class_2248(true, true, class_3610.EMPTY));
	public static final class_2248 field_27879 = register("powder_snow", new class_5635());
	public static final class_2248 field_16492 = register("scaffolding", new class_2248(false, false, class_3610.EMPTY));
	public static final class_2248 field_10002 = register("redstone_block", new class_2248(true, true, class_3610.EMPTY));
	public static final class_2248 field_10085 = register("iron_block", new class_2248(true, true, class_3610.EMPTY));
	public static final class_2248 field_10030 = register("slime_block", new class_2248(true, false, class_3610.EMPTY));
	public static final class_2248 field_22423 = register("crying_obsidian", new class_2248(true, true, class_3610.EMPTY));
	public static final class_2248 field_28681 = register("moss_block", new class_2248(true, true, class_3610.EMPTY));
	public static final class_2248 field_10541 = register("nether_wart_block", new class_2248(true, true, class_3610.EMPTY));

	private static class_2248 register(String id, class_2248 block) {
		return class_2378.method_10230(class_7923.field_41175, new class_2960(id), block);
	}
}
