// Stand-in for Minecraft's NbtElement.
package net.minecraft;

public interface class_2520 {
	byte field_33251 = 1;
	byte field_33253 = 3;
	byte field_33258 = 8;
	byte field_33259 = 9;
	byte field_33260 = 10;
	byte field_33261 = 11;
	byte field_33262 = 99;

	class_2520 method_10707();
}
