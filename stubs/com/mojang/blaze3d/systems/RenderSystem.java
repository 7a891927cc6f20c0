// Stand-in for blaze3d's RenderSystem: no rendering; keeps the shader colour and the projection matrix.
package com.mojang.blaze3d.systems;

import org.joml.Matrix4f;

public final class RenderSystem {
	private static final float[] shaderColor = {1f, 1f, 1f, 1f};
	private static Matrix4f projectionMatrix = new Matrix4f();
	private static boolean blend;

	private RenderSystem() {}

	public static void enableBlend() { blend = true; }
	public static void disableBlend() { blend = false; }

	public static void setShaderColor(float red, float green, float blue, float alpha) {
		shaderColor[0] = red;
		shaderColor[1] = green;
		shaderColor[2] = blue;
		shaderColor[3] = alpha;
	}

	public static float[] getShaderColor() { return shaderColor; }

	public static Matrix4f getProjectionMatrix() { return projectionMatrix; }

	/** Set by the frame (the game also passes a vertex sorter). */
	public static void setProjectionMatrix(Matrix4f matrix) { projectionMatrix = matrix; }
}
