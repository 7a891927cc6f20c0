// Stand-in for Minecraft's DamageTypeTags.
package net.minecraft;

public class class_8103 {
	public static final class_6862<class_8110> BYPASSES_ARMOR = of("bypasses_armor");
	public static final class_6862<class_8110> field_42242 = of("bypasses_invulnerability");
	public static final class_6862<class_8110> field_42246 = of("bypasses_resistance");

	private static class_6862<class_8110> of(String id) {
		return class_6862.method_40092(class_7924.field_42534, new class_2960(id));
	}
}
