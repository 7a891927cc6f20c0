// Stand-in for Minecraft's EntityRenderDispatcher: a renderer for each living entity type (a player renderer per
// skin model), whose feature layers are registered through Fabric's callback as the renderers are made; draws an
// entity and its shadow. Keeps the name tags drawn this frame, for a caller to read.
package net.minecraft;

import dev.emi.trinkets.api.client.TrinketRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class class_898 {
	private static final class_1921 SHADOW = class_1921.of("entity_shadow", new class_2960("textures/misc/shadow.png"));
	private final class_310 client;
	private final Map<class_1299<?>, class_897<?>> renderers = new LinkedHashMap<>();
	private final Map<String, class_1007> modelRenderers = new LinkedHashMap<>();
	private boolean renderShadows = true;
	/** The name tags drawn this frame. */
	public final List<String> labels = new ArrayList<>();

	public class_898(class_310 client) {
		this.client = client;
		class_5617.class_5618 context = new class_5617.class_5618(this, client.method_1480(), client.field_1772);
		Set<class_1299<?>> skeletons = Set.of(class_1299.field_6137, class_1299.field_6098, class_1299.field_6076);
		Set<class_1299<?>> bipeds = Set.of(class_1299.field_6051, class_1299.field_22281, class_1299.field_6091);
		Set<class_1299<?>> villagers = Set.of(class_1299.field_6077, class_1299.field_17713);
		Set<class_1299<?>> illagers = Set.of(class_1299.field_6105, class_1299.field_6145);
		for (class_1299<?> type : livingTypes()) {
			if (type == class_1299.field_6097) continue;
			class_922<?, ?> renderer;
			// Each living type gets one of a few shared model shapes, unlike Minecraft, which
			// gives most types a renderer of their own.
			if (skeletons.contains(type)) renderer = new class_946(context);
			else if (bipeds.contains(type)) renderer = new class_922<class_1309, class_572<class_1309>>(context, new class_572<>(class_5607.method_32110(class_572.modelData(), 64, 64).method_32109()), 0.5f) {};
			else if (villagers.contains(type)) renderer = new class_922<class_1309, class_620<class_1309>>(context, new class_620<>(class_5607.method_32110(class_620.modelData(), 64, 64).method_32109()), 0.5f) {};
			else if (illagers.contains(type)) renderer = new class_922<class_1309, class_575<class_1309>>(context, new class_575<>(class_5607.method_32110(class_575.modelData(), 64, 64).method_32109()), 0.5f) {};
			else renderer = new class_922<class_1309, class_583<class_1309>>(context, class_5597.generic(), 0.5f) {};
			renderers.put(type, renderer);
		}
		modelRenderers.put("default", new class_1007(context, false));
		modelRenderers.put("slim", new class_1007(context, true));
		for (class_1007 renderer : modelRenderers.values()) register(class_1299.field_6097, renderer, context);
		renderers.forEach((type, renderer) -> register((class_1299<? extends class_1309>) type, (class_922<?, ?>) renderer, context));
	}

	/** Trinkets' layer, then the mod's layers through Fabric's callback. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void register(class_1299<? extends class_1309> type, class_922 renderer, class_5617.class_5618 context) {
		renderer.method_4046(new TrinketRendererRegistry.Feature<>(renderer));
		LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(type, renderer, new LivingEntityFeatureRendererRegistrationCallback.RegistrationHelper() {
			@Override public <T extends class_1309> void register(class_3887<T, ? extends class_583<T>> feature) { renderer.method_4046(feature); }
		}, context);
	}

	/** The entity types whose entities are living, from EntityType's fields. */
	@SuppressWarnings("unchecked")
	private static List<class_1299<?>> livingTypes() {
		List<class_1299<?>> types = new ArrayList<>();
		for (Field field : class_1299.class.getFields()) {
			if (!Modifier.isStatic(field.getModifiers()) || field.getType() != class_1299.class) continue;
			if (!(field.getGenericType() instanceof ParameterizedType p) || !(p.getActualTypeArguments()[0] instanceof Class<?> c)) continue;
			if (!class_1309.class.isAssignableFrom(c)) continue;
			try {
				types.add((class_1299<?>) field.get(null));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return types;
	}

	/** The living renderer of a type (the default player renderer for players). */
	public class_922<?, ?> renderer(class_1299<?> type) {
		return type == class_1299.field_6097 ? modelRenderers.get("default") : (class_922<?, ?>) renderers.get(type);
	}

	/** The player renderer of a skin model ("default" or "slim"). */
	public class_1007 playerRenderer(String model) { return modelRenderers.get(model); }

	@SuppressWarnings("unchecked")
	public <T extends class_1297> class_897<? super T> method_3953(T entity) {
		if (entity instanceof class_742 player) {
			class_1007 renderer = modelRenderers.get(player.method_3121());
			return (class_897<? super T>) (renderer != null ? renderer : modelRenderers.get("default"));
		}
		return (class_897<? super T>) renderers.get(entity.method_5864());
	}

	public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
		class_897<? super E> renderer = method_3953(entity);
		if (renderer == null) return;
		matrices.method_22903();
		matrices.method_22904(x, y, z);
		renderer.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
		// Only asks the vertex consumers for the shadow layer and writes no shadow vertices,
		// unlike Minecraft, which draws the shadow under the entity.
		if (renderShadows && renderer.field_4673 > 0f && !entity.method_5767()) vertexConsumers.getBuffer(SHADOW);
		matrices.method_22909();
	}

	public void method_3948(boolean value) { renderShadows = value; }

	/**
	 * Reads the light at the entity's eye position directly, unlike Minecraft, which asks the
	 * entity's renderer, so a burning entity there gets full block light.
	 */
	public <E extends class_1297> int method_23839(E entity, float tickDelta) {
		return class_761.method_23794(entity.method_37908(), class_2338.method_49638(entity.method_5836(tickDelta)));
	}
}
