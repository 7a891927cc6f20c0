// Stand-in for Minecraft's RegistryEntry: a registered value with its key.
package net.minecraft;

public interface class_6880<T> {
	T comp_349();

	/** Stand-in for RegistryEntry.Reference. */
	final class class_6883<T> implements class_6880<T> {
		private final class_5321<T> key;
		private final T value;

		public class_6883(class_5321<T> key, T value) {
			this.key = key;
			this.value = value;
		}

		@Override public T comp_349() { return value; }
		public boolean method_40225(class_5321<T> other) { return key == other; }
		public boolean method_40220(class_6862<T> tag) { return tag.contains(key.method_29177()); }
	}
}
