package name.modid.vampire

/**
 * Vampire age tiers, reached after a minimum number of days.
 *
 * Each tier has a [key] for its name and a fixed set of bonuses.
 *
 * @property healthBonus bonus to maximum health
 * @property attackBonus bonus to attack damage
 * @property statMultiplier multiplier for the vampire's stats
 */
enum class AgeTier(
    val minDays: Int,
    val key: String,
    val healthBonus: Double,
    val attackBonus: Double,
    val statMultiplier: Double,
    val stakeReduction: Float,
    val trickster: Boolean,
    /** Additional regeneration. */
    val extraRegen: Float,
    val strongerImmortality: Boolean,
    val knowledgeable: Boolean,
) {
    FRESHLY_TURNED(0, "fresh", 0.0, 0.0, 1.0, 0f, false, 0f, false, false),
    EXPERIENCED(10, "experienced", 3.0, 3.0, 1.0, 0f, false, 0f, false, false),
    VETERAN(25, "veteran", 5.0, 4.0, 1.1, 0f, false, 0f, false, false),
    ELDER(60, "elder", 7.0, 6.0, 1.1, 3f, true, 0f, false, false),
    ANCIENT(100, "ancient", 12.0, 10.0, 1.25, 3f, true, 1.0f, true, true);

    val next: AgeTier? get() = entries.getOrNull(ordinal + 1)

    val stakeSeconds: Int get() = 4 + ordinal

    /** Sun multiplier, rising by a quarter with each tier. */
    val sunMultiplier: Float get() = 1f + 0.25f * ordinal

    companion object {
        fun forDays(days: Int): AgeTier = entries.last { days >= it.minDays }
    }
}
