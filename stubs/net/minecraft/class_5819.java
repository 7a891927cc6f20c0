// Stand-in for Minecraft's Random: java.util.Random behind the game's interface.
package net.minecraft;

public interface class_5819 {
	static class_5819 method_43047() { return new Impl(new java.util.Random()); }
	static class_5819 method_43049(long seed) { return new Impl(new java.util.Random(seed)); }

	int method_43048(int bound);
	boolean method_43056();
	float method_43057();
	double method_43058();

	final class Impl implements class_5819 {
		private final java.util.Random random;
		Impl(java.util.Random random) { this.random = random; }
		public int method_43048(int bound) { return random.nextInt(bound); }
		public boolean method_43056() { return random.nextBoolean(); }
		public float method_43057() { return random.nextFloat(); }
		public double method_43058() { return random.nextDouble(); }
	}
}
