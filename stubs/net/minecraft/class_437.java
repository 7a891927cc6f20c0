// Stand-in for Minecraft's Screen: its children (widgets) get the mouse and keys and are drawn each frame;
// init fires Fabric's screen events.
package net.minecraft;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public abstract class class_437 implements class_364, class_4068 {
	protected final class_2561 field_22785;
	private final List<class_364> field_22786 = new ArrayList<>();
	private final List<class_4068> field_33816 = new ArrayList<>();
	protected class_310 field_22787;
	public int field_22789, field_22790;
	protected class_327 field_22793;
	private class_364 focused;
	private boolean dragging;

	protected class_437(class_2561 title) { this.field_22785 = title; }

	public final void method_25423(class_310 client, int width, int height) {
		field_22787 = client;
		field_22793 = client.field_1772;
		field_22789 = width;
		field_22790 = height;
		method_41843();
	}

	protected void method_41843() {
		method_37067();
		ScreenEvents.reset(this);
		ScreenEvents.BEFORE_INIT.invoker().beforeInit(field_22787, this, field_22789, field_22790);
		method_25426();
		ScreenEvents.AFTER_INIT.invoker().afterInit(field_22787, this, field_22789, field_22790);
	}

	protected void method_25426() {}
	public void method_25393() {}
	public void method_25432() {}
	public void method_25419() { field_22787.method_1507(null); }
	public boolean method_25421() { return true; }
	public boolean method_25422() { return true; }

	public void method_25420(class_332 context) {
		if (field_22787 != null && field_22787.field_1687 != null) context.method_25296(0, 0, field_22789, field_22790, -1072689136, -804253680);
		else context.method_25293(new class_2960("textures/gui/options_background.png"), 0, 0, field_22789, field_22790, 0f, 0f, field_22789, field_22790, 32, 32);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		ScreenEvents.beforeRender(this).invoker().beforeRender(this, context, mouseX, mouseY, delta);
		for (class_4068 drawable : new ArrayList<>(field_33816)) drawable.method_25394(context, mouseX, mouseY, delta);
		ScreenEvents.afterRender(this).invoker().afterRender(this, context, mouseX, mouseY, delta);
	}

	/**
	 * Here the element only joins the drawn and child lists, unlike Minecraft, which also requires
	 * it to be selectable and adds it to the selectable list used for narration.
	 */
	protected <T extends class_364 & class_4068> T method_37063(T drawableElement) {
		field_33816.add(drawableElement);
		field_22786.add(drawableElement);
		return drawableElement;
	}

	protected void method_37066(class_364 child) {
		field_22786.remove(child);
		if (child instanceof class_4068 d) field_33816.remove(d);
		if (focused == child) focused = null;
	}

	protected void method_37067() {
		field_22786.clear();
		field_33816.clear();
		focused = null;
	}

	public void method_25395(class_364 element) {
		if (focused != null) focused.method_25365(false);
		if (element != null) element.method_25365(true);
		focused = element;
	}

	public Optional<class_364> method_19355(double mouseX, double mouseY) {
		for (class_364 child : field_22786) if (child.method_25405(mouseX, mouseY)) return Optional.of(child);
		return Optional.empty();
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		for (class_364 child : new ArrayList<>(field_22786)) {
			if (child.method_25402(mouseX, mouseY, button)) {
				method_25395(child);
				if (button == 0) dragging = true;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean method_25406(double mouseX, double mouseY, int button) {
		dragging = false;
		return method_19355(mouseX, mouseY).filter(e -> e.method_25406(mouseX, mouseY, button)).isPresent();
	}

	@Override
	public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		return focused != null && dragging && button == 0 && focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double amount) {
		return method_19355(mouseX, mouseY).filter(e -> e.method_25401(mouseX, mouseY, amount)).isPresent();
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (keyCode == 256 && method_25422()) {
			method_25419();
			return true;
		}
		// Keys the focused child does not handle end here; in Minecraft, Tab and the arrow keys
		// can then move focus between the screen's children.
		return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
	}

	/** The screen's buttons, live: a button added becomes a child of the screen, one removed leaves it (Fabric's Screens.getButtons). */
	public List<class_339> buttons() {
		return new AbstractList<>() {
			private List<class_339> now() {
				List<class_339> list = new ArrayList<>();
				for (class_364 child : field_22786) if (child instanceof class_339 b) list.add(b);
				return list;
			}

			@Override public class_339 get(int index) { return now().get(index); }
			@Override public int size() { return now().size(); }
			@Override public void add(int index, class_339 button) { method_37063(button); }

			@Override public class_339 remove(int index) {
				class_339 button = get(index);
				method_37066(button);
				return button;
			}
		};
	}
}
