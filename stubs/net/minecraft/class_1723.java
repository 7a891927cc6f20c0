// Stand-in for Minecraft's PlayerScreenHandler: the player's own inventory screen.
package net.minecraft;

public class class_1723 extends class_1703 {
	/**
	 * Ignores the inventory and adds no slots; Minecraft's builds the crafting, armour, main
	 * inventory and offhand slots.
	 */
	public class_1723(class_1661 inventory) { super(null, 0); }
}
