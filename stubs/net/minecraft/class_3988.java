// Stand-in for Minecraft's MerchantEntity: trades and an inventory.
package net.minecraft;

public abstract class class_3988 extends class_1296 implements class_6067, class_1915 {
	private final class_1277 inventory = new class_1277(8);
	private final class_1916 offers = new class_1916();

	protected class_3988(class_1299<? extends class_3988> type, class_1937 world) { super(type, world); }

	@Override public class_1277 method_35199() { return inventory; }
	/**
	 * The offers start empty and are never filled; Minecraft's fills them on first request.
	 */
	@Override public class_1916 method_8264() { return offers; }
}
