// Stand-in for Minecraft's TrackedData: a key into an entity's DataTracker.
package net.minecraft;

public class class_2940<T> {
	private final T initial;

	public class_2940(T initial) { this.initial = initial; }

	public T initial() { return initial; }
}
