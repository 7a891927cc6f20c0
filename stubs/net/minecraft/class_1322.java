// Stand-in for Minecraft's EntityAttributeModifier.
package net.minecraft;

import java.util.UUID;

public class class_1322 {
	private final UUID id;
	private final String name;
	private final double value;
	private final class_1323 operation;

	public class_1322(UUID id, String name, double value, class_1323 operation) {
		this.id = id;
		this.name = name;
		this.value = value;
		this.operation = operation;
	}

	public UUID method_6189() { return id; }
	public String method_6185() { return name; }
	public double method_6186() { return value; }
	public class_1323 method_6182() { return operation; }

	public class_2487 method_6190() {
		class_2487 tag = new class_2487();
		tag.method_10582("Name", name);
		tag.method_10549("Amount", value);
		tag.method_10569("Operation", operation.ordinal());
		tag.method_25927("UUID", id);
		return tag;
	}

	public static class_1322 method_6188(class_2487 tag) {
		// Bad data throws here; the game's version logs it and returns null.
		return new class_1322(tag.method_25926("UUID"), tag.method_10558("Name"), tag.method_10574("Amount"), class_1323.values()[tag.method_10550("Operation")]);
	}

	@Override public String toString() { return "AttributeModifier{" + value + " " + operation + " '" + name + "' " + id + "}"; }

	/** Stand-in for EntityAttributeModifier.Operation. */
	public enum class_1323 {
		field_6328, field_6330, field_6331
	}
}
