// Stand-in for Minecraft's ClickableWidget: a widget with a message and an optional tooltip; a left click inside it
// while active and visible is its onClick.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_8021 {
	protected int field_22758, field_22759;
	private int field_22760, field_22761;
	private class_2561 field_22754;
	protected boolean field_22762;
	public boolean field_22763 = true;
	public boolean field_22764 = true;
	private boolean focused;
	private class_7919 tooltip;

	public class_339(int x, int y, int width, int height, class_2561 message) {
		field_22760 = x;
		field_22761 = y;
		field_22758 = width;
		field_22759 = height;
		field_22754 = message;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		if (!field_22764) return;
		field_22762 = mouseX >= field_22760 && mouseY >= field_22761 && mouseX < field_22760 + field_22758 && mouseY < field_22761 + field_22759;
		method_48579(context, mouseX, mouseY, delta);
		// The tooltip is drawn at once when hovered, unlike Minecraft, which hands it to the
		// screen to draw after the widgets and also shows it for a widget focused by keyboard.
		if (field_22762 && tooltip != null) {
			class_310 client = class_310.method_1551();
			context.method_51447(client.field_1772, tooltip.method_47405(client), mouseX, mouseY);
		}
	}

	protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

	public void method_25348(double mouseX, double mouseY) {}
	public void method_25357(double mouseX, double mouseY) {}
	protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {}

	protected boolean method_25351(int button) { return button == 0; }

	protected boolean method_25361(double mouseX, double mouseY) {
		return field_22763 && field_22764 && mouseX >= field_22760 && mouseY >= field_22761 && mouseX < field_22760 + field_22758 && mouseY < field_22761 + field_22759;
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		if (!field_22763 || !field_22764 || !method_25351(button) || !method_25361(mouseX, mouseY)) return false;
		// No click sound plays here, unlike Minecraft.
		method_25348(mouseX, mouseY);
		return true;
	}

	@Override
	public boolean method_25406(double mouseX, double mouseY, int button) {
		if (!method_25351(button)) return false;
		method_25357(mouseX, mouseY);
		return true;
	}

	@Override
	public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		if (!method_25351(button)) return false;
		method_25349(mouseX, mouseY, deltaX, deltaY);
		return true;
	}

	@Override public boolean method_25405(double mouseX, double mouseY) { return method_25361(mouseX, mouseY); }
	@Override public void method_25365(boolean focused) { this.focused = focused; }

	public void method_25355(class_2561 message) { field_22754 = message; }
	public class_2561 method_25369() { return field_22754; }
	public void method_47400(class_7919 tooltip) { this.tooltip = tooltip; }

	@Override public void method_46421(int x) { field_22760 = x; }
	@Override public int method_46426() { return field_22760; }
	@Override public int method_46427() { return field_22761; }
}
