// Stand-in for Minecraft's DynamicRegistryManager: the static registries and the damage types read from data/.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public interface class_5455 {
	<E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key);

	/** The one manager of the integrated game. */
	class_5455 INSTANCE = new class_5455() {
		private final class_2370<class_8110> damageTypes = loadDamageTypes();

		@Override
		@SuppressWarnings("unchecked")
		public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
			if ((Object) key == class_7924.field_42534) return (class_2378<E>) damageTypes;
			if ((Object) key == class_7924.field_41197) return (class_2378<E>) class_7923.field_41178;
			if ((Object) key == class_7924.field_41225) return (class_2378<E>) class_7923.field_41172;
			if ((Object) key == class_7924.field_41208) return (class_2378<E>) class_7923.field_41174;
			if ((Object) key == class_7924.field_41266) return (class_2378<E>) class_7923.field_41177;
			throw new IllegalStateException("Missing registry: " + key);
		}
	};

	private static class_2370<class_8110> loadDamageTypes() {
		class_2370<class_8110> registry = new class_2370<>(class_7924.field_42534);
		class_3300.findJson("data", "damage_type").forEach((id, url) -> {
			try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
				// Only message_id and exhaustion are read, unlike Minecraft, whose damage types
				// also carry scaling, effects and a death message type.
				registry.add(id, new class_8110(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat()));
			} catch (Exception e) {
				throw new IllegalStateException("Cannot read damage type " + id, e);
			}
		});
		return registry;
	}
}
