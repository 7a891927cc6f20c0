// Stand-in for Minecraft's ModelPart: a posed box of a model with named children; rendering applies its transform
// to the matrix stack and draws its children, and no vertices.
package net.minecraft;

import org.joml.Quaternionf;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class class_630 {
	public float field_3657, field_3656, field_3655;
	public float field_3654, field_3675, field_3674;
	public float field_37938 = 1f, field_37939 = 1f, field_37940 = 1f;
	public boolean field_3665 = true;
	public boolean field_38456;
	/** The boxes, each {x, y, z, sizeX, sizeY, sizeZ, u, v}. */
	public final List<float[]> cuboids;
	private final Map<String, class_630> children;
	/** How many times this part was rendered. */
	public int renders;

	public class_630(List<float[]> cuboids, Map<String, class_630> children) {
		this.cuboids = cuboids;
		this.children = children;
	}

	public class_630 method_32086(String name) {
		class_630 child = children.get(name);
		if (child == null) throw new NoSuchElementException("Can't find part " + name);
		return child;
	}

	public void method_17138(class_630 other) {
		field_37938 = other.field_37938; field_37939 = other.field_37939; field_37940 = other.field_37940;
		field_3654 = other.field_3654; field_3675 = other.field_3675; field_3674 = other.field_3674;
		field_3657 = other.field_3657; field_3656 = other.field_3656; field_3655 = other.field_3655;
	}

	public void method_2851(float x, float y, float z) { field_3657 = x; field_3656 = y; field_3655 = z; }

	void setTransform(class_5603 t) {
		method_2851(t.pivotX, t.pivotY, t.pivotZ);
		field_3654 = t.pitch; field_3675 = t.yaw; field_3674 = t.roll;
	}

	public void method_22698(class_4587 matrices, class_4588 vertices, int light, int overlay) {
		method_22699(matrices, vertices, light, overlay, 1f, 1f, 1f, 1f);
	}

	public void method_22699(class_4587 matrices, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha) {
		if (!field_3665 || (cuboids.isEmpty() && children.isEmpty())) return;
		matrices.method_22903();
		method_22703(matrices);
		if (!field_38456) renders++;
		// The game's ModelPart writes each cuboid's vertices to the consumer at this point; here
		// nothing is written, and only the render count changes.
		for (class_630 child : children.values()) child.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
		matrices.method_22909();
	}

	public void method_22703(class_4587 matrices) {
		matrices.method_46416(field_3657 / 16f, field_3656 / 16f, field_3655 / 16f);
		if (field_3654 != 0f || field_3675 != 0f || field_3674 != 0f) matrices.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
		if (field_37938 != 1f || field_37939 != 1f || field_37940 != 1f) matrices.method_22905(field_37938, field_37939, field_37940);
	}
}
