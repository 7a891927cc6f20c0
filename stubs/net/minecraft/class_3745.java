// Stand-in for Minecraft's CrossbowUser.
package net.minecraft;

public interface class_3745 {
}
