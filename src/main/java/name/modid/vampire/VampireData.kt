package name.modid.vampire

import net.minecraft.class_1665
import net.minecraft.class_1799
import net.minecraft.class_2487
import net.minecraft.class_2499
import java.util.LinkedHashMap
import java.util.UUID

/**
 * Per-player vampire data, saved to and loaded from NBT.
 *
 * [eyeMask] is a 64-bit mask of enabled eye bits.
 */
class VampireData {
    var level: Int = 1
    var xp: Float = 0f
    /** Whether the vampire's eyes glow. */
    var glowingEyes: Boolean = false
    var eyeMask: Long = DEFAULT_EYES
    /** [EYES_CLASSIC] or [EYES_NEW]. */
    var eyeStyle: Int = EYES_NEW
    /** Speed stage 0..4. */
    var speedStage: Int = 4
    /** Fractional blood carried. */
    var bloodCarry: Float = 0f
    /** In-game day on which this vampire was turned ([NOT_TURNED] if never). */
    var turnedAtDay: Long = NOT_TURNED
    /** Display name of the vampire who turned this one ("" if unknown). */
    var sireName: String = ""
    /** Sire's UUID. */
    var sireUuid: UUID? = null
    /** Vampires this one turned: progeny UUID → display name. */
    val progeny = LinkedHashMap<UUID, String>()
    /** Personal settings. */
    val settings = VampireSettings()
    /** Whether this vampire has been cured. */
    var cured: Boolean = false
    /** Days banked toward the next level. */
    var bankedDays: Int = 0
    /** Whether the ring is forbidden to this vampire. */
    var ringForbidden: Boolean = false
    /** Blood quality, 0..150; 50 by default. */
    var bloodQuality: Float = BloodQuality.START
    /** Ticks until the next quality drain. */
    var qualityDrainTicks: Int = 0
    /** Unlocked secret ranks. */
    var secretRanks: Int = 0
    /** Time at which a blood infusion ends (0 = none). */
    var infusionUntil: Long = 0; var infusionSire: String = ""
    var infusionSireUuid: UUID? = null; var infusionSireAncient = false
    /** Per-second heal from the infusion. */
    var infusionHealPerSecond: Float = 0f

    /** Turning transition state ([TRANSITION_FALLEN]/[TRANSITION_RISEN] or 0=none)
     *  and its deadline. */
    var transition: Int = 0; var transitionDeadline: Long = 0

    /** Bit flags tested by [has]; not saved or copied. */
    var stateFlags: Int = 0

    /** Client-side bookkeeping, deliberately outside copyFrom/NBT. */
    var clientAgeDays: Int = 0

    /** The arrow stack and pickup mode pulled from the body, kept so the same
     *  item can be returned. EMPTY = none. */
    var caughtArrow: class_1799 = class_1799.field_8037
    /**
     * Neither saved nor copied; it resets to the default only on a fresh instance.
     */
    var caughtArrowPickup: class_1665.class_1666 = class_1665.class_1666.field_7592
    /** Staking state; only [selfStaked] is copied by [copyFrom]. */
    var stakedDeadline: Int = 0; var stakedBy: UUID? = null; var stakedFromBehind = false; var selfStaked = false
    var knockedOutUntil = 0  // knock-out timer, never saved
    var knockedOutByDamage = false
    /** Tick until which this vampire is invulnerable (0 = none). */
    var invulnerableUntil = 0
    var offering = false
    /** Per-power cooldown ticks, one slot per power. */
    val cooldowns = IntArray(8)

    /**
     * Transient state is left as it was on the target, not reset: stateFlags, clientAgeDays, the
     * caught arrow, knock-out, invulnerability, offering, cooldowns and staking except selfStaked.
     */
    fun copyFrom(other: VampireData) {
        level = other.level
        xp = other.xp
        glowingEyes = other.glowingEyes
        eyeMask = other.eyeMask
        eyeStyle = other.eyeStyle
        speedStage = other.speedStage
        bloodCarry = other.bloodCarry
        turnedAtDay = other.turnedAtDay
        sireName = other.sireName
        sireUuid = other.sireUuid
        // Cleared first so the result holds only the source's progeny, never a merge with the old
        // entries.
        progeny.clear(); progeny.putAll(other.progeny)
        settings.copyFrom(other.settings)
        cured = other.cured
        bankedDays = other.bankedDays
        ringForbidden = other.ringForbidden
        bloodQuality = other.bloodQuality
        qualityDrainTicks = other.qualityDrainTicks
        secretRanks = other.secretRanks
        infusionUntil = other.infusionUntil
        infusionSire = other.infusionSire
        infusionSireUuid = other.infusionSireUuid
        infusionSireAncient = other.infusionSireAncient
        infusionHealPerSecond = other.infusionHealPerSecond
        transition = other.transition
        transitionDeadline = other.transitionDeadline
        selfStaked = other.selfStaked
    }

    /**
     * Only state that load reads back is written; selfStaked is copied by copyFrom but is not
     * written here.
     */
    fun save(): class_2487 {
        val tag = class_2487()
        tag.method_10569("Level", level)
        tag.method_10548("Xp", xp)
        tag.method_10556("GlowingEyes", glowingEyes)
        tag.method_10544("EyeMask", eyeMask)
        tag.method_10569("EyeStyle", eyeStyle)
        tag.method_10569("SpeedStage", speedStage)
        tag.method_10548("BloodCarry", bloodCarry)
        tag.method_10544("TurnedAtDay", turnedAtDay)
        tag.method_10582("Sire", sireName)
        // Written only when set; load turns an absent key back into null.
        sireUuid?.let { tag.method_25927("SireId", it) }
        val list = class_2499()
        for ((id, name) in progeny) {
            val entry = class_2487(); entry.method_25927("Id", id); entry.method_10582("Name", name)
            list.add(entry)
        }
        tag.method_10566("Progeny", list)
        tag.method_10566("Settings", settings.save())
        tag.method_10556("Cured", cured)
        tag.method_10569("BankedDays", bankedDays)
        tag.method_10556("RingForbidden", ringForbidden)
        tag.method_10548("BloodQuality", bloodQuality)
        tag.method_10569("QualityTimer", qualityDrainTicks)
        tag.method_10569("SecretRanks", secretRanks)
        tag.method_10544("InfusionUntil", infusionUntil)
        tag.method_10582("InfusionSire", infusionSire)
        infusionSireUuid?.let { tag.method_25927("InfusionSireId", it) }
        tag.method_10556("InfusionSireAncient", infusionSireAncient)
        tag.method_10548("InfusionHeal", infusionHealPerSecond)
        tag.method_10569("Transition", transition)
        tag.method_10544("TransitionDeadline", transitionDeadline)
        return tag
    }

    /**
     * Fields whose default is not zero, false or empty are read behind a presence check, so tags
     * lacking that key fall back to that default.
     */
    fun load(tag: class_2487) {
        // A stored 0, or a missing level, loads as level 1.
        level = tag.method_10550("Level").coerceIn(1, VampireStats.MAX_LEVEL)
        xp = tag.method_10583("Xp")
        glowingEyes = tag.method_10577("GlowingEyes")
        // An absent key gives DEFAULT_EYES, while a stored 0 stays 0, so no eye bits are enabled.
        eyeMask = if (tag.method_10545("EyeMask")) tag.method_10537("EyeMask") else DEFAULT_EYES
        // Clamped to the known styles, so a stored 5 loads as EYES_NEW and -3 as EYES_CLASSIC.
        eyeStyle = if (tag.method_10545("EyeStyle")) tag.method_10550("EyeStyle").coerceIn(EYES_CLASSIC, EYES_NEW) else EYES_NEW
        // A missing key keeps the current speedStage rather than resetting it to 4, so a reused
        // instance carries its old stage over.
        speedStage = if (tag.method_10545("SpeedStage")) tag.method_10550("SpeedStage").coerceIn(0, 4) else speedStage
        bloodCarry = tag.method_10583("BloodCarry")
        turnedAtDay = if (tag.method_10545("TurnedAtDay")) tag.method_10537("TurnedAtDay") else NOT_TURNED
        sireName = tag.method_10558("Sire")
        sireUuid = if (tag.method_25928("SireId")) tag.method_25926("SireId") else null
        progeny.clear()
        for (element in tag.method_10554("Progeny", 10)) {
            val entry = element as class_2487
            // Entries without an Id are skipped; if two share an Id, the later name wins.
            if (entry.method_25928("Id")) progeny[entry.method_25926("Id")] = entry.method_10558("Name")
        }
        // Without a Settings tag the current settings stay untouched.
        if (tag.method_10545("Settings")) settings.load(tag.method_10562("Settings"))
        cured = tag.method_10577("Cured")
        bankedDays = tag.method_10550("BankedDays")
        ringForbidden = tag.method_10577("RingForbidden")
        // Out-of-range stored quality is clamped to 0..MAX; a missing key gives START, not 0.
        bloodQuality = if (tag.method_10545("BloodQuality")) tag.method_10583("BloodQuality").coerceIn(0f, BloodQuality.MAX.toFloat()) else BloodQuality.START
        qualityDrainTicks = tag.method_10550("QualityTimer")
        secretRanks = tag.method_10550("SecretRanks")
        infusionUntil = tag.method_10537("InfusionUntil")
        infusionSire = tag.method_10558("InfusionSire")
        infusionSireUuid = if (tag.method_25928("InfusionSireId")) tag.method_25926("InfusionSireId") else null
        infusionSireAncient = tag.method_10577("InfusionSireAncient")
        infusionHealPerSecond = tag.method_10583("InfusionHeal")
        transition = tag.method_10550("Transition")
        transitionDeadline = tag.method_10537("TransitionDeadline")
    }

    /** Whether [flag] is set in [stateFlags]. */
    fun has(flag: Int) = stateFlags and flag != 0

    companion object {
        /**
         * The most negative Long, so it never collides with a real day number.
         */
        const val NOT_TURNED = Long.MIN_VALUE

        /**
         * Numbered from 1 because 0 in transition means no transition.
         */
        const val TRANSITION_FALLEN = 1
        const val TRANSITION_RISEN = 2
        /**
         * Load clamps styles into EYES_CLASSIC..EYES_NEW, so a new style must fit inside that
         * range.
         */
        const val EYES_CLASSIC = 0
        const val EYES_NEW = 1

        /** Default eye mask on a fresh vampire: bits 33, 34, 37 and 38. */
        val DEFAULT_EYES: Long =
            listOf(1, 2, 5, 6).fold(0L) { mask, i -> mask or (1L shl (32 + i)) }
    }
}
