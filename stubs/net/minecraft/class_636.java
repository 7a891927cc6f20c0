// Stand-in for Minecraft's ClientPlayerInteractionManager: the local player's attacks and uses, sent to the server.
package net.minecraft;

public class class_636 {
	private final class_310 client;
	private final class_634 handler;
	private boolean usingItem;

	public class_636(class_310 client, class_634 handler) {
		this.client = client;
		this.handler = handler;
	}

	public void method_2918(class_1657 player, class_1297 target) {
		handler.sendPacket(new class_2824(target.method_5628(), true, class_1268.field_5808));
	}

	public class_1269 method_2905(class_1657 player, class_1297 entity, class_1268 hand) {
		handler.sendPacket(new class_2824(entity.method_5628(), false, hand));
		usingItem = true;
		return class_1269.field_5812;
	}

	public class_1269 method_2919(class_1657 player, class_1268 hand) {
		handler.sendPacket(new class_2886(hand));
		usingItem = true;
		return class_1269.field_5812;
	}

	/** Once the use key is up, an item still in use is released. */
	public void method_2897(class_1657 player) {
		if (!usingItem) return;
		usingItem = false;
		handler.sendPacket(new class_2846());
	}
}
