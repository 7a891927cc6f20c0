// Stand-in for Trinkets' TrinketsApi: each entity's component, with the slots that data/trinkets gives its type, and
// Trinkets' sync of a player's trinkets to the clients that see it.
package dev.emi.trinkets.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3300;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

public final class TrinketsApi {
	private static final Map<class_1309, TrinketComponent> COMPONENTS = new WeakHashMap<>();
	private static Map<class_2960, List<SlotType>> slotsByEntity;
	/** Trinkets' packet: an entity's id, then every stack of its component. */
	static final class_2960 SYNC = new class_2960("trinkets", "sync_inventory");

	// Trinkets' own initializers: a player's trinkets go to whoever starts seeing it, and the client puts them on its copy.
	static {
		EntityTrackingEvents.START_TRACKING.register((tracked, viewer) -> {
			if (tracked instanceof class_3222 player) getTrinketComponent(player).ifPresent(component -> component.sendTo(viewer));
		});
		ClientPlayNetworking.registerGlobalReceiver(SYNC, (client, handler, buf, sender) -> {
			if (client.field_1687 != null && client.field_1687.method_8469(buf.method_10816()) instanceof class_1309 entity) {
				getTrinketComponent(entity).ifPresent(component -> component.read(buf));
			}
		});
	}

	private TrinketsApi() {}

	public static Optional<TrinketComponent> getTrinketComponent(class_1309 entity) {
		List<SlotType> slots = slots().get(class_7923.field_41177.method_10221(entity.method_5864()));
		if (slots == null) return Optional.empty();
		return Optional.of(COMPONENTS.computeIfAbsent(entity, e -> new TrinketComponent(e, slots)));
	}

	/** Whether the slot's item tag (trinkets:group/slot) holds the stack's item. */
	public static boolean admits(SlotType slot, class_1799 stack) {
		return class_6862.method_40092(class_7924.field_41197, new class_2960("trinkets", slot.getId()))
			.contains(class_7923.field_41178.method_10221(stack.method_7909()));
	}

	/**
	 * Built once and then kept: Trinkets rebuilds its slot tables on each data reload, but here
	 * later data changes are never seen.
	 */
	private static synchronized Map<class_2960, List<SlotType>> slots() {
		if (slotsByEntity != null) return slotsByEntity;
		Map<String, SlotType> types = new HashMap<>();
		class_3300.findJson("data", "slots").forEach((id, url) -> {
			if (!id.method_12836().equals("trinkets")) return;
			String[] parts = id.method_12832().split("/");
			JsonObject json = read(url);
			// Only the amount of a slot file is read here; Trinkets also reads its order, icon,
			// drop rule and validator predicates.
			types.put(id.method_12832(), new SlotType(parts[0], parts[1], json.has("amount") ? json.get("amount").getAsInt() : 1));
		});
		slotsByEntity = new HashMap<>();
		class_3300.findJson("data", "entities").forEach((id, url) -> {
			if (!id.method_12836().equals("trinkets")) return;
			JsonObject json = read(url);
			for (JsonElement entity : json.getAsJsonArray("entities")) {
				// Entity entries are taken as plain ids here; Trinkets also accepts entity type
				// tags written with a leading #.
				List<SlotType> list = slotsByEntity.computeIfAbsent(new class_2960(entity.getAsString()), k -> new ArrayList<>());
				for (JsonElement slot : json.getAsJsonArray("slots")) {
					SlotType type = types.get(slot.getAsString());
					if (type != null && !list.contains(type)) list.add(type);
				}
			}
		});
		return slotsByEntity;
	}

	private static JsonObject read(URL url) {
		try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + url, e);
		}
	}
}
