// Stand-in for Minecraft's Frustum: the view volume of a frame; everything is in view.
package net.minecraft;

import org.joml.Matrix4f;

public class class_4604 {
	public class_4604(Matrix4f positionMatrix, Matrix4f projectionMatrix) {}
}
