// Stand-in for Trinkets' TrinketRendererRegistry: renderers by item; Feature is Trinkets' feature layer, which
// draws each worn trinket through its renderer.
package dev.emi.trinkets.api.client;

import dev.emi.trinkets.api.TrinketsApi;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_583;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public final class TrinketRendererRegistry {
	private static final Map<class_1792, TrinketRenderer> RENDERERS = new HashMap<>();

	private TrinketRendererRegistry() {}

	public static void registerRenderer(class_1792 item, TrinketRenderer renderer) { RENDERERS.put(item, renderer); }

	public static Optional<TrinketRenderer> getRenderer(class_1792 item) { return Optional.ofNullable(RENDERERS.get(item)); }

	/** Trinkets' feature renderer, on every living-entity renderer. */
	public static class Feature<T extends class_1309, M extends class_583<T>> extends class_3887<T, M> {
		public Feature(class_3883<T, M> context) { super(context); }

		@Override
		public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, T entity, float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
			TrinketsApi.getTrinketComponent(entity).ifPresent(component -> component.forEach((slot, stack) ->
				getRenderer(stack.method_7909()).ifPresent(renderer -> {
					matrices.method_22903();
					renderer.render(stack, slot, method_17165(), matrices, vertexConsumers, light, entity, limbAngle, limbDistance, tickDelta, animationProgress, headYaw, headPitch);
					matrices.method_22909();
				})));
		}
	}
}
