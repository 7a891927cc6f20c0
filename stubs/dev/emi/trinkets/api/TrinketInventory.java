// Stand-in for Trinkets' TrinketInventory: the stacks of one slot type on one entity.
package dev.emi.trinkets.api;

import net.minecraft.class_1277;
import net.minecraft.class_1799;

public class TrinketInventory extends class_1277 {
	private final SlotType slotType;
	private final TrinketComponent component;

	public TrinketInventory(SlotType slotType, TrinketComponent component) {
		super(slotType.getAmount());
		this.slotType = slotType;
		this.component = component;
	}

	/** A stack put into a slot: the component brings the change to the clients. */
	@Override
	public void method_5447(int slot, class_1799 stack) {
		super.method_5447(slot, stack);
		component.sync();
	}

	public SlotType getSlotType() { return slotType; }
}
