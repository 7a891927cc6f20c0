// Stand-in for Minecraft's MatrixStack: a stack of position and normal matrices (JOML).
package net.minecraft;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
	private final Deque<class_4665> stack = new ArrayDeque<>();

	public class_4587() { stack.add(new class_4665(new Matrix4f(), new Matrix3f())); }

	public void method_22904(double x, double y, double z) { method_46416((float) x, (float) y, (float) z); }
	public void method_46416(float x, float y, float z) { stack.getLast().position.translate(x, y, z); }

	public void method_22905(float x, float y, float z) {
		class_4665 e = stack.getLast();
		e.position.scale(x, y, z);
		if (x == y && y == z) {
			if (x < 0f) e.normal.scale(-1f);
			return;
		}
		// Uses an exact cube root where Minecraft's MatrixStack uses its fast approximate inverse
		// cube root, so normals can differ slightly.
		float f = 1f / x, g = 1f / y, h = 1f / z, i = (float) (1.0 / Math.cbrt(f * g * h));
		e.normal.scale(i * f, i * g, i * h);
	}

	public void method_22907(Quaternionf q) {
		class_4665 e = stack.getLast();
		e.position.rotate(q);
		e.normal.rotate(q);
	}

	public void method_22903() {
		class_4665 e = stack.getLast();
		stack.addLast(new class_4665(new Matrix4f(e.position), new Matrix3f(e.normal)));
	}

	public void method_22909() { stack.removeLast(); }
	public class_4665 method_23760() { return stack.getLast(); }

	/** Stand-in for MatrixStack.Entry. */
	public static final class class_4665 {
		final Matrix4f position;
		final Matrix3f normal;

		class_4665(Matrix4f position, Matrix3f normal) {
			this.position = position;
			this.normal = normal;
		}

		public Matrix4f method_23761() { return position; }
		public Matrix3f method_23762() { return normal; }
	}
}
