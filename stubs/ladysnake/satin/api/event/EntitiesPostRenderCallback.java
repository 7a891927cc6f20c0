// Stand-in for Satin's EntitiesPostRenderCallback: fired by the world renderer after the entities are drawn.
package ladysnake.satin.api.event;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_4184;
import net.minecraft.class_4604;

@FunctionalInterface
public interface EntitiesPostRenderCallback {
	Event<EntitiesPostRenderCallback> EVENT = EventFactory.createArrayBacked(EntitiesPostRenderCallback.class, listeners -> (camera, frustum, tickDelta) -> {
		for (EntitiesPostRenderCallback l : listeners) l.onEntitiesRendered(camera, frustum, tickDelta);
	});

	void onEntitiesRendered(class_4184 camera, class_4604 frustum, float tickDelta);
}
