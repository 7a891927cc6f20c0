// Stand-in for Minecraft's SinglePartEntityModel: an entity model under one root part.
package net.minecraft;

public abstract class class_5597<E extends class_1297> extends class_583<E> {
	protected class_5597() { super(); }

	public abstract class_630 method_32008();

	@Override
	public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha) {
		renderParts(matrices, vertices, light, overlay, red, green, blue, alpha, method_32008());
	}

	/** A model of one plain body box under its root, for entities without a model of their own. */
	public static <E extends class_1297> class_5597<E> generic() {
		// This factory exists only in this stub; Minecraft's SinglePartEntityModel has none.
		class_5609 data = new class_5609();
		data.method_32111().method_32117("body", class_5606.method_32108().method_32097(-4f, 0f, -4f, 8f, 16f, 8f), class_5603.method_32090(0f, 8f, 0f));
		class_630 root = class_5607.method_32110(data, 64, 32).method_32109();
		return new class_5597<>() {
			@Override public class_630 method_32008() { return root; }
			@Override public void method_2819(E entity, float limbAngle, float limbDistance, float age, float headYaw, float headPitch) {}
		};
	}
}
