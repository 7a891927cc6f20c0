// Stand-in for Minecraft's EntityAttributeInstance: a base value and UUID-keyed modifiers.
package net.minecraft;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_1324 {
	private final class_1320 attribute;
	private double baseValue;
	private final Map<UUID, class_1322> modifiers = new LinkedHashMap<>();
	private final Set<UUID> persistent = new HashSet<>();

	/**
	 * Takes its base value as given and has no update callback; the game's instance starts from
	 * the attribute's default and reports each change to its container.
	 */
	public class_1324(class_1320 attribute, double baseValue) {
		this.attribute = attribute;
		this.baseValue = baseValue;
	}

	public double method_6201() { return baseValue; }
	public void method_6192(double value) { baseValue = value; }
	public class_1322 method_6199(UUID id) { return modifiers.get(id); }
	public Collection<class_1322> method_6195() { return modifiers.values(); }
	public Set<class_1322> method_26832() { return Set.copyOf(modifiers.values().stream().filter(m -> persistent.contains(m.method_6189())).toList()); }

	private void add(class_1322 modifier) {
		if (modifiers.containsKey(modifier.method_6189())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
		modifiers.put(modifier.method_6189(), modifier);
	}

	public void method_26835(class_1322 modifier) { add(modifier); }

	public void method_26837(class_1322 modifier) {
		add(modifier);
		persistent.add(modifier.method_6189());
	}

	public void method_6200(UUID id) {
		modifiers.remove(id);
		persistent.remove(id);
	}

	public double method_6194() {
		double d = baseValue;
		for (class_1322 m : modifiers.values()) if (m.method_6182() == class_1322.class_1323.field_6328) d += m.method_6186();
		double e = d;
		for (class_1322 m : modifiers.values()) if (m.method_6182() == class_1322.class_1323.field_6330) e += d * m.method_6186();
		for (class_1322 m : modifiers.values()) if (m.method_6182() == class_1322.class_1323.field_6331) e *= 1.0 + m.method_6186();
		return attribute.method_6165(e);
	}
}
