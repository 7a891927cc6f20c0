// Stand-in for Minecraft's Style: the colour and formatting of a text.
package net.minecraft;

import java.util.EnumSet;
import java.util.Set;

public final class class_2583 {
	public static final class_2583 field_24360 = new class_2583(null, EnumSet.noneOf(class_124.class));
	private final Integer color;
	private final Set<class_124> formats;

	private class_2583(Integer color, Set<class_124> formats) {
		this.color = color;
		this.formats = formats;
	}

	public Integer getColor() { return color; }
	public Set<class_124> getFormats() { return formats; }

	public class_2583 method_36139(int rgb) { return new class_2583(rgb, formats); }

	public class_2583 method_10977(class_124 formatting) {
		if (formatting.method_543()) return new class_2583(formatting.method_532(), formats);
		// Reset joins the set in this stub; Minecraft's withFormatting gives the empty style for
		// it.
		Set<class_124> set = EnumSet.noneOf(class_124.class);
		set.addAll(formats);
		set.add(formatting);
		return new class_2583(color, set);
	}
}
