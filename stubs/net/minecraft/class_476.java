// Stand-in for Minecraft's GenericContainerScreen: a chest screen of one to six rows of slots, with its title.
package net.minecraft;

public class class_476 extends class_465<class_1707> {
	private static final class_2960 TEXTURE = new class_2960("textures/gui/container/generic_54.png");
	private final int rows;

	public class_476(class_1707 handler, class_1661 inventory, class_2561 title) {
		super(handler, inventory, title);
		rows = handler.method_17388();
		field_2779 = 114 + rows * 18;
	}

	@Override
	protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
		context.method_25302(TEXTURE, field_2776, field_2800, 0, 0, field_2792, rows * 18 + 17);
		context.method_25302(TEXTURE, field_2776, field_2800 + rows * 18 + 17, 0, 126, field_2792, 96);
		context.method_51439(field_22793, field_22785, field_2776 + 8, field_2800 + 6, 0x404040, false);
	}
}
