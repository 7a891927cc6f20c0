// Stand-in for Minecraft's ItemRenderer: an item is drawn as the "item" layer of its texture (kept by the consumers).
package net.minecraft;

public class class_918 {
	public void method_23177(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices, class_4597 vertexConsumers, class_1937 world, int light, int overlay, int seed) {
		if (stack.method_7960()) return;
		class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
		// Only fetches a buffer; Minecraft renders the model.
		vertexConsumers.getBuffer(class_1921.of("item", new class_2960(id.method_12836(), "textures/item/" + id.method_12832() + ".png")));
	}
}
