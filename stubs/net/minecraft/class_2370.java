// Stand-in for Minecraft's SimpleRegistry.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2370<T> implements class_7922<T> {
	private final class_5321<? extends class_2378<T>> key;
	private final Map<class_2960, T> byId = new LinkedHashMap<>();
	private final Map<T, class_2960> ids = new LinkedHashMap<>();

	public class_2370(class_5321<? extends class_2378<T>> key) { this.key = key; }

	public void add(class_2960 id, T value) {
		// Only duplicate ids throw; the game's registry also rejects a value added twice, which
		// here just takes the newer id.
		if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.method_29177());
		byId.put(id, value);
		ids.put(value, id);
	}

	@Override public class_2960 method_10221(T value) { return ids.get(value); }
	@Override public T method_10223(class_2960 id) { return byId.get(id); }
	@Override public Iterator<T> iterator() { return byId.values().iterator(); }

	@Override
	@SuppressWarnings("unchecked")
	public class_6880.class_6883<T> method_40290(class_5321<T> entry) {
		T value = byId.get(entry.method_29177());
		if (value == null) throw new IllegalStateException("Missing key in " + key + ": " + entry);
		return new class_6880.class_6883<>(entry, value);
	}
}
