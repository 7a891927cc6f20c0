// Stand-in for Minecraft's TradeOffer.
package net.minecraft;

public class class_1914 {
	private final class_1799 sellItem;

	public class_1914(class_1799 sellItem) { this.sellItem = sellItem; }

	public class_1799 method_8250() { return sellItem; }
}
