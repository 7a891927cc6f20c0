package name.modid.vampire

import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1657

/**
 * A vampire's strength against a creature's resistance, on one scale.
 *
 * Strength is the vampire's feeding strength ([VampireStats.feedingStrength]): 10 for a fresh
 * level-1 vampire. A vampire player resists with their own strength, any other player or mob with
 * a quarter of its max health (5 for a player or a villager). Even power is a ratio of 1.
 */
object VampirePower {
    /** Resistance per point of max health. */
    private const val RESISTANCE_PER_HEALTH = 0.25f

    /** The player's strength, from level, age tier and blood boost. */
    fun strength(player: class_1657): Float =
        VampireStats.feedingStrength(Vampirism.data(player).level, Vampirism.tier(player), Vampirism.bloodBoost(player))

    /** How hard [entity] resists a vampire; null if it cannot resist at all (neither a player nor a mob with AI). */
    fun resistance(entity: class_1309): Float? = when {
        entity is class_1657 && Vampirism.isVampire(entity) -> strength(entity)
        entity is class_1657 || entity is class_1308 && !entity.method_5987() ->
            entity.method_6063() * RESISTANCE_PER_HEALTH
        else -> null
    }

    /** The victim's resistance over the vampire's strength; 0 for a victim without resistance. */
    fun ratio(vampire: class_1657, victim: class_1309): Float =
        (resistance(victim) ?: 0f) / strength(vampire)
}
