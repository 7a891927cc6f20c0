// Stand-in for Minecraft's AbstractBlock and its AbstractBlockState.
package net.minecraft;

public abstract class class_4970 {
	public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {}

	/** Stand-in for AbstractBlock.AbstractBlockState. */
	public abstract static class class_4971 {
		private final class_2248 block;

		protected class_4971(class_2248 block) { this.block = block; }

		public class_2248 method_26204() { return block; }
		public boolean method_27852(class_2248 block) { return this.block == block; }
		public boolean method_26215() { return block == class_2246.field_10124; }
		public class_2464 method_26217() { return method_26215() ? class_2464.field_11455 : class_2464.field_11458; }
		public class_3610 method_26227() { return block.fluid(); }
		/** Whether this entity stands on it: powder snow holds up only those who can walk on it. */
		public boolean isSolidFor(class_1297 entity) { return block instanceof class_5635 ? class_5635.method_32355(entity) : block.solid(); }
		/** Whether it hides the sky. */
		public boolean isOpaque() { return block.opaque(); }
		public class_265 method_26220(class_1922 world, class_2338 pos) { return block.solid() ? class_265.FULL : class_265.EMPTY; }
	}
}
