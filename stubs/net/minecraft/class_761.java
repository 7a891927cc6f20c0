// Stand-in for Minecraft's WorldRenderer: draws a frame of the client world: the world-render events, Satin's entity
// callbacks and each entity through the entity render dispatcher (no blocks, sky or particles).
package net.minecraft;

import ladysnake.satin.api.event.EntitiesPostRenderCallback;
import ladysnake.satin.api.event.EntitiesPreRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import org.joml.Matrix4f;

public class class_761 {
	private final class_310 client;

	public class_761(class_310 client) { this.client = client; }

	/** Sky light and block light at a position, packed as the lightmap reads them. */
	public static int method_23794(class_1920 world, class_2338 pos) {
		// Block light is always 0 and sky light only 15 or 0; the game packs both real levels,
		// block light shifted by 4.
		int sky = world.method_8311(pos) ? 15 : 0;
		return sky << 20;
	}

	/** One frame of the world, into the given consumers. */
	public void render(class_4587 matrices, float tickDelta, long limitTime, class_4184 camera, class_757 gameRenderer, Matrix4f projection, class_4597.class_4598 consumers) {
		class_638 world = client.field_1687;
		class_4604 frustum = new class_4604(matrices.method_23760().method_23761(), projection);
		WorldRenderContext context = new WorldRenderContext.Impl(this, matrices, tickDelta, limitTime, true, camera, gameRenderer, projection, world, false, consumers, frustum);
		WorldRenderEvents.START.invoker().onStart(context);
		client.method_1561().labels.clear();
		// The game also fires AFTER_SETUP and the block-outline and debug-render events; none is
		// fired here.
		WorldRenderEvents.BEFORE_ENTITIES.invoker().beforeEntities(context);
		EntitiesPreRenderCallback.EVENT.invoker().beforeEntitiesRender(camera, frustum, tickDelta);
		class_243 cam = camera.method_19326();
		for (class_1297 entity : world.method_18112()) {
			if (entity == camera.method_19331() && !camera.method_19333()) continue;
			// No frustum or distance culling happens here, unlike the game, so every entity that
			// is not removed is drawn.
			if (entity.method_31481()) continue;
			method_22977(entity, cam.field_1352, cam.field_1351, cam.field_1350, tickDelta, matrices, consumers);
		}
		consumers.method_22993();
		EntitiesPostRenderCallback.EVENT.invoker().onEntitiesRendered(camera, frustum, tickDelta);
		WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(context);
		WorldRenderEvents.AFTER_TRANSLUCENT.invoker().afterTranslucent(context);
		WorldRenderEvents.LAST.invoker().onLast(context);
		consumers.method_22993();
		WorldRenderEvents.END.invoker().onEnd(context);
	}

	private void method_22977(class_1297 entity, double cameraX, double cameraY, double cameraZ, float tickDelta, class_4587 matrices, class_4597 vertexConsumers) {
		double x = class_3532.method_16436(tickDelta, entity.field_6014, entity.method_23317());
		double y = class_3532.method_16436(tickDelta, entity.field_6036, entity.method_23318());
		double z = class_3532.method_16436(tickDelta, entity.field_5969, entity.method_23321());
		float yaw = class_3532.method_16439(tickDelta, entity.field_5982, entity.method_36454());
		class_898 dispatcher = client.method_1561();
		dispatcher.method_3954(entity, x - cameraX, y - cameraY, z - cameraZ, yaw, tickDelta, matrices, vertexConsumers, dispatcher.method_23839(entity, tickDelta));
	}
}
