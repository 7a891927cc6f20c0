// Stand-in for Minecraft's PlayerEntityRenderer: players on the player model in their skin, with the shown parts of
// their outer layer; draws the first-person arms.
package net.minecraft;

/**
 * Sets part visibility from the skin layers and sneaking before each render, and draws
 * first-person arms as a solid arm followed by a translucent sleeve.
 */
public class class_1007 extends class_922<class_742, class_591<class_742>> {
	public class_1007(class_5617.class_5618 context, boolean slim) {
		// Adds no feature renderers, unlike Minecraft, which adds armor, held items, cape, elytra
		// and more.
		super(context, new class_591<>(class_5607.method_32110(class_591.modelData(slim), 64, 64).method_32109(), slim), 0.5f);
	}

	@Override
	public void method_4054(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
		method_4215(player, yaw, tickDelta, matrices, vertexConsumers, light);
	}

	public void method_4215(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
		method_4218(player);
		super.method_4054(player, yaw, tickDelta, matrices, vertexConsumers, light);
	}

	private void method_4218(class_742 player) {
		class_591<class_742> model = method_4038();
		if (player.method_7325()) {
			model.method_2805(false);
			model.field_3398.field_3665 = true;
			model.field_3394.field_3665 = true;
			return;
		}
		model.method_2805(true);
		model.field_3394.field_3665 = player.method_7348(class_1664.field_7563);
		model.field_3483.field_3665 = player.method_7348(class_1664.field_7564);
		model.field_3484.field_3665 = player.method_7348(class_1664.field_7568);
		model.field_3486.field_3665 = player.method_7348(class_1664.field_7570);
		model.field_3482.field_3665 = player.method_7348(class_1664.field_7566);
		model.field_3479.field_3665 = player.method_7348(class_1664.field_7565);
		model.field_3400 = player.method_5715();
	}

	@Override public class_2960 method_3931(class_742 player) { return player.method_3117(); }

	public void method_4220(class_4587 matrices, class_4597 vertexConsumers, int light, class_742 player) {
		method_23205(matrices, vertexConsumers, light, player, field_4737.field_3401, field_4737.field_3486);
	}

	public void method_4221(class_4587 matrices, class_4597 vertexConsumers, int light, class_742 player) {
		method_23205(matrices, vertexConsumers, light, player, field_4737.field_27433, field_4737.field_3484);
	}

	private void method_23205(class_4587 matrices, class_4597 vertexConsumers, int light, class_742 player, class_630 arm, class_630 sleeve) {
		class_591<class_742> model = method_4038();
		method_4218(player);
		model.field_3447 = 0f;
		model.field_3400 = false;
		model.method_2819(player, 0f, 0f, 0f, 0f, 0f);
		arm.field_3654 = 0f;
		arm.method_22698(matrices, vertexConsumers.getBuffer(class_1921.of("entity_solid", player.method_3117())), light, class_4608.field_21444);
		sleeve.field_3654 = 0f;
		sleeve.method_22698(matrices, vertexConsumers.getBuffer(class_1921.method_23580(player.method_3117())), light, class_4608.field_21444);
	}
}
