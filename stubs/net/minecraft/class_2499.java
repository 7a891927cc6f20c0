// Stand-in for Minecraft's NbtList.
package net.minecraft;

import java.util.ArrayList;

public class class_2499 extends ArrayList<class_2520> implements class_2520 {
	/**
	 * A negative index throws here, unlike Minecraft's NbtList, which gives an empty compound.
	 */
	public class_2487 method_10602(int i) { return i < size() && get(i) instanceof class_2487 c ? c : new class_2487(); }
	public String method_10608(int i) { return i < size() && get(i) instanceof class_2519 s ? s.method_10714() : ""; }

	@Override public class_2499 method_10707() {
		class_2499 copy = new class_2499();
		forEach(e -> copy.add(e.method_10707()));
		return copy;
	}
}
