// Stand-in for Minecraft's MutableText.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
	private final class_7417 content;
	private final List<class_2561> siblings = new ArrayList<>();
	private class_2583 style = class_2583.field_24360;

	public class_5250(class_7417 content) { this.content = content; }

	@Override public class_7417 method_10851() { return content; }
	@Override public List<class_2561> method_10855() { return siblings; }
	@Override public class_2583 method_10866() { return style; }

	public class_5250 method_10862(class_2583 style) {
		this.style = style;
		return this;
	}

	public class_5250 method_10852(class_2561 text) {
		siblings.add(text);
		return this;
	}

	public class_5250 method_27693(String text) { return method_10852(class_2561.method_43470(text)); }
	public class_5250 method_27692(class_124 formatting) { return method_10862(style.method_10977(formatting)); }

	public class_5250 method_27695(class_124... formattings) {
		for (class_124 f : formattings) method_27692(f);
		return this;
	}

	public class_5250 method_27694(UnaryOperator<class_2583> styler) { return method_10862(styler.apply(style)); }

	/**
	 * This gives the plain string, unlike Minecraft, whose toString shows the content with its
	 * style and siblings for debugging.
	 */
	@Override public String toString() { return getString(); }

	@Override public boolean equals(Object o) {
		return o instanceof class_5250 t && class_2561.class_2562.method_10867(t).equals(class_2561.class_2562.method_10867(this));
	}

	@Override public int hashCode() { return class_2561.class_2562.method_10867(this).hashCode(); }
}
