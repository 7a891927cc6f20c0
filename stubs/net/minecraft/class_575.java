// Stand-in for Minecraft's IllagerEntityModel: illagers (and here the witch): head with hat and nose, body,
// folded arms, separate arms and legs.
package net.minecraft;

public class class_575<T extends class_1309> extends class_5597<T> {
	private final class_630 root, head;

	public class_575(class_630 root) {
		this.root = root;
		this.head = root.method_32086("head");
	}

	/** The villager-like parts, with separate arms. */
	public static class_5609 modelData() {
		class_5609 data = class_620.modelData();
		data.method_32111().method_32117("right_arm", class_5606.method_32108().method_32101(40, 46).method_32097(-3f, -2f, -2f, 4f, 12f, 4f), class_5603.method_32090(-5f, 2f, 0f));
		data.method_32111().method_32117("left_arm", class_5606.method_32108().method_32101(40, 46).method_32097(-1f, -2f, -2f, 4f, 12f, 4f), class_5603.method_32090(5f, 2f, 0f));
		return data;
	}

	@Override public class_630 method_32008() { return root; }

	@Override
	public void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
		head.field_3675 = headYaw * 0.017453292f;
		head.field_3654 = headPitch * 0.017453292f;
	}
}
