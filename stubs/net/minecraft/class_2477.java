// Stand-in for Minecraft's Language: the en_us translations of every lang file on the class path.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class class_2477 {
	private static class_2477 instance;
	private final Map<String, String> translations = new HashMap<>();

	public static synchronized class_2477 method_10517() {
		if (instance == null) instance = new class_2477();
		return instance;
	}

	private class_2477() {
		for (String namespace : class_3300.namespaces("assets")) {
			load("assets/" + namespace + "/lang/en_us.json");
		}
	}

	private void load(String path) {
		try {
			Enumeration<URL> urls = class_2477.class.getClassLoader().getResources(path);
			while (urls.hasMoreElements()) {
				try (InputStreamReader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
					JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
					// Minecraft also rewrites %d and %f placeholders to %s; this stub keeps them.
					json.entrySet().forEach(e -> translations.put(e.getKey(), e.getValue().getAsString()));
				}
			}
		} catch (Exception e) {
			// Minecraft logs unreadable files instead of throwing.
			throw new IllegalStateException("Cannot read " + path, e);
		}
	}

	public String method_4679(String key) { return translations.getOrDefault(key, key); }
}
