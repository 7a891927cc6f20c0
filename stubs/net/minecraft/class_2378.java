// Stand-in for Minecraft's Registry: ids to values and back, in registration order.
package net.minecraft;

public interface class_2378<T> extends Iterable<T> {
	class_2960 method_10221(T value);
	T method_10223(class_2960 id);

	/** The entry of a key; a key that was never registered fails, as in the game. */
	class_6880.class_6883<T> method_40290(class_5321<T> key);

	static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
		((class_2370<V>) registry).add(id, value);
		return value;
	}
}
