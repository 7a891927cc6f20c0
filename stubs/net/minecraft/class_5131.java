// Stand-in for Minecraft's AttributeContainer: the attribute instances of a creature.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5131 {
	private final Map<class_1320, class_1324> instances = new LinkedHashMap<>();

	public class_5131(Map<class_1320, Double> base) {
		base.forEach((attribute, value) -> instances.put(attribute, new class_1324(attribute, value)));
	}

	public class_1324 method_26842(class_1320 attribute) { return instances.get(attribute); }

	public double method_26852(class_1320 attribute) {
		class_1324 instance = instances.get(attribute);
		if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
		return instance.method_6194();
	}

	public double method_26864(class_1320 attribute) {
		class_1324 instance = instances.get(attribute);
		if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
		return instance.method_6201();
	}

	/** Base values and persistent modifiers. */
	public class_2499 method_26854() { return toNbt(false); }

	/** Base values and the persistent modifiers, or every modifier. */
	public class_2499 toNbt(boolean all) {
		class_2499 list = new class_2499();
		class_5134.BY_ID.forEach((id, attribute) -> {
			class_1324 instance = instances.get(attribute);
			if (instance == null) return;
			class_2487 tag = new class_2487();
			// The name is saved without a namespace, unlike Minecraft, which writes the
			// attribute's full registry id.
			tag.method_10582("Name", id);
			tag.method_10549("Base", instance.method_6201());
			class_2499 modifiers = new class_2499();
			(all ? instance.method_6195() : instance.method_26832()).forEach(m -> modifiers.add(m.method_6190()));
			// The Modifiers key is written even when the list is empty, unlike Minecraft, which
			// leaves it out then.
			tag.method_10566("Modifiers", modifiers);
			list.add(tag);
		});
		return list;
	}

	public void method_26850(class_2499 list) { readNbt(list, false); }

	/** Reads base values and modifiers as persistent ones; or, as a copy, takes exactly the modifiers given, temporary. */
	public void readNbt(class_2499 list, boolean copy) {
		for (int i = 0; i < list.size(); i++) {
			class_2487 tag = list.method_10602(i);
			class_1324 instance = instances.get(class_5134.BY_ID.get(tag.method_10558("Name")));
			if (instance == null) continue;
			instance.method_6192(tag.method_10574("Base"));
			if (copy) new java.util.ArrayList<>(instance.method_6195()).forEach(m -> instance.method_6200(m.method_6189()));
			class_2499 modifiers = tag.method_10554("Modifiers", 10);
			for (int j = 0; j < modifiers.size(); j++) {
				class_1322 m = class_1322.method_6188(modifiers.method_10602(j));
				instance.method_6200(m.method_6189());
				if (copy) instance.method_26835(m);
				else instance.method_26837(m);
			}
		}
	}
}
