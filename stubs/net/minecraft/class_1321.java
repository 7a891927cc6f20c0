// Stand-in for Minecraft's TameableEntity: an owner, once tamed.
package net.minecraft;

import java.util.UUID;

public abstract class class_1321 extends class_1429 {
	private UUID owner;

	protected class_1321(class_1299<? extends class_1321> type, class_1937 world) { super(type, world); }

	public boolean method_6181() { return owner != null; }
	public boolean method_6171(class_1309 entity) { return owner != null && owner.equals(entity.method_5667()); }

	public void method_6170(class_1657 player) { owner = player.method_5667(); }

	/** A tamed animal answers its owner; an untamed one is tamed by its taming food, one try in three. */
	@Override
	public class_1269 method_5992(class_1657 player, class_1268 hand) {
		class_1799 stack = player.method_5998(hand);
		if (!method_6181() && isTamingFood(stack)) {
			if (!player.method_31549().field_7477) stack.method_7934(1);
			if (!method_37908().field_9236 && method_6051().method_43048(3) == 0) method_6170(player);
			return class_1269.field_5812;
		}
		return super.method_5992(player, hand);
	}

	protected boolean isTamingFood(class_1799 stack) { return false; }

	@Override
	protected void method_5652(class_2487 tag) {
		super.method_5652(tag);
		if (owner != null) tag.method_25927("Owner", owner);
	}

	@Override
	protected void method_5749(class_2487 tag) {
		super.method_5749(tag);
		owner = tag.method_25928("Owner") ? tag.method_25926("Owner") : null;
	}
}
