// Stand-in for Minecraft's ScreenHandlerType: the chest sizes.
package net.minecraft;

/**
 * Here a type holds only a row count; Minecraft's holds the factory that builds its handler.
 */
public class class_3917<T extends class_1703> {
	public static final class_3917<class_1707> field_18664 = new class_3917<>(1);
	public static final class_3917<class_1707> field_18665 = new class_3917<>(2);
	public static final class_3917<class_1707> field_18667 = new class_3917<>(5);

	private final int rows;

	private class_3917(int rows) { this.rows = rows; }

	public int rows() { return rows; }
}
