// Stand-in for Minecraft's DefaultedList: a fixed-size list that holds a default instead of null.
package net.minecraft;

import java.util.AbstractList;
import java.util.Arrays;

public class class_2371<E> extends AbstractList<E> {
	private final Object[] items;
	private final E fallback;

	private class_2371(int size, E fallback) {
		items = new Object[size];
		Arrays.fill(items, fallback);
		this.fallback = fallback;
	}

	public static <E> class_2371<E> method_10213(int size, E fallback) { return new class_2371<>(size, fallback); }

	@SuppressWarnings("unchecked")
	@Override public E get(int i) { return (E) items[i]; }

	@SuppressWarnings("unchecked")
	@Override public E set(int i, E e) {
		E old = (E) items[i];
		// A null element becomes the default here; the game's DefaultedList throws on null.
		items[i] = e == null ? fallback : e;
		return old;
	}

	@Override public int size() { return items.length; }
	@Override public void clear() { Arrays.fill(items, fallback); }
}
