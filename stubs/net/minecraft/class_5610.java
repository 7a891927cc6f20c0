// Stand-in for Minecraft's ModelPartData: a part to be built, with its boxes, transform and children.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_5610 {
	private final List<float[]> cuboids;
	private final class_5603 transform;
	private final Map<String, class_5610> children = new LinkedHashMap<>();

	class_5610(List<float[]> cuboids, class_5603 transform) {
		this.cuboids = cuboids;
		this.transform = transform;
	}

	public class_5610 method_32117(String name, class_5606 builder, class_5603 transform) {
		class_5610 child = new class_5610(new ArrayList<>(builder.cuboids), transform);
		// A replaced name loses its children here; Minecraft keeps them.
		children.put(name, child);
		return child;
	}

	/** Builds the part and its children. */
	public class_630 createPart() {
		Map<String, class_630> parts = new LinkedHashMap<>();
		children.forEach((name, data) -> parts.put(name, data.createPart()));
		class_630 part = new class_630(cuboids, parts);
		part.setTransform(transform);
		return part;
	}
}
