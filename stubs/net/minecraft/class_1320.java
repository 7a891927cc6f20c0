// Stand-in for Minecraft's EntityAttribute: a named, clamped value kind.
package net.minecraft;

public class class_1320 {
	private final String translationKey;
	private final double fallback, min, max;

	public class_1320(String translationKey, double fallback, double min, double max) {
		this.translationKey = translationKey;
		this.fallback = fallback;
		this.min = min;
		this.max = max;
	}

	/**
	 * NaN stays NaN; the game's clamped attribute returns the minimum.
	 */
	public double method_6165(double value) { return Math.max(min, Math.min(max, value)); }
	@Override public String toString() { return translationKey; }
}
