// Stand-in for Minecraft's PacketListener.
package net.minecraft;

public interface class_2547 {
	void method_10839(class_2561 reason);

	default void tick() {}

	/** Handles a received packet: on the receiving side's own thread, at its next tick. */
	default void receive(Runnable handling) { handling.run(); }
}
