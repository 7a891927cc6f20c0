// Stand-in for Satin's EntitiesPreRenderCallback: fired by the world renderer before the entities are drawn.
package ladysnake.satin.api.event;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_4184;
import net.minecraft.class_4604;

@FunctionalInterface
public interface EntitiesPreRenderCallback {
	Event<EntitiesPreRenderCallback> EVENT = EventFactory.createArrayBacked(EntitiesPreRenderCallback.class, listeners -> (camera, frustum, tickDelta) -> {
		for (EntitiesPreRenderCallback l : listeners) l.beforeEntitiesRender(camera, frustum, tickDelta);
	});

	void beforeEntitiesRender(class_4184 camera, class_4604 frustum, float tickDelta);
}
