// Stand-in for Minecraft's NativeImageBackedTexture: a texture made from an image in memory.
package net.minecraft;

public class class_1043 extends class_1044 {
	private class_1011 image;

	/**
	 * Only keeps the image; Minecraft's texture uploads it at once and closes it in close(), which
	 * this stub leaves empty.
	 */
	public class_1043(class_1011 image) { this.image = image; }
}
