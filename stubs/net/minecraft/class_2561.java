// Stand-in for Minecraft's Text: content, style and siblings; getString() reads as a player sees it.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.Message;

import java.util.List;

public interface class_2561 extends Message, class_5348 {
	class_7417 method_10851();
	List<class_2561> method_10855();
	class_2583 method_10866();

	@Override default String getString() {
		StringBuilder out = new StringBuilder(method_10851().resolve());
		for (class_2561 sibling : method_10855()) out.append(sibling.getString());
		return out.toString();
	}

	default class_5250 method_27661() {
		class_5250 copy = new class_5250(method_10851());
		copy.method_10862(method_10866());
		method_10855().forEach(s -> copy.method_10852(s.method_27661()));
		return copy;
	}

	static class_5250 method_43470(String text) { return new class_5250(new class_2585(text)); }
	static class_5250 method_43471(String key) { return new class_5250(new class_2588(key, new Object[0])); }
	static class_5250 method_43469(String key, Object... args) { return new class_5250(new class_2588(key, args)); }
	static class_5250 method_43473() { return method_43470(""); }

	/** Stand-in for Text.Serializer: the game's JSON form of a text. */
	class class_2562 {
		public static String method_10867(class_2561 text) { return toTree(text).toString(); }

		public static class_5250 method_10877(String json) {
			return json == null ? null : fromTree(JsonParser.parseString(json));
		}

		private static JsonElement toTree(class_2561 text) {
			JsonObject obj = new JsonObject();
			if (text.method_10851() instanceof class_2588 t) {
				obj.addProperty("translate", t.method_11022());
				if (t.method_11023().length > 0) {
					JsonArray with = new JsonArray();
					for (Object arg : t.method_11023()) {
						if (arg instanceof class_2561 a) with.add(toTree(a));
						else if (arg instanceof Number n) with.add(n);
						else with.add(String.valueOf(arg));
					}
					obj.add("with", with);
				}
			} else {
				obj.addProperty("text", text.method_10851().resolve());
			}
			class_2583 style = text.method_10866();
			// Colour is always written as #RRGGBB here; Minecraft writes a named colour by its
			// name.
			if (style.getColor() != null) obj.addProperty("color", String.format("#%06X", style.getColor()));
			for (class_124 f : style.getFormats()) obj.addProperty(f.name(), true);
			if (!text.method_10855().isEmpty()) {
				JsonArray extra = new JsonArray();
				text.method_10855().forEach(s -> extra.add(toTree(s)));
				obj.add("extra", extra);
			}
			return obj;
		}

		private static class_5250 fromTree(JsonElement json) {
			if (json.isJsonPrimitive()) return method_43470(json.getAsString());
			// A JSON array throws in this stub; Minecraft reads it as its first element with the
			// rest as siblings.
			JsonObject obj = json.getAsJsonObject();
			class_5250 text;
			if (obj.has("translate")) {
				JsonArray with = obj.has("with") ? obj.getAsJsonArray("with") : new JsonArray();
				Object[] args = new Object[with.size()];
				for (int i = 0; i < args.length; i++) {
					JsonElement e = with.get(i);
					args[i] = e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? e.getAsNumber() : fromTree(e);
				}
				text = method_43469(obj.get("translate").getAsString(), args);
			} else {
				text = method_43470(obj.has("text") ? obj.get("text").getAsString() : "");
			}
			class_2583 style = class_2583.field_24360;
			if (obj.has("color")) style = style.method_36139(Integer.parseInt(obj.get("color").getAsString().substring(1), 16));
			for (class_124 f : class_124.values()) if (obj.has(f.name())) style = style.method_10977(f);
			text.method_10862(style);
			if (obj.has("extra")) obj.getAsJsonArray("extra").forEach(e -> text.method_10852(fromTree(e)));
			return text;
		}
	}
}
