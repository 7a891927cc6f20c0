// Stand-in for Minecraft's VertexConsumerProvider: hands out a consumer per render layer.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public interface class_4597 {
	class_4588 getBuffer(class_1921 layer);

	/** Stand-in for VertexConsumerProvider.Immediate: draws nothing, and keeps every layer asked for, in order. */
	class class_4598 implements class_4597 {
		/** The layers asked for, one entry per request. */
		public final List<class_1921> layers = new ArrayList<>();
		/** How many times the batch was drawn. */
		public int draws;

		@Override public class_4588 getBuffer(class_1921 layer) {
			layers.add(layer);
			return class_4588.NONE;
		}

		/**
		 * Only counts; Minecraft's draw() flushes every pending layer.
		 */
		public void method_22993() { draws++; }
	}
}
