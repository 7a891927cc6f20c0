// Stand-in for Minecraft's ClientConnection: hands each packet straight to the listener at the other end.
package net.minecraft;

public class class_2535 {
	private final class_2598 side;
	private class_2547 listener;
	private class_2535 peer;
	private boolean open = true;
	private class_2561 disconnectReason;

	public class_2535(class_2598 side) { this.side = side; }

	/** Two joined ends, as the integrated game's local connection. */
	public static class_2535[] localPair() {
		class_2535 client = new class_2535(class_2598.field_11941), server = new class_2535(class_2598.field_11942);
		client.peer = server;
		server.peer = client;
		return new class_2535[] {server, client};
	}

	public void method_10763(class_2547 listener) { this.listener = listener; }
	public class_2547 method_10744() { return listener; }

	public void method_10743(class_2596<?> packet) { method_10752(packet, null); }

	@SuppressWarnings("unchecked")
	public void method_10752(class_2596<?> packet, class_7648 callbacks) {
		if (!open || peer == null || !peer.open || peer.listener == null) return;
		class_2547 listener = peer.listener;
		listener.receive(() -> ((class_2596<class_2547>) packet).method_11054(listener));
	}

	public void method_10754() {
		if (listener != null) listener.tick();
	}

	public boolean method_10758() { return open; }
	public boolean method_10772() { return peer == null; }
	public void method_10757() {}
	/**
	 * Setting compression does nothing in this stub, since packets never become bytes.
	 */
	public void method_10760(int threshold, boolean validateDecompressed) {}

	public void method_10747(class_2561 reason) {
		open = false;
		disconnectReason = reason;
	}

	public void method_10768() {
		if (!open && listener != null) listener.method_10839(disconnectReason != null ? disconnectReason : class_2561.method_43471("multiplayer.disconnect.generic"));
	}
}
