// Stand-in for Minecraft's VertexConsumer: takes vertices and draws nothing; each call returns the consumer.
package net.minecraft;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public interface class_4588 {
	/** A consumer that swallows every vertex. */
	class_4588 NONE = new class_4588() {
		public class_4588 method_22912(double x, double y, double z) { return this; }
		public class_4588 method_1336(int r, int g, int b, int a) { return this; }
		public class_4588 method_22913(float u, float v) { return this; }
		public class_4588 method_22917(int u, int v) { return this; }
		public class_4588 method_22921(int u, int v) { return this; }
		public class_4588 method_22914(float x, float y, float z) { return this; }
		public void method_1344() {}
		public void method_22901(int r, int g, int b, int a) {}
		public void method_35666() {}
	};

	class_4588 method_22912(double x, double y, double z);
	class_4588 method_1336(int red, int green, int blue, int alpha);
	class_4588 method_22913(float u, float v);
	class_4588 method_22917(int u, int v);
	class_4588 method_22921(int u, int v);
	class_4588 method_22914(float x, float y, float z);
	void method_1344();
	void method_22901(int red, int green, int blue, int alpha);
	void method_35666();

	default class_4588 method_22915(float r, float g, float b, float a) { return method_1336((int) (r * 255f), (int) (g * 255f), (int) (b * 255f), (int) (a * 255f)); }
	default class_4588 method_22916(int uv) { return method_22921(uv & 0xFFFF, uv >> 16 & 0xFFFF); }
	default class_4588 method_22922(int uv) { return method_22917(uv & 0xFFFF, uv >> 16 & 0xFFFF); }

	default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
		Vector4f v = matrix.transform(new Vector4f(x, y, z, 1f));
		return method_22912(v.x, v.y, v.z);
	}

	default class_4588 method_23763(Matrix3f matrix, float x, float y, float z) {
		Vector3f v = matrix.transform(new Vector3f(x, y, z));
		return method_22914(v.x, v.y, v.z);
	}
}
