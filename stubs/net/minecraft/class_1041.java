// Stand-in for Minecraft's Window: the game window's size in pixels, at a GUI scale of 2.
package net.minecraft;

public final class class_1041 {
	private final int width, height;
	private double scaleFactor = 2.0;

	public class_1041(int framebufferWidth, int framebufferHeight) {
		this.width = framebufferWidth;
		this.height = framebufferHeight;
	}

	public int method_4480() { return width; }
	public int method_4507() { return height; }
	public int method_4506() { return height; }
	public int method_4486() { return (int) Math.ceil(width / scaleFactor); }
	public int method_4502() { return (int) Math.ceil(height / scaleFactor); }
}
