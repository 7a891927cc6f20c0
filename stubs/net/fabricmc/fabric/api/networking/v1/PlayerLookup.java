// Stand-in for Fabric API's PlayerLookup.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import java.util.Collection;
import java.util.List;

public final class PlayerLookup {
	private PlayerLookup() {}

	/** The players watching the entity, not the entity itself. */
	public static Collection<class_3222> tracking(class_1297 entity) {
		return entity.method_37908() instanceof class_3218 world ? world.trackers(entity) : List.of();
	}
}
