// Stand-in for Minecraft's EntityRenderer: draws an entity and, when it has one, its name tag (kept in the
// dispatcher's label list).
package net.minecraft;

public abstract class class_897<T extends class_1297> {
	protected final class_898 field_4676;
	protected float field_4673;
	private final class_327 textRenderer;

	protected class_897(class_5617.class_5618 context) {
		this.field_4676 = context.dispatcher();
		this.textRenderer = context.textRenderer();
	}

	public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
		if (method_3921(entity)) method_3926(entity, entity.method_5476(), matrices, vertexConsumers, light);
	}

	public abstract class_2960 method_3931(T entity);

	protected boolean method_3921(T entity) { return false; }

	protected void method_3926(T entity, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light) {
		field_4676.labels.add(text.getString());
	}
}
