// Stand-in for Minecraft's FluidState: none, water or lava.
package net.minecraft;

public class class_3610 {
	public static final class_3610 EMPTY = new class_3610(null);
	public static final class_3610 WATER = new class_3610(new class_2960("water"));
	public static final class_3610 LAVA = new class_3610(new class_2960("lava"));
	private final class_2960 fluid;

	private class_3610(class_2960 fluid) { this.fluid = fluid; }

	public boolean method_15769() { return fluid == null; }
	/**
	 * A tag matches here only when its path equals this fluid's name, unlike Minecraft, which
	 * checks whether the fluid is among the tag's members.
	 */
	public boolean method_15767(class_6862<class_3611> tag) { return fluid != null && tag.comp_327().method_12832().equals(fluid.method_12832()); }
}
