// Stand-in for Minecraft's NativeImage: an image of ABGR pixels, in memory.
package net.minecraft;

public final class class_1011 implements AutoCloseable {
	private final int width, height;
	private final int[] pixels;

	public class_1011(int width, int height, boolean useStb) {
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	public void method_4305(int x, int y, int color) { pixels[x + y * width] = color; }

	@Override public void close() {}
}
