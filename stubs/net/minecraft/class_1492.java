// Stand-in for Minecraft's AbstractDonkeyEntity: may carry a chest.
package net.minecraft;

public abstract class class_1492 extends class_1496 {
	private boolean chest;

	protected class_1492(class_1299<? extends class_1492> type, class_1937 world) { super(type, world); }

	/**
	 * Nothing sets it, so this is always false here; Minecraft's donkey can be given a chest.
	 */
	public boolean method_6703() { return chest; }
}
