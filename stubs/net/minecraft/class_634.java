// Stand-in for Minecraft's ClientPlayNetworkHandler: the client end of the local player's connection.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class class_634 implements class_2602 {
	private final class_2535 connection;
	/** Every chat and action-bar line received, in order, as the player reads them. */
	public final List<class_7439> messages = new ArrayList<>();
	private Consumer<class_7439> printer = m -> {};

	public class_634(class_2535 connection) {
		this.connection = connection;
		connection.method_10763(this);
	}

	public class_2535 method_48296() { return connection; }
	public void setPrinter(Consumer<class_7439> printer) { this.printer = printer; }

	public void sendPacket(class_2596<?> packet) { connection.method_10743(packet); }

	@Override
	public void onGameMessage(class_7439 packet) {
		messages.add(packet);
		printer.accept(packet);
	}

	@Override
	public void onCustomPayload(class_2658 packet) {}

	@Override
	public void method_10839(class_2561 reason) {}
}
