// Stand-in for Minecraft's HeldItemRenderer: the first-person hands: each hand's item, or the bare main arm
// through the player renderer.
package net.minecraft;

public class class_759 {
	private final class_310 client;
	private final class_898 entityRenderDispatcher;
	private final class_918 itemRenderer;

	public class_759(class_310 client, class_898 entityRenderDispatcher, class_918 itemRenderer) {
		this.client = client;
		this.entityRenderDispatcher = entityRenderDispatcher;
		this.itemRenderer = itemRenderer;
	}

	public void method_22976(float tickDelta, class_4587 matrices, class_4597.class_4598 vertexConsumers, class_746 player, int light) {
		float pitch = class_3532.method_16439(tickDelta, player.field_6004, player.method_36455());
		class_1268 swinging = player.field_6266 == null ? class_1268.field_5808 : player.field_6266;
		// Swing progress is fixed at one half while swinging, where the game reads the hand's real
		// swing progress, so the swing is not animated here.
		float swing = player.field_6252 ? 0.5f : 0f;
		// Equip progress is always 0 here, where the game eases an item in after a switch.
		method_3228(player, tickDelta, pitch, class_1268.field_5808, swinging == class_1268.field_5808 ? swing : 0f, player.method_6047(), 0f, matrices, vertexConsumers, light);
		method_3228(player, tickDelta, pitch, class_1268.field_5810, swinging == class_1268.field_5810 ? swing : 0f, player.method_6079(), 0f, matrices, vertexConsumers, light);
		vertexConsumers.method_22993();
	}

	private void method_3228(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress, class_1799 item, float equipProgress, class_4587 matrices, class_4597 vertexConsumers, int light) {
		boolean main = hand == class_1268.field_5808;
		class_1306 arm = main ? player.method_6068() : player.method_6068().method_5928();
		matrices.method_22903();
		if (item.method_7960()) {
			if (main && !player.method_5767()) method_3219(matrices, vertexConsumers, light, equipProgress, swingProgress, arm);
		} else {
			boolean right = arm == class_1306.field_6183;
			matrices.method_46416((right ? 1f : -1f) * 0.56f, -0.52f + equipProgress * -0.6f, -0.72f);
			itemRenderer.method_23177(player, item, right ? class_811.field_4322 : class_811.field_4321, !right, matrices, vertexConsumers, player.method_37908(), light, class_4608.field_21444, player.method_5628());
		}
		matrices.method_22909();
	}

	private void method_3219(class_4587 matrices, class_4597 vertexConsumers, int light, float equipProgress, float swingProgress, class_1306 arm) {
		boolean right = arm != class_1306.field_6182;
		float side = right ? 1f : -1f;
		matrices.method_46416(side * 0.64000005f, -0.6f + equipProgress * -0.6f, -0.71999997f);
		matrices.method_22907(class_7833.field_40716.rotationDegrees(side * 45f));
		class_746 player = client.field_1724;
		if (entityRenderDispatcher.method_3953(player) instanceof class_1007 renderer) {
			if (right) renderer.method_4220(matrices, vertexConsumers, light, player);
			else renderer.method_4221(matrices, vertexConsumers, light, player);
		}
	}
}
