// Stand-in for Minecraft's WorldAccess.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public interface class_1936 extends class_4538, class_1924, class_1945 {
	MinecraftServer method_8503();
	void method_8406(class_2394 particle, double x, double y, double z, double dx, double dy, double dz);
}
