// Stand-in for Minecraft's SliderWidget: a value 0..1 set by clicking or dragging along it, or by the arrow keys.
package net.minecraft;

public abstract class class_357 extends class_339 {
	private static final class_2960 WIDGETS = new class_2960("textures/gui/widgets.png");
	protected double field_22753;

	public class_357(int x, int y, int width, int height, class_2561 text, double value) {
		super(x, y, width, height, text);
		this.field_22753 = value;
	}

	protected abstract void method_25346();
	protected abstract void method_25344();

	@Override public void method_25348(double mouseX, double mouseY) { setValueFromMouse(mouseX); }

	@Override
	protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {
		setValueFromMouse(mouseX);
		super.method_25349(mouseX, mouseY, deltaX, deltaY);
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (keyCode != 263 && keyCode != 262) return false;
		setValue(field_22753 + (keyCode == 263 ? -1.0 : 1.0) / (field_22758 - 8));
		return true;
	}

	private void setValueFromMouse(double mouseX) { setValue((mouseX - (method_46426() + 4)) / (field_22758 - 8)); }

	private void setValue(double value) {
		double old = field_22753;
		field_22753 = Math.max(0.0, Math.min(1.0, value));
		if (old != field_22753) method_25344();
		method_25346();
	}

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_25302(WIDGETS, method_46426(), method_46427(), 0, 46, field_22758, field_22759);
		context.method_25302(WIDGETS, method_46426() + (int) (field_22753 * (field_22758 - 8)), method_46427(), 0, 66, 8, field_22759);
		class_327 textRenderer = class_310.method_1551().field_1772;
		context.method_27534(textRenderer, method_25369(), method_46426() + field_22758 / 2, method_46427() + (field_22759 - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
	}
}
