// Stand-in for Minecraft's MessageType.
package net.minecraft;

public record class_2556() {
	/** Stand-in for MessageType.Parameters: who is speaking. */
	public record class_7602(class_2561 name) {}
}
