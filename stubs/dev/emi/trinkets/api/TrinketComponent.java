// Stand-in for Trinkets' TrinketComponent: an entity's trinket inventories by group and slot name; a player's go to
// the clients' copies of it.
package dev.emi.trinkets.api;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_3545;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

public class TrinketComponent {
	private final class_1309 entity;
	private final Map<String, Map<String, TrinketInventory>> inventory = new LinkedHashMap<>();

	public TrinketComponent(class_1309 entity, List<SlotType> slots) {
		this.entity = entity;
		for (SlotType slot : slots) {
			inventory.computeIfAbsent(slot.getGroup(), g -> new LinkedHashMap<>()).put(slot.getName(), new TrinketInventory(slot, this));
		}
	}

	public Map<String, Map<String, TrinketInventory>> getInventory() { return inventory; }

	public boolean isEquipped(class_1792 item) { return isEquipped(stack -> stack.method_31574(item)); }
	public boolean isEquipped(Predicate<class_1799> predicate) { return !getEquipped(predicate).isEmpty(); }
	public List<class_3545<SlotReference, class_1799>> getEquipped(class_1792 item) { return getEquipped(stack -> stack.method_31574(item)); }

	public List<class_3545<SlotReference, class_1799>> getEquipped(Predicate<class_1799> predicate) {
		List<class_3545<SlotReference, class_1799>> found = new ArrayList<>();
		forEach((ref, stack) -> { if (predicate.test(stack)) found.add(new class_3545<>(ref, stack)); });
		return found;
	}

	public void forEach(BiConsumer<SlotReference, class_1799> consumer) {
		for (TrinketInventory inv : inventories()) {
			for (int i = 0; i < inv.method_5439(); i++) {
				if (!inv.method_5438(i).method_7960()) consumer.accept(new SlotReference(inv, i), inv.method_5438(i));
			}
		}
	}

	/** On the server, a player's inventories go to its own client and to every player who sees it. */
	void sync() {
		if (!(entity instanceof class_3222 player)) return;
		sendTo(player);
		for (class_3222 viewer : player.method_51469().trackers(player)) sendTo(viewer);
	}

	void sendTo(class_3222 viewer) {
		class_2540 buf = PacketByteBufs.create().method_10804(entity.method_5628());
		for (TrinketInventory inv : inventories()) {
			for (int i = 0; i < inv.method_5439(); i++) buf.method_10793(inv.method_5438(i));
		}
		ServerPlayNetworking.send(viewer, TrinketsApi.SYNC, buf);
	}

	/** On the client, the inventories as the server sent them. */
	void read(class_2540 buf) {
		for (TrinketInventory inv : inventories()) {
			for (int i = 0; i < inv.method_5439(); i++) inv.method_5447(i, buf.method_10819());
		}
	}

	/** Every slot type's inventory, group by group. */
	private List<TrinketInventory> inventories() {
		List<TrinketInventory> all = new ArrayList<>();
		for (Map<String, TrinketInventory> group : inventory.values()) all.addAll(group.values());
		return all;
	}
}
