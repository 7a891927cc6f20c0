// Stand-in for Minecraft's TagKey; its members come from the data/<namespace>/tags json files on the class path.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public record class_6862<T>(class_5321<? extends class_2378<T>> comp_326, class_2960 comp_327) {
	private static final Map<String, Set<class_2960>> LOADED = new ConcurrentHashMap<>();

	public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
		return new class_6862<>(registry, id);
	}

	/** Whether the value with this id is in the tag. */
	public boolean contains(class_2960 id) { return members(folder(), comp_327).contains(id); }

	private String folder() {
		String path = comp_326.method_29177().method_12832();
		return switch (path) {
			case "damage_type" -> "tags/damage_type";
			// Only damage_type stays singular here; the game pluralises just block, item,
			// entity_type, fluid and game_event folders and keeps every other registry path as it
			// is.
			default -> "tags/" + path + "s";
		};
	}

	private static Set<class_2960> members(String folder, class_2960 tag) {
		return LOADED.computeIfAbsent(folder + "|" + tag, k -> {
			Set<class_2960> out = new HashSet<>();
			URL url = class_6862.class.getClassLoader().getResource("data/" + tag.method_12836() + "/" + folder + "/" + tag.method_12832() + ".json");
			if (url == null) return out;
			try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
				for (JsonElement e : json.getAsJsonArray("values")) {
					String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
					if (id.startsWith("#")) out.addAll(members(folder, new class_2960(id.substring(1))));
					else out.add(new class_2960(id));
				}
			} catch (Exception ex) {
				throw new IllegalStateException("Cannot read tag " + tag, ex);
			}
			return out;
		});
	}
}
