// Stand-in for Minecraft's GameRenderer: the frame (the world, the first-person hands, the HUD, the open screen),
// the field of view, and the entity under the crosshair. Keeps the last frame's consumers and draw context.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import ladysnake.satin.api.event.PostWorldRenderCallbackV2;
import org.joml.Matrix4f;

public class class_757 {
	private final class_310 client;
	private final class_4184 camera = new class_4184();
	public final class_759 firstPersonRenderer;
	private float fovMultiplier = 1f, lastFovMultiplier = 1f;
	/** The last frame's world and hand consumers (the layers asked for) and its HUD and screen draw context. */
	public class_4597.class_4598 lastConsumers = new class_4597.class_4598();
	public class_332 lastDrawContext;

	public class_757(class_310 client) {
		this.client = client;
		this.firstPersonRenderer = new class_759(client, client.method_1561(), client.method_1480());
	}

	public class_4184 method_19418() { return camera; }

	/** One client tick: the field of view moves halfway toward the player's. */
	public void method_3182() { method_3199(); }

	private void method_3199() {
		float target = client.field_1724 != null ? client.field_1724.method_3118() : 1f;
		lastFovMultiplier = fovMultiplier;
		fovMultiplier += (target - fovMultiplier) * 0.5f;
		fovMultiplier = Math.max(0.1f, Math.min(1.5f, fovMultiplier));
	}

	/** The field of view multiplier at this point of the tick. */
	public float fovMultiplier(float tickDelta) { return class_3532.method_16439(tickDelta, lastFovMultiplier, fovMultiplier); }

	/** Targets the nearest entity the player looks at within reach (null when none). */
	public void method_3190(float tickDelta) {
		class_746 player = client.field_1724;
		if (player == null || client.field_1687 == null) return;
		double reach = player.method_7337() ? 5.0 : 3.0;
		class_243 eye = player.method_5836(tickDelta);
		class_243 look = player.method_5828(tickDelta).method_1021(reach);
		class_238 box = player.method_5829().method_18804(look).method_1014(1.0);
		class_3966 hit = class_1675.method_18075(player, eye, eye.method_1019(look), box, e -> !e.method_7325() && e.method_5863(), reach * reach);
		client.field_1765 = hit;
		client.field_1692 = hit == null ? null : hit.method_17782();
	}

	public void method_3192(float tickDelta, long startTime, boolean tick) {
		lastConsumers = new class_4597.class_4598();
		if (client.field_1687 != null && client.field_1724 != null) method_3188(tickDelta, startTime, new class_4587());
		class_332 context = new class_332(client, new class_4597.class_4598());
		if (client.field_1687 != null && (!client.field_1690.field_1842 || client.field_1755 != null)) client.field_1705.method_1753(context, tickDelta);
		if (client.field_1755 != null) client.field_1755.method_25394(context, 0, 0, tickDelta);
		context.method_51452();
		lastDrawContext = context;
	}

	private void method_3188(float tickDelta, long limitTime, class_4587 matrices) {
		class_5498 perspective = client.field_1690.method_31044();
		camera.method_19321(client.field_1687, client.field_1724, !perspective.method_31034(), perspective == class_5498.field_26666, tickDelta);
		Matrix4f projection = new Matrix4f().setPerspective(70f * fovMultiplier(tickDelta) * 0.017453292f, 854f / 480f, 0.05f, 512f);
		RenderSystem.setProjectionMatrix(projection);
		matrices.method_22907(class_7833.field_40714.rotationDegrees(camera.method_19329()));
		matrices.method_22907(class_7833.field_40716.rotationDegrees(camera.method_19330() + 180f));
		client.field_1769.render(matrices, tickDelta, limitTime, camera, this, projection, lastConsumers);
		PostWorldRenderCallbackV2.EVENT.invoker().onWorldRendered(matrices, camera, tickDelta, System.nanoTime());
		method_3172(new class_4587(), camera, tickDelta);
	}

	private void method_3172(class_4587 matrices, class_4184 camera, float tickDelta) {
		class_746 player = client.field_1724;
		if (client.field_1690.method_31044().method_31034() && !player.method_6113() && !client.field_1690.field_1842 && !player.method_7325()) {
			firstPersonRenderer.method_22976(tickDelta, matrices, lastConsumers, player, client.method_1561().method_23839(player, tickDelta));
		}
	}
}
