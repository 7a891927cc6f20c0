// Stand-in for Minecraft's OutlineVertexConsumerProvider: the outline pass for glowing entities; keeps the layers.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_4618 implements class_4597 {
	private final class_4597.class_4598 parent;
	/** The layers asked for through the outline pass. */
	public final List<class_1921> layers = new ArrayList<>();

	public class_4618(class_4597.class_4598 parent) { this.parent = parent; }

	@Override public class_4588 getBuffer(class_1921 layer) {
		layers.add(layer);
		return parent.getBuffer(layer);
	}
}
