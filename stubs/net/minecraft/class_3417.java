// Stand-in for Minecraft's SoundEvents: the vanilla sounds the code names, each registered under the id
// "minecraft:vanilla_<number>" (the stand-in does not know their real ids).
package net.minecraft;

public class class_3417 {
	/**
	 * Only these sounds are registered here; the game registers every vanilla sound.
	 */
	public static final class_3414 field_14581 = register("vanilla_14581");
	public static final class_3414 field_14698 = register("vanilla_14698");
	public static final class_3414 field_14706 = register("vanilla_14706");
	public static final class_3414 field_14709 = register("vanilla_14709");
	public static final class_3414 field_14738 = register("vanilla_14738");
	public static final class_3414 field_14779 = register("vanilla_14779");
	public static final class_3414 field_14788 = register("vanilla_14788");
	public static final class_3414 field_14807 = register("vanilla_14807");
	public static final class_3414 field_14840 = register("vanilla_14840");
	public static final class_3414 field_14905 = register("vanilla_14905");
	public static final class_3414 field_14999 = register("vanilla_14999");
	public static final class_3414 field_15016 = register("vanilla_15016");
	public static final class_3414 field_15069 = register("vanilla_15069");
	public static final class_3414 field_15075 = register("vanilla_15075");
	public static final class_3414 field_15109 = register("vanilla_15109");
	public static final class_3414 field_15115 = register("vanilla_15115");
	public static final class_3414 field_15135 = register("vanilla_15135");
	public static final class_3414 field_15150 = register("vanilla_15150");
	public static final class_3414 field_15191 = register("vanilla_15191");
	public static final class_3414 field_15194 = register("vanilla_15194");
	public static final class_3414 field_15203 = register("vanilla_15203");
	public static final class_3414 field_15213 = register("vanilla_15213");
	public static final class_3414 field_15238 = register("vanilla_15238");
	public static final class_3414 field_16438 = register("vanilla_16438");
	public static final class_3414 field_17614 = register("vanilla_17614");
	public static final class_3414 field_19149 = register("vanilla_19149");
	public static final class_3414 field_20614 = register("vanilla_20614");
	public static final class_3414 field_21076 = register("vanilla_21076");
	public static final class_3414 field_38068 = register("vanilla_38068");

	private static class_3414 register(String id) {
		class_2960 key = new class_2960(id);
		return class_2378.method_10230(class_7923.field_41172, key, class_3414.method_47908(key));
	}
}
