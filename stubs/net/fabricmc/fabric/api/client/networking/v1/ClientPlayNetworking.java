// Stand-in for Fabric API's ClientPlayNetworking: channel receivers on the client, and payloads to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2540;
import net.minecraft.class_2817;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

import java.util.HashMap;
import java.util.Map;

public final class ClientPlayNetworking {
	private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

	private ClientPlayNetworking() {}

	public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
		return RECEIVERS.putIfAbsent(channel, handler) == null;
	}

	public static void send(class_2960 channel, class_2540 buf) {
		class_634 handler = class_310.method_1551().method_1562();
		if (handler == null) throw new IllegalStateException("Cannot send packets when not in game!");
		handler.sendPacket(new class_2817(channel, buf.toBytes()));
	}

	/** A server payload arrived: its channel's receiver gets it, if any. */
	public static void receive(class_310 client, class_634 handler, class_2960 channel, class_2540 buf) {
		PlayChannelHandler receiver = RECEIVERS.get(channel);
		// Fabric runs channel receivers on the network thread; here the receiver runs
		// synchronously on whatever thread calls receive.
		if (receiver != null) receiver.receive(client, handler, buf, (id, data) -> handler.sendPacket(new class_2817(id, data.toBytes())));
	}

	@FunctionalInterface
	public interface PlayChannelHandler {
		void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
	}
}
