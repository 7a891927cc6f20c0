package name.modid.vampire

import kotlin.math.floor

/** Blood quality ranks, in ascending order of their [min] threshold.
 *  [secret] ranks are the hidden ones. */
enum class QualityRank(
    val min: Int,
    /** Short lowercase id of the rank. */
    val key: String,
    val multiplier: Double,
    /** Whether this is a secret rank. */
    val secret: Boolean,
    /** ARGB colour of the rank. */
    val colour: Int,
    /** Multiplier on level progress; 1.0 for most ranks. */
    val levelGain: Double = 1.0,
) {
    EXTREMELY_POOR(0, "extremely_poor", 0.25, false, 0xFF6E6A5A.toInt()),
    POOR(16, "poor", 0.7, false, 0xFF9A7A5A.toInt()),
    NEUTRAL(31, "neutral", 1.0, false, 0xFFC8B4B4.toInt()),
    GOOD(71, "good", 1.3, false, 0xFFE04A50.toInt()),
    RICH(86, "rich", 1.55, false, 0xFFFF2A3A.toInt()),

    PARIAH(101, "pariah", 1.65, true, 0xFFB050FF.toInt(), levelGain = 1.5),

    DEVIL(121, "devil", 2.0, true, 0xFFFF6A1A.toInt(), levelGain = 2.0);

    /** The multiplier as a whole-percent change from 1.0 (1.3 → 30).
     *  Neutral is 0. */
    val percent: Int get() = Math.round((multiplier - 1.0) * 100).toInt()

    /** Percent increase in level gain over baseline (0 for most). */
    val levelGainPercent: Int get() = Math.round((levelGain - 1.0) * 100).toInt()

    /** The top of the band (inclusive): one below the next rank's min, 150
     *  for the top. */
    val max: Int get() = entries.getOrNull(ordinal + 1)?.let { it.min - 1 } ?: 150

    /** This rank's bit in a bitmask of ranks. */
    val secretBit: Int get() = 1 shl ordinal

    /** Buff drain in seconds for this rank. */
    val drainSeconds: Int
        get() = when (this) {
            PARIAH -> 90
            DEVIL -> 300
            else -> 120
        }

    companion object {
        /** The rank [quality] falls in, judged by its floored whole value. */
        fun of(quality: Float): QualityRank {
            val whole = floor(quality).toInt()
            return entries.last { whole >= it.min }
        }
    }
}
