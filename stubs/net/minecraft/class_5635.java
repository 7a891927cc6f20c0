// Stand-in for Minecraft's PowderSnowBlock: only those who can walk on it stand on it; it chills who is inside.
package net.minecraft;

public class class_5635 extends class_2248 {
	public class_5635() { super(false, false, class_3610.EMPTY); }

	public static boolean method_32355(class_1297 entity) {
		return entity instanceof class_1309 living && living.method_6118(class_1304.field_6166).method_31574(class_1802.field_8370);
	}

	@Override
	public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
		if (method_32355(entity)) return;
		entity.method_18799(entity.method_18798().method_18805(0.9, 1.5, 0.9));
		entity.field_27857 = true;
	}
}
