// Stand-in for Minecraft's InventoryScreen: the player's inventory, with the recipe book button and the player
// drawn beside the armor slots.
package net.minecraft;

public class class_490 extends class_465<class_1723> {
	private static final class_2960 BACKGROUND = new class_2960("textures/gui/container/inventory.png");
	private static final class_2960 RECIPE_BUTTON = new class_2960("textures/gui/recipe_button.png");

	public class_490(class_1657 player) {
		super(player.field_7498, player.method_31548(), class_2561.method_43471("container.crafting"));
	}

	@Override
	protected void method_25426() {
		super.method_25426();
		// Pressing this button does nothing here, unlike Minecraft, where it opens or closes the
		// recipe book.
		method_37063(new class_4185(field_2776 + 104, field_22790 / 2 - 22, 20, 18, class_5244.field_39003, button -> {}, class_4185.field_40754) {
			@Override protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
				context.method_25290(RECIPE_BUTTON, method_46426(), method_46427(), 0f, field_22762 ? 19f : 0f, 20, 18, 256, 256);
			}
		});
	}

	@Override
	protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
		context.method_25302(BACKGROUND, field_2776, field_2800, 0, 0, field_2792, field_2779);
		if (field_22787.field_1724 != null) method_2486(context, field_2776 + 51, field_2800 + 75, 30, field_2776 + 51 - mouseX, field_2800 + 25 - mouseY, field_22787.field_1724);
	}

	/** Draws the entity through its renderer (model and feature layers) into the context's consumers. */
	public static void method_2486(class_332 context, int x, int y, int size, float mouseX, float mouseY, class_1309 entity) {
		// mouseX and mouseY are ignored here, unlike Minecraft, which turns the entity's body and
		// head toward the pointer.
		class_4587 matrices = context.method_51448();
		matrices.method_22903();
		matrices.method_22904(x, y, 50.0);
		matrices.method_22905(size, size, -size);
		matrices.method_22907(class_7833.field_40718.rotationDegrees(180f));
		class_898 dispatcher = class_310.method_1551().method_1561();
		dispatcher.method_3948(false);
		dispatcher.method_3954(entity, 0.0, 0.0, 0.0, 0f, 1f, matrices, context.getVertexConsumers(), 15728880);
		dispatcher.method_3948(true);
		context.method_51452();
		matrices.method_22909();
	}
}
