// Stand-in for Minecraft's OrderedText: a line of text ready to draw; here it holds its string.
package net.minecraft;

/**
 * Holds a plain string; Minecraft's OrderedText yields styled characters to a visitor.
 */
public interface class_5481 {
	/** The text as a player reads it. */
	String string();

	static class_5481 of(String string) { return () -> string; }
}
