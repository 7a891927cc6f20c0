// Stand-in for Minecraft's EntityType: the registered kinds of entity, each with its factory, size and defaults.
package net.minecraft;

public class class_1299<T extends class_1297> {
	public static final class_1299<class_1657> field_6097 = player("player", 0.6f, 1.8f);
	public static final class_1299<class_1542> field_6052 = register("item", class_1542::new, 0.25f, 0.25f, 0);
	public static final class_1299<class_1667> field_6122 = register("arrow", class_1667::new, 0.5f, 0.5f, 0);
	public static final class_1299<class_1679> field_6135 = register("spectral_arrow", class_1679::new, 0.5f, 0.5f, 0);
	public static final class_1299<class_1646> field_6077 = register("villager", class_1646::new, 0.6f, 1.95f, 20);
	public static final class_1299<class_3989> field_17713 = register("wandering_trader", class_3989::new, 0.6f, 1.95f, 20);
	public static final class_1299<class_1642> field_6051 = register("zombie", class_1642::new, 0.6f, 1.95f, 20);
	public static final class_1299<class_1613> field_6137 = register("skeleton", class_1613::new, 0.6f, 1.99f, 20);
	public static final class_1299<class_1627> field_6098 = register("stray", class_1627::new, 0.6f, 1.99f, 20);
	public static final class_1299<class_1639> field_6076 = register("wither_skeleton", class_1639::new, 0.7f, 2.4f, 20);
	public static final class_1299<class_1439> field_6147 = register("iron_golem", class_1439::new, 1.4f, 2.7f, 100);
	public static final class_1299<class_1473> field_6047 = register("snow_golem", class_1473::new, 0.7f, 1.9f, 4);
	public static final class_1299<class_1528> field_6119 = register("wither", class_1528::new, 0.9f, 3.5f, 300);
	public static final class_1299<class_1510> field_6116 = register("ender_dragon", class_1510::new, 16f, 8f, 200);
	public static final class_1299<class_1493> field_6055 = register("wolf", class_1493::new, 0.6f, 0.85f, 8);
	public static final class_1299<class_1451> field_16281 = register("cat", class_1451::new, 0.6f, 0.7f, 10);
	public static final class_1299<class_1498> field_6139 = register("horse", class_1498::new, 1.4f, 1.6f, 20);
	public static final class_1299<class_1452> field_6093 = register("pig", class_1452::new, 0.9f, 0.9f, 10);
	public static final class_1299<class_1430> field_6085 = register("cow", class_1430::new, 0.9f, 1.4f, 10);
	public static final class_1299<class_1640> field_6145 = register("witch", class_1640::new, 0.6f, 1.95f, 26);
	public static final class_1299<class_1543> field_6105 = register("pillager", class_1543::new, 0.6f, 1.95f, 24);
	public static final class_1299<class_5418> field_22281 = register("piglin", class_5418::new, 0.6f, 1.95f, 16);
	public static final class_1299<class_1560> field_6091 = register("enderman", class_1560::new, 0.6f, 2.9f, 40);
	/**
	 * Creeper and each type after it build the same shared class here, where the game gives every
	 * one its own entity class.
	 */
	public static final class_1299<class_1588> field_6046 = register("creeper", class_1588::new, 0.6f, 1.7f, 20);
	public static final class_1299<class_1588> field_6079 = register("spider", class_1588::new, 1.4f, 0.9f, 16);
	public static final class_1299<class_1588> field_6084 = register("cave_spider", class_1588::new, 0.7f, 0.5f, 12);
	public static final class_1299<class_1588> field_6128 = register("endermite", class_1588::new, 0.4f, 0.3f, 8);
	public static final class_1299<class_1588> field_6109 = register("shulker", class_1588::new, 1f, 1f, 30);
	public static final class_1299<class_1588> field_6069 = register("slime", class_1588::new, 1f, 1f, 4);
	public static final class_1299<class_1588> field_6102 = register("magma_cube", class_1588::new, 1f, 1f, 4);
	public static final class_1299<class_1588> field_23696 = register("zoglin", class_1588::new, 1.4f, 1.4f, 40);
	public static final class_1299<class_1588> field_6048 = register("zombie_horse", class_1588::new, 1.4f, 1.6f, 15);

	private final EntityFactory<T> factory;
	private final class_4048 dimensions;
	/**
	 * The game's entity types hold no health; there max health comes from per-type default
	 * attributes, while here the living entity reads this value for its base.
	 */
	private final float maxHealth;
	private String translationKey;

	public class_1299(EntityFactory<T> factory, float width, float height, float maxHealth) {
		this.factory = factory;
		this.dimensions = new class_4048(width, height);
		this.maxHealth = maxHealth;
	}

	private static class_1299<class_1657> player(String id, float width, float height) {
		return class_2378.method_10230(class_7923.field_41177, new class_2960(id), new class_1299<class_1657>(null, width, height, 20));
	}

	private static <T extends class_1297> class_1299<T> register(String id, EntityFactory<T> factory, float width, float height, float maxHealth) {
		return class_2378.method_10230(class_7923.field_41177, new class_2960(id), new class_1299<>(factory, width, height, maxHealth));
	}

	/** Makes a new entity of this type in the world (not yet spawned). */
	public T method_5883(class_1937 world) { return factory == null ? null : factory.create(this, world); }

	public class_4048 method_18386() { return dimensions; }
	public float maxHealth() { return maxHealth; }

	public String method_5882() {
		if (translationKey == null) {
			class_2960 id = class_7923.field_41177.method_10221(this);
			translationKey = "entity." + id.method_12836() + "." + id.method_12832();
		}
		return translationKey;
	}

	public class_2561 method_5897() { return class_2561.method_43471(method_5882()); }

	public boolean method_20210(class_6862<class_1299<?>> tag) { return tag.contains(class_7923.field_41177.method_10221(this)); }

	@Override public String toString() { return String.valueOf(class_7923.field_41177.method_10221(this)); }

	/** Stand-in for EntityType.EntityFactory. */
	@FunctionalInterface
	public interface EntityFactory<T extends class_1297> {
		T create(class_1299<T> type, class_1937 world);
	}
}
