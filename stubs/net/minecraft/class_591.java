// Stand-in for Minecraft's PlayerEntityModel: the biped with its outer layer (jacket, sleeves, trouser legs).
package net.minecraft;

public class class_591<T extends class_1309> extends class_572<T> {
	public final class_630 field_3484, field_3486, field_3482, field_3479, field_3483;
	private final boolean thinArms;

	public class_591(class_630 root, boolean thinArms) {
		super(root, class_1921::method_23580);
		this.thinArms = thinArms;
		field_3484 = root.method_32086("left_sleeve");
		field_3486 = root.method_32086("right_sleeve");
		field_3482 = root.method_32086("left_pants");
		field_3479 = root.method_32086("right_pants");
		field_3483 = root.method_32086("jacket");
	}

	/** The player's parts, as PlayerEntityModel.getTexturedModelData builds them. */
	public static class_5609 modelData(boolean slim) {
		class_5609 data = class_572.modelData();
		class_5610 root = data.method_32111();
		float arm = slim ? 3f : 4f;
		root.method_32117("left_arm", class_5606.method_32108().method_32101(32, 48).method_32097(-1f, -2f, -2f, arm, 12f, 4f), class_5603.method_32090(5f, slim ? 2.5f : 2f, 0f));
		root.method_32117("right_arm", class_5606.method_32108().method_32101(40, 16).method_32097(slim ? -2f : -3f, -2f, -2f, arm, 12f, 4f), class_5603.method_32090(-5f, slim ? 2.5f : 2f, 0f));
		// With slim arms the game pivots both sleeves at height 2.5, as it does the arms, and
		// starts the right sleeve box at -2.25; here the sleeves keep the wide-arm values 2 and
		// -3.25 either way.
		root.method_32117("left_sleeve", class_5606.method_32108().method_32101(48, 48).method_32097(-1.25f, -2.25f, -2.25f, arm + 0.5f, 12.5f, 4.5f), class_5603.method_32090(5f, 2f, 0f));
		root.method_32117("right_sleeve", class_5606.method_32108().method_32101(40, 32).method_32097(-3.25f, -2.25f, -2.25f, arm + 0.5f, 12.5f, 4.5f), class_5603.method_32090(-5f, 2f, 0f));
		root.method_32117("left_pants", class_5606.method_32108().method_32101(0, 48).method_32097(-2.25f, -0.25f, -2.25f, 4.5f, 12.5f, 4.5f), class_5603.method_32090(1.9f, 12f, 0f));
		root.method_32117("right_pants", class_5606.method_32108().method_32101(0, 32).method_32097(-2.25f, -0.25f, -2.25f, 4.5f, 12.5f, 4.5f), class_5603.method_32090(-1.9f, 12f, 0f));
		root.method_32117("jacket", class_5606.method_32108().method_32101(16, 32).method_32097(-4.25f, -0.25f, -2.25f, 8.5f, 12.5f, 4.5f), class_5603.field_27701);
		// The game's player model data also adds ear and cloak parts; none is built here, so
		// method_2805 has none to hide.
		return data;
	}

	@Override
	public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
		super.method_17087(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
		field_3482.method_17138(field_3397);
		field_3479.method_17138(field_3392);
		field_3484.method_17138(field_27433);
		field_3486.method_17138(field_3401);
		field_3483.method_17138(field_3391);
	}

	@Override
	public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha) {
		super.method_2828(matrices, vertices, light, overlay, red, green, blue, alpha);
		for (class_630 part : new class_630[] {field_3482, field_3479, field_3484, field_3486, field_3483}) part.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
	}

	public void method_2805(boolean visible) {
		for (class_630 part : new class_630[] {field_3398, field_3394, field_3391, field_3401, field_27433, field_3392, field_3397, field_3484, field_3486, field_3482, field_3479, field_3483}) part.field_3665 = visible;
	}
}
