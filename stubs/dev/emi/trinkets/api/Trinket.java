// Stand-in for Trinkets' Trinket: an item's equip rules.
package dev.emi.trinkets.api;

import net.minecraft.class_1309;
import net.minecraft.class_1799;

public interface Trinket {
	default boolean canEquip(class_1799 stack, SlotReference slot, class_1309 entity) { return true; }
}
