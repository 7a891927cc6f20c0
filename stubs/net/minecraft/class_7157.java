// Stand-in for Minecraft's CommandRegistryAccess (used as a type).
package net.minecraft;

public interface class_7157 {
}
