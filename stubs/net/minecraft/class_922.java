// Stand-in for Minecraft's LivingEntityRenderer: poses the model from the entity, draws it in the layer of its
// texture, then each feature layer.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M> {
	protected M field_4737;
	protected final List<class_3887<T, M>> field_4738 = new ArrayList<>();

	public class_922(class_5617.class_5618 context, M model, float shadowRadius) {
		super(context);
		this.field_4737 = model;
		this.field_4673 = shadowRadius;
	}

	protected final boolean method_4046(class_3887<T, M> feature) { return field_4738.add(feature); }

	/** The feature layers, in drawing order. */
	public List<class_3887<T, M>> features() { return field_4738; }

	@Override public M method_4038() { return field_4737; }

	@Override
	public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
		method_4054(entity, yaw, tickDelta, matrices, vertexConsumers, light);
	}

	public void method_4054(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
		matrices.method_22903();
		field_4737.field_3449 = entity.method_5765();
		// Never marks the model as a child, unlike Minecraft, which sets it from whether the
		// entity is a baby.
		field_4737.field_3448 = false;
		float bodyYaw = lerpAngle(tickDelta, entity.field_6220, entity.field_6283);
		float headYaw = lerpAngle(tickDelta, entity.field_6259, entity.field_6241) - bodyYaw;
		float pitch = class_3532.method_16439(tickDelta, entity.field_6004, entity.method_36455());
		float age = entity.field_6012 + tickDelta;
		matrices.method_22907(class_7833.field_40716.rotationDegrees(180f - bodyYaw));
		matrices.method_22905(-1f, -1f, 1f);
		matrices.method_46416(0f, -1.501f, 0f);
		// Passes zero limb swing and distance, unlike Minecraft, which takes them from the
		// entity's limb animation, so models here never walk.
		field_4737.method_2816(entity, 0f, 0f, tickDelta);
		field_4737.method_2819(entity, 0f, 0f, age, headYaw, pitch);
		class_310 client = class_310.method_1551();
		boolean visible = !entity.method_5767();
		boolean translucent = !visible && client.field_1724 != null && client.field_1724.method_7325();
		class_1921 layer = translucent ? class_1921.method_23580(method_3931(entity)) : visible ? field_4737.method_23500(method_3931(entity)) : null;
		if (layer != null) {
			class_4588 vertices = vertexConsumers.getBuffer(layer);
			int overlay = class_4608.method_23625(class_4608.method_23210(method_23185(entity, tickDelta)), class_4608.method_23212(entity.field_6235 > 0 || entity.field_6213 > 0));
			field_4737.method_2828(matrices, vertices, light, overlay, 1f, 1f, 1f, translucent ? 0.15f : 1f);
		}
		if (!entity.method_7325()) {
			for (class_3887<T, M> feature : field_4738) feature.method_4199(matrices, vertexConsumers, light, entity, 0f, 0f, tickDelta, age, headYaw, pitch);
		}
		matrices.method_22909();
		super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
	}

	private static float lerpAngle(float delta, float from, float to) { return from + delta * class_3532.method_15393(to - from); }

	protected float method_23185(T entity, float tickDelta) { return 0f; }

	@Override
	protected boolean method_3921(T entity) { return method_4055(entity); }

	/** A name tag for other players in sight, as the game shows them. */
	protected boolean method_4055(T entity) {
		class_310 client = class_310.method_1551();
		return !client.field_1690.field_1842 && entity != client.field_1724 && entity instanceof class_1657 && !entity.method_5767();
	}

	@Override
	public class_2960 method_3931(T entity) {
		class_2960 id = class_7923.field_41177.method_10221(entity.method_5864());
		return new class_2960(id.method_12836(), "textures/entity/" + id.method_12832() + ".png");
	}
}
