// Stand-in for Minecraft's VehicleInventory (used as a type).
package net.minecraft;

public interface class_7265 {
	class_243 method_19538();
	boolean method_31481();
	class_1937 method_37908();
}
