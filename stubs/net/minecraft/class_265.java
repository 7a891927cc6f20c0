// Stand-in for Minecraft's VoxelShape: empty or a full block.
package net.minecraft;

public class class_265 {
	static final class_265 EMPTY = new class_265(0);
	static final class_265 FULL = new class_265(1);
	private final double max;

	private class_265(double max) { this.max = max; }

	public boolean method_1110() { return max == 0; }
	public double method_1105(class_2350.class_2351 axis) { return max; }
}
