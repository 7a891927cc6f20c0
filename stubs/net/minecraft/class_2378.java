// Stand-in for Minecraft's Registry: ids to values and back, in registration order.
package net.minecraft;

import java.util.Set;

public interface class_2378<T> extends Iterable<T> {
	class_5321<? extends class_2378<T>> method_30517();
	class_2960 method_10221(T value);
	T method_10223(class_2960 id);
	boolean method_10250(class_2960 id);
	Set<class_2960> method_10235();

	/** The entry of a key; a key that was never registered fails, as in the game. */
	class_6880.class_6883<T> method_40290(class_5321<T> key);

	default int method_10206(T value) {
		int i = 0;
		for (T t : this) {
			if (t == value) return i;
			i++;
		}
		return -1;
	}

	static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
		((class_2370<V>) registry).add(id, value);
		return value;
	}

	static <T> T method_10226(class_2378<? super T> registry, String id, T value) {
		return method_10230(registry, new class_2960(id), value);
	}
}
