// Stand-in for Minecraft's EntityModel: a model posed from an entity each frame. Keeps the colour and overlay
// of its last render, for a caller to read.
package net.minecraft;

import java.util.function.Function;

public abstract class class_583<T extends class_1297> extends class_3879 {
	public float field_3447;
	public boolean field_3449;
	public boolean field_3448 = true;
	/** The colour (red, green, blue, alpha) and overlay of the last render. */
	public float[] lastColor = {1f, 1f, 1f, 1f};
	public int lastOverlay = class_4608.field_21444;

	protected class_583() { this(class_1921::method_23578); }
	protected class_583(Function<class_2960, class_1921> layerFactory) { super(layerFactory); }

	public abstract void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch);

	public void method_2816(T entity, float limbAngle, float limbDistance, float tickDelta) {}

	/**
	 * Only this stub records the last colour and overlay; Minecraft's EntityModel keeps neither.
	 */
	protected void record(int overlay, float red, float green, float blue, float alpha) {
		lastColor = new float[] {red, green, blue, alpha};
		lastOverlay = overlay;
	}

	/** Renders the given parts in this model's place. */
	protected void renderParts(class_4587 matrices, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha, class_630... parts) {
		record(overlay, red, green, blue, alpha);
		for (class_630 part : parts) part.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
	}
}
