// Stand-in for Satin's PostWorldRenderCallbackV2: fired after the world is drawn, before the hands.
package ladysnake.satin.api.event;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_4184;
import net.minecraft.class_4587;

@FunctionalInterface
public interface PostWorldRenderCallbackV2 {
	Event<PostWorldRenderCallbackV2> EVENT = EventFactory.createArrayBacked(PostWorldRenderCallbackV2.class, listeners -> (matrices, camera, tickDelta, nanoTime) -> {
		for (PostWorldRenderCallbackV2 l : listeners) l.onWorldRendered(matrices, camera, tickDelta, nanoTime);
	});

	void onWorldRendered(class_4587 matrices, class_4184 camera, float tickDelta, long nanoTime);
}
