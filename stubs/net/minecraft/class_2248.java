// Stand-in for Minecraft's Block.
package net.minecraft;

public class class_2248 extends class_4970 {
	private final class_2680 defaultState = new class_2680(this);
	private final boolean solid, opaque;
	private final class_3610 fluid;

	public class_2248(boolean solid, boolean opaque, class_3610 fluid) {
		this.solid = solid;
		this.opaque = opaque;
		this.fluid = fluid;
	}

	public class_2680 method_9564() { return defaultState; }
	boolean solid() { return solid; }
	boolean opaque() { return opaque; }
	class_3610 fluid() { return fluid; }

	@Override public String toString() { return "Block{" + class_7923.field_41175.method_10221(this) + "}"; }
}
