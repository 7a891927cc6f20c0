// Stand-in for Minecraft's BipedEntityModel: head, hat, body, arms and legs, posed from the entity's head and limbs.
package net.minecraft;

import java.util.function.Function;

public class class_572<T extends class_1309> extends class_583<T> {
	public final class_630 field_3398, field_3394, field_3391, field_3401, field_27433, field_3392, field_3397;
	public boolean field_3400;

	public class_572(class_630 root) { this(root, class_1921::method_23578); }

	public class_572(class_630 root, Function<class_2960, class_1921> layerFactory) {
		super(layerFactory);
		field_3398 = root.method_32086("head");
		field_3394 = root.method_32086("hat");
		field_3391 = root.method_32086("body");
		field_3401 = root.method_32086("right_arm");
		field_27433 = root.method_32086("left_arm");
		field_3392 = root.method_32086("right_leg");
		field_3397 = root.method_32086("left_leg");
	}

	/** The biped's parts, as BipedEntityModel.getModelData builds them. */
	public static class_5609 modelData() {
		class_5609 data = new class_5609();
		class_5610 root = data.method_32111();
		root.method_32117("head", class_5606.method_32108().method_32101(0, 0).method_32097(-4f, -8f, -4f, 8f, 8f, 8f), class_5603.field_27701);
		root.method_32117("hat", class_5606.method_32108().method_32101(32, 0).method_32097(-4.5f, -8.5f, -4.5f, 9f, 9f, 9f), class_5603.field_27701);
		root.method_32117("body", class_5606.method_32108().method_32101(16, 16).method_32097(-4f, 0f, -2f, 8f, 12f, 4f), class_5603.field_27701);
		root.method_32117("right_arm", class_5606.method_32108().method_32101(40, 16).method_32097(-3f, -2f, -2f, 4f, 12f, 4f), class_5603.method_32090(-5f, 2f, 0f));
		root.method_32117("left_arm", class_5606.method_32108().method_32101(40, 16).method_32097(-1f, -2f, -2f, 4f, 12f, 4f), class_5603.method_32090(5f, 2f, 0f));
		root.method_32117("right_leg", class_5606.method_32108().method_32101(0, 16).method_32097(-2f, 0f, -2f, 4f, 12f, 4f), class_5603.method_32090(-1.9f, 12f, 0f));
		root.method_32117("left_leg", class_5606.method_32108().method_32101(0, 16).method_32097(-2f, 0f, -2f, 4f, 12f, 4f), class_5603.method_32090(1.9f, 12f, 0f));
		return data;
	}

	@Override
	public void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
		method_17087(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
	}

	public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
		// Only the head turn and the walking swing are set here, unlike Minecraft's biped, which
		// also poses arms for held items, attacking, sneaking, riding and swimming.
		field_3398.field_3675 = headYaw * 0.017453292f;
		field_3398.field_3654 = headPitch * 0.017453292f;
		field_3391.field_3675 = 0f;
		field_3401.field_3655 = 0f;
		field_3401.field_3657 = -5f;
		field_27433.field_3655 = 0f;
		field_27433.field_3657 = 5f;
		// animationProgress is never used, so the arms don't sway while idle as they do in
		// Minecraft.
		float swing = (float) Math.cos(limbAngle * 0.6662f);
		field_3401.field_3654 = (float) Math.cos(limbAngle * 0.6662f + Math.PI) * 2f * limbDistance * 0.5f;
		field_27433.field_3654 = swing * 2f * limbDistance * 0.5f;
		field_3401.field_3675 = field_27433.field_3675 = 0f;
		field_3401.field_3674 = field_27433.field_3674 = 0f;
		field_3392.field_3654 = swing * 1.4f * limbDistance;
		field_3397.field_3654 = (float) Math.cos(limbAngle * 0.6662f + Math.PI) * 1.4f * limbDistance;
		field_3392.field_3675 = field_3397.field_3675 = 0f;
		field_3392.field_3674 = field_3397.field_3674 = 0f;
		field_3394.method_17138(field_3398);
	}

	@Override
	public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha) {
		renderParts(matrices, vertices, light, overlay, red, green, blue, alpha, field_3398, field_3391, field_3401, field_27433, field_3392, field_3397, field_3394);
	}
}
