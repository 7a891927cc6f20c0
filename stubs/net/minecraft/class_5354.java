// Stand-in for Minecraft's Angerable.
package net.minecraft;

public interface class_5354 {
	boolean method_18395(class_1309 target);
}
