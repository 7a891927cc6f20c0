// Stand-in for Fabric API's WorldRenderContext: what the world-render events get about the frame.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_638;
import net.minecraft.class_757;
import net.minecraft.class_761;
import org.joml.Matrix4f;

public interface WorldRenderContext {
	class_4587 matrixStack();
	class_4184 camera();
	Matrix4f projectionMatrix();
	class_4597 consumers();

	/** The frame's context, as the world renderer fills it. */
	record Impl(class_761 worldRenderer, class_4587 matrixStack, float tickDelta, long limitTime, boolean blockOutlines, class_4184 camera,
			class_757 gameRenderer, Matrix4f projectionMatrix, class_638 world, boolean advancedTranslucency, class_4597 consumers,
			class_4604 frustum) implements WorldRenderContext {}
}
