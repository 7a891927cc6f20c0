package name.modid.vampire

import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Vampyyrin tasoon, ageTieriin ja Vampire Powers -asteikkoihin liittyvät luvut
 * - Kaikki muuttujat yhdessä paikassa
 */
object VampireStats {

    /** Tason yläraja */
    const val MAX_LEVEL = 25

    /** Vanillan turvallinen putoamiskorkeus blokeissa ennen ageTier ja level lisää */
    const val VANILLA_SAFE_FALL = 3

    /** Perusveren lisäys */
    const val BLOOD_GAIN = 0.5f

    /** Nuolten kiinniotto tasosta 10 */
    const val ARROW_CATCH_LEVEL = 10

    /** Sydämen repiminen tasosta 20 */
    const val HEART_RIP_LEVEL = 20

    /** Vedessä juokseminen tasosta 25 */
    const val WATER_RUN_LEVEL = 25

    /** Verenvajaus huomioidaan tasosta 5 */
    const val LOW_BLOOD_MIN_LEVEL = 5

    /** Verenvajauksen raja verenpisteinä */
    const val LOW_BLOOD_POINTS = 6

    /** Paalu tappaa yhdellä iskulla tason 8 alapuolella */
    const val STAKE_ONE_SHOT_BELOW_LEVEL = 8

    /** Nopeusportaiden määrä */
    const val SPEED_STAGES =5

    /** Perus kuuloetaisyys blokeissa */
    const val BASE_HEARING = 25

    /** Kuuloetaisyyden kasvu per taso */
    const val HEARING_PER_LEVEL = 2

    /** Hyökkäysbonuksen kasvu per taso */
    const val ATTACK_PER_LEVEL = 0.25

    /** XP:n määrä, joka tarvitaan seuraavaan tasoon */
    fun xpToNextLevel(level: Int): Int = 10 + 10 * level

    /** Hyökkäysbonus: 2 + 0.25 per taso ensimmäisen jälkeen, kerrottuna portaan kertoimella, + portaan lisä */
    fun attackBonus(
        level: Int,
        tier: AgeTier = AgeTier.FRESHLY_TURNED,
        boost: Double = 1.0,
    ): Double = ((2.0 + ATTACK_PER_LEVEL * (level - 1)) * tier.statMultiplier + tier.attackBonus) * boost

    /**
     * Punch knockback grows by 0.035 per level after the first, the same step as speedBonus, so
     * level 1 gives 0.35, level 10 gives 0.665 and MAX_LEVEL 25 gives 0.35 + 0.035 * 24 = 1.19.
     * Unlike attackBonus, speedBonus and healthBonus, it takes no AgeTier multiplier and no boost,
     * so age tier and Vampire Powers stages never change it. The level is not clamped here: values
     * above MAX_LEVEL keep raising the result, level 0 gives 0.315, level -9 gives exactly 0.0,
     * and lower levels give a negative value, so callers must pass a level already kept in
     * 1..MAX_LEVEL if the result should stay within 0.35..1.19.
     */
    fun punchKnockback(level: Int): Double = 0.35 + 0.035 * (level - 1)

    /**
     * Nopeusbonus : 0.25 + 0.035 per taso ensimmäisen jälkeen
     */

    fun speedBonus(
        level: Int,
        tier: AgeTier = AgeTier.FRESHLY_TURNED,
        boost: Double = 1.0,
    ): Double = (0.25 + 0.035 * (level - 1)) * tier.statMultiplier * boost

    /** Vampire Powers nopeusasteikko: 0, 25, 50, 75, 100 prosenttia*/
    fun stageFraction(stage: Int): Double = stage.coerceIn(0, 4) / 4.0

    /** Asetuksista luettu porras prosentteina muutettuna murtoluvuksi */
    fun stageFraction(stage: Int, settings: VampireSettings): Double =
        settings.stages[stage.coerceIn(0, 4)] / 100.0

    /** Terveyslisä: (taso - 1) * kerroin pyöristettynä + portaan lisä */
    fun healthBonus(
        level: Int,
        tier: AgeTier = AgeTier.FRESHLY_TURNED,
        boost: Double = 1.0,
    ): Double = (((level - 1) * tier.statMultiplier).roundToInt() + tier.healthBonus) * boost

    /** Maksimiveri: 20 tasolla 1, lisätään 0.5 per taso */
    fun maxBlood(level: Int): Float = 20f + 0.5f * (level - 1)

    /** maxBlood kokonaislukupisteinä */
    fun maxBloodPoints(level: Int): Int = floor(maxBlood(level)).toInt()

    /** Ylimääräinen turvallinen putoamiskorkeus blokeissa */
    fun extraSafeFall(
        level: Int,
        tier: AgeTier = AgeTier.FRESHLY_TURNED,
        boost: Double = 1.0,
    ): Int = ((2 + level) * tier.statMultiplier * boost).roundToInt()

    /** Jokainen imaisu vie 2 tasolla 1, lisää 0.1 tasoa kohden */
    fun drainPerSip(
        level: Int,
        tier: AgeTier = AgeTier.FRESHLY_TURNED,
        boost: Double = 1.0,
    ): Float = ((2f + 0.1f * (level - 1)) * tier.statMultiplier * boost).toFloat()

    /** Ruokinnan vahvuus: 10 + taso - 1 */
    fun feedingStrength(
        level: Int,
        tier: AgeTier = AgeTier.FRESHLY_TURNED,
        boost: Double = 1.0,
    ): Float = ((10f + (level - 1)) * tier.statMultiplier * boost).toFloat()

    /** Regeneraatio sekunnissa: 0.5 tasolla 1, 0.1 kasvua per taso, + portaan lisä */
    fun regenPerSecond(
        level: Int,
        tier: AgeTier = AgeTier.FRESHLY_TURNED,
        boost: Double = 1.0,
    ): Float = ((0.5f + 0.1f * (level - 1) + tier.extraRegen) * boost).toFloat()

    /** Hyppybonus: 0.05 tasolla 1 -> 0.5 tasolla 25 */
    fun jumpBonus(level: Int, boost: Double = 1.0): Double = (0.05 + 0.01875 * (level - 1)) * boost

    /**
     * Louhintabonus: 0.5 tasolla 1, + 0.1 per taso
     */

    fun miningBonus(level: Int, boost: Double = 1.0): Double = (0.5 + 0.1 * (level - 1)) * boost

    /** Kuuloetäisyys blokeissa */
    fun hearingRange(level: Int): Int = BASE_HEARING + HEARING_PER_LEVEL * (level - 1)

    /** Heitetyn nuolen nopeus: 1.6 + 0.1 per taso */
    fun arrowThrowSpeed(level: Int): Float = 1.6f + 0.1f * level

    /**
     * Heitetyn nuolen vahinko: 1.0 + 0.1 per taso */

    fun arrowThrowDamage(level: Int): Double = 1.0 + 0.1 * level

    /** Niskan katkaisun tainnutusaika: 400 - 12 per taso, vähintään 80 */
    fun neckSnapKnockout(level: Int): Int = (400 - 12 * (level - 1)).coerceAtLeast(80)
}
