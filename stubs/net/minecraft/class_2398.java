// Stand-in for Minecraft's ParticleTypes.
package net.minecraft;

public class class_2398 {
	public static final class_2396<class_2388> field_11217 = new class_2396<>("block");
	public static final class_2396<class_2392> field_11218 = new class_2396<>("item");
	public static final class_2400 field_11241 = new class_2400("smoke");
	public static final class_2400 field_11202 = new class_2400("dripping_lava");
}
