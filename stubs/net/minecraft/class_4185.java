// Stand-in for Minecraft's ButtonWidget: a click (or Enter or Space while focused) presses it.
package net.minecraft;

import java.util.function.Supplier;

public class class_4185 extends class_339 {
	private static final class_2960 WIDGETS = new class_2960("textures/gui/widgets.png");
	public static final class_7841 field_40754 = Supplier::get;
	protected final class_4241 field_22767;
	protected final class_7841 field_40755;

	protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7841 narrationSupplier) {
		super(x, y, width, height, message);
		this.field_22767 = onPress;
		this.field_40755 = narrationSupplier;
	}

	public void method_25306() { field_22767.onPress(this); }

	@Override public void method_25348(double mouseX, double mouseY) { method_25306(); }

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (!field_22763 || !field_22764 || (keyCode != 257 && keyCode != 32 && keyCode != 335)) return false;
		// No click sound plays here, unlike Minecraft, which plays the button's press sound before
		// pressing it.
		method_25306();
		return true;
	}

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_25302(WIDGETS, method_46426(), method_46427(), 0, 46 + (field_22763 ? field_22762 ? 2 : 1 : 0) * 20, field_22758, field_22759);
		class_327 textRenderer = class_310.method_1551().field_1772;
		context.method_27534(textRenderer, method_25369(), method_46426() + field_22758 / 2, method_46427() + (field_22759 - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
	}

	/** Stand-in for ButtonWidget.PressAction. */
	@FunctionalInterface
	public interface class_4241 {
		void onPress(class_4185 button);
	}

	/** Stand-in for ButtonWidget.NarrationSupplier. */
	@FunctionalInterface
	public interface class_7841 {
		class_5250 createNarrationMessage(Supplier<class_5250> textSupplier);
	}
}
