// Stand-in for Minecraft's StatusEffect: a kind of effect with its attribute modifiers.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Applies its attribute modifiers scaled by amplifier plus one.
 */
public class class_1291 {
	private final class_4081 category;
	private final int color;
	private final Map<class_1320, class_1322> modifiers = new LinkedHashMap<>();
	private String translationKey;

	public class_1291(class_4081 category, int color) {
		this.category = category;
		this.color = color;
	}

	public class_1291 method_5566(class_1320 attribute, String uuid, double amount, class_1322.class_1323 operation) {
		modifiers.put(attribute, new class_1322(UUID.fromString(uuid), "effect", amount, operation));
		return this;
	}

	public void method_5555(class_1309 entity, class_5131 attributes, int amplifier) {
		modifiers.forEach((attribute, modifier) -> {
			class_1324 instance = attributes.method_26842(attribute);
			if (instance == null) return;
			instance.method_6200(modifier.method_6189());
			instance.method_26835(new class_1322(modifier.method_6189(), modifier.method_6185(), modifier.method_6186() * (amplifier + 1), modifier.method_6182()));
		});
	}

	public void method_5562(class_1309 entity, class_5131 attributes, int amplifier) {
		modifiers.forEach((attribute, modifier) -> {
			class_1324 instance = attributes.method_26842(attribute);
			if (instance != null) instance.method_6200(modifier.method_6189());
		});
	}

	/**
	 * Always false here, so no effect ever ticks, unlike Minecraft's poison, wither and
	 * regeneration.
	 */
	public boolean method_5552(int duration, int amplifier) { return false; }

	public void method_5572(class_1309 entity, int amplifier) {}
}
