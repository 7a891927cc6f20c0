// Stand-in for Trinkets' TrinketInventory: the stacks of one slot type on one entity.
package dev.emi.trinkets.api;

import net.minecraft.class_1277;

public class TrinketInventory extends class_1277 {
	private final SlotType slotType;
	private final TrinketComponent component;

	public TrinketInventory(SlotType slotType, TrinketComponent component) {
		super(slotType.getAmount());
		this.slotType = slotType;
		this.component = component;
	}

	public SlotType getSlotType() { return slotType; }
	public TrinketComponent getComponent() { return component; }
}
