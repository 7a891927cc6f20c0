// Stand-in for Minecraft's Framebuffer: a render target of a size; nothing is drawn into it.
package net.minecraft;

public abstract class class_276 {
	public int field_1482, field_1481, field_1480, field_1477;
	public final boolean field_1478;
	/** The clear colour last set (red, green, blue, alpha). */
	public final float[] clearColor = {1f, 1f, 1f, 0f};

	protected class_276(boolean useDepth) { this.field_1478 = useDepth; }

	/**
	 * Only the sizes change here; the game also recreates its textures.
	 */
	public void method_1234(int width, int height, boolean getError) {
		field_1482 = field_1480 = width;
		field_1481 = field_1477 = height;
	}

	public void method_1230(boolean getError) {}
	public void method_1235(boolean setViewport) {}
	public void method_1238() {}
	public void method_29329(class_276 other) {}

	public void method_1236(float red, float green, float blue, float alpha) {
		clearColor[0] = red;
		clearColor[1] = green;
		clearColor[2] = blue;
		clearColor[3] = alpha;
	}
}
