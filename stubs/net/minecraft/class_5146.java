// Stand-in for Minecraft's Saddleable.
package net.minecraft;

public interface class_5146 {
	boolean method_6765();
	boolean method_6725();
}
