// Stand-in for Trinkets' TrinketItem: used from the hand, it goes into the first free slot that admits it.
package dev.emi.trinkets.api;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

public class TrinketItem extends class_1792 implements Trinket {
	public TrinketItem(class_1793 settings) { super(settings); }

	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 stack = user.method_5998(hand);
		if (equipItem(user, stack)) return class_1271.method_29237(stack, world.field_9236);
		return super.method_7836(world, user, hand);
	}

	/** Moves one of the stack into the first empty slot whose tag admits it and whose item agrees. */
	public static boolean equipItem(class_1309 user, class_1799 stack) {
		TrinketComponent component = TrinketsApi.getTrinketComponent(user).orElse(null);
		if (component == null || !(stack.method_7909() instanceof Trinket trinket)) return false;
		for (var group : component.getInventory().values()) {
			for (TrinketInventory inv : group.values()) {
				if (!TrinketsApi.admits(inv.getSlotType(), stack)) continue;
				for (int i = 0; i < inv.method_5439(); i++) {
					SlotReference ref = new SlotReference(inv, i);
					if (inv.method_5438(i).method_7960() && trinket.canEquip(stack, ref, user)) {
						inv.method_5447(i, stack.method_7971(1));
						return true;
					}
				}
			}
		}
		return false;
	}
}
