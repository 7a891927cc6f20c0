// Stand-in for Minecraft's VillagerResemblingModel: villagers and traders (head with hat and nose, robed body,
// folded arms, legs).
package net.minecraft;

public class class_620<T extends class_1297> extends class_5597<T> {
	private final class_630 root, head, rightLeg, leftLeg;

	public class_620(class_630 root) {
		this.root = root;
		this.head = root.method_32086("head");
		this.rightLeg = root.method_32086("right_leg");
		this.leftLeg = root.method_32086("left_leg");
	}

	public static class_5609 modelData() {
		class_5609 data = new class_5609();
		class_5610 root = data.method_32111();
		class_5610 head = root.method_32117("head", class_5606.method_32108().method_32101(0, 0).method_32097(-4f, -10f, -4f, 8f, 10f, 8f), class_5603.field_27701);
		head.method_32117("hat", class_5606.method_32108().method_32101(32, 0).method_32097(-4.5f, -10.5f, -4.5f, 9f, 11f, 9f), class_5603.field_27701)
			.method_32117("hat_rim", class_5606.method_32108().method_32101(30, 47).method_32097(-8f, -8f, -6f, 16f, 16f, 1f), class_5603.method_32091(0f, 0f, 0f, -1.5707964f, 0f, 0f));
		head.method_32117("nose", class_5606.method_32108().method_32101(24, 0).method_32097(-1f, -1f, -6f, 2f, 4f, 2f), class_5603.method_32090(0f, -2f, 0f));
		root.method_32117("body", class_5606.method_32108().method_32101(16, 20).method_32097(-4f, 0f, -3f, 8f, 12f, 6f), class_5603.field_27701)
			.method_32117("jacket", class_5606.method_32108().method_32101(0, 38).method_32097(-4.5f, -0.5f, -3.5f, 9f, 19f, 7f), class_5603.field_27701);
		root.method_32117("arms", class_5606.method_32108().method_32101(44, 22).method_32097(-8f, -2f, -2f, 4f, 8f, 4f).method_32101(40, 38).method_32097(-4f, 2f, -2f, 8f, 4f, 4f), class_5603.method_32091(0f, 3f, -1f, -0.75f, 0f, 0f));
		root.method_32117("right_leg", class_5606.method_32108().method_32101(0, 22).method_32097(-2f, 0f, -2f, 4f, 12f, 4f), class_5603.method_32090(-2f, 12f, 0f));
		root.method_32117("left_leg", class_5606.method_32108().method_32101(0, 22).method_32097(-2f, 0f, -2f, 4f, 12f, 4f), class_5603.method_32090(2f, 12f, 0f));
		return data;
	}

	@Override public class_630 method_32008() { return root; }

	@Override
	public void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
		method_17087(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
	}

	public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
		head.field_3675 = headYaw * 0.017453292f;
		head.field_3654 = headPitch * 0.017453292f;
		// Roll is always 0 here, whereas the game rolls a merchant's head side to side and tilts
		// it down while its head-rolling timer runs.
		head.field_3674 = 0f;
		rightLeg.field_3654 = (float) Math.cos(limbAngle * 0.6662f) * 1.4f * limbDistance * 0.5f;
		leftLeg.field_3654 = (float) Math.cos(limbAngle * 0.6662f + Math.PI) * 1.4f * limbDistance * 0.5f;
		rightLeg.field_3675 = leftLeg.field_3675 = 0f;
	}
}
