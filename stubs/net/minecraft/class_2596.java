// Stand-in for Minecraft's Packet: handed to the listener on the other side.
package net.minecraft;

public interface class_2596<T extends class_2547> {
	void method_11054(T listener);
}
