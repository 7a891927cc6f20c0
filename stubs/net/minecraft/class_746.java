// Stand-in for Minecraft's ClientPlayerEntity: the local player on the client; it sends its movement to the server.
package net.minecraft;

public class class_746 extends class_742 {
	private final class_310 client;
	public final class_634 field_3944;

	public class_746(class_310 client, class_638 world, class_634 networkHandler) {
		super(world, networkHandler.profile());
		this.client = client;
		this.field_3944 = networkHandler;
	}

	@Override public boolean method_7340() { return true; }

	@Override
	public void method_5773() {
		method_5660(client.field_1690.field_1832.method_1434());
		super.method_5773();
		// A full packet is sent every tick; the game skips most unchanged movement.
		field_3944.sendPacket(new class_2828(method_23317(), method_23318(), method_23321(), method_36454(), method_36455(), field_6241, method_24828(), method_5715(), method_5624()));
	}

	@Override public void method_7353(class_2561 message, boolean overlay) {
		if (overlay) client.field_1705.method_1758(message, false);
	}
}
