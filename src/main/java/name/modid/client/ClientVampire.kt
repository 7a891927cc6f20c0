package name.modid.client

import name.modid.vampire.AgeTier
import name.modid.vampire.QualityRank
import name.modid.vampire.VampireData
import name.modid.vampire.VampireSettings
import name.modid.vampire.Vampirism

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_310

import kotlin.jvm.JvmStatic

/** Client-side mirror of the vampire state synced from the server. */
@Environment(EnvType.CLIENT)
object ClientVampire {
    var isVampire = false
    var level = 1
    var xp = 0f
    var glowingEyes = false
    var eyeMask = VampireData.DEFAULT_EYES
    /** Active eye style (1 = default). */
    var eyeStyle = VampireData.EYES_NEW
    /** Entity id being held in gaze, or -1. */
    var gazerId = -1
    var speedStage = 4
    /** Vampire age in days, so the client can draw the age tier. */
    var ageDays = 0
    /** Name of whoever turned you; empty if none. */
    var sireName = ""
    var cured = false
    /** Whether the Daylight Ring is suppressed. */
    var ringForbidden = false

    /** One of your turned vampires, as sent by the server. */
    @Environment(EnvType.CLIENT)
    class Sired(
        val name: String,
        val online: Boolean,
        val dimension: String,
        val x: Int,
        val y: Int,
        val z: Int,
        val level: Int,
        val days: Int
    )

    /** Most recent turned-vampire list, or null if not yet received. */
    var sired: List<Sired>? = null

    /** Lineage tier derived from [ageDays]. */
    val tier: AgeTier get() = AgeTier.forDays(ageDays)
    /** Blood quality, ranked by [qualityRank]. */
    var bloodQuality = 50f
    val qualityRank: QualityRank get() = QualityRank.of(bloodQuality)
    /** Secret ability ranks this player has learned. */
    var secretRanks = 0

    /** Replicated vampire settings. */
    val settings = VampireSettings()
    /** Eye mask of every glowing-eyed vampire in render range, by entity id. */
    private val eyes = HashMap<Int, Long>()
    /** Eye style of every vampire, by entity id (1 = default, no entry needed). */
    private val eyeStyles = HashMap<Int, Int>()
    /** Arrow held by each player, by entity id (absence = none). */
    private val arrows = HashMap<Int, class_1799>()
    /** Blood capacity of everyone whose supply is off full, by entity id; absence = full. */
    private val bloodLevels = HashMap<Int, Int>()
    /** Tick at which each ability's cooldown ends. */
    private val cooldownEnds = HashMap<Int, Float>()
    /**
     * Full length of each ability's cooldown, used as the divisor in cooldownLeft.
     */
    private val cooldownLengths = HashMap<Int, Float>()

    fun onSync(
        vampire: Boolean,
        level: Int,
        xp: Float,
        glowingEyes: Boolean,
        eyeMask: Long,
        eyeStyle: Int,
        speedStage: Int,
        ageDays: Int,
        sireName: String,
        cured: Boolean,
        ringForbidden: Boolean,
        bloodQuality: Float,
        secretRanks: Int,
        settings: VampireSettings
    ) {
        this.ageDays = ageDays
        this.sireName = sireName
        isVampire = vampire
        this.level = level
        this.xp = xp
        this.glowingEyes = glowingEyes
        this.eyeMask = eyeMask
        this.eyeStyle = eyeStyle
        this.speedStage = speedStage
        this.cured = cured
        this.ringForbidden = ringForbidden
        this.bloodQuality = bloodQuality
        this.secretRanks = secretRanks
        this.settings.copyFrom(settings)
        // Runs after every field is stored, so the local player gets the new values. If no player
        // exists yet, they stay only here until pushToPlayer runs again.
        pushToPlayer()
    }

    /** Mirrors the synced flags onto the local player so `Vampirism` queries work client-side. */
    fun pushToPlayer() {
        // Without a local player there is nothing to push into, so this does nothing.
        val player = class_310.method_1551().field_1724 ?: return
        val data = Vampirism.data(player)
        data.level = level
        data.clientAgeDays = ageDays
        data.speedStage = speedStage
        data.ringForbidden = ringForbidden
        data.bloodQuality = bloodQuality
        data.secretRanks = secretRanks
        data.settings.copyFrom(settings)
    }

    fun onEyes(entityId: Int, glowing: Boolean, mask: Long, style: Int) {
        // Only glowing players get an entry, so a missing entry (null from eyeMaskOf) means no
        // glowing eyes.
        if (glowing) eyes[entityId] = mask else eyes.remove(entityId)
        // Only non-default styles are stored; eyeStyleOf falls back to EYES_NEW.
        if (style == VampireData.EYES_NEW) eyeStyles.remove(entityId) else eyeStyles[entityId] = style
    }

    fun eyeStyleOf(player: class_1657): Int = eyeStyles[player.method_5628()] ?: VampireData.EYES_NEW

    fun onHeldArrow(entityId: Int, stack: class_1799) {
        // An empty stack drops the entry, so heldArrow returns the empty stack for that player.
        if (stack.method_7960()) arrows.remove(entityId) else arrows[entityId] = stack
    }

    fun onBloodLevel(entityId: Int, percent: Int) {
        // 100 or more drops the entry, and bloodFraction reads absence as full: 40 gives 0.4.
        if (percent >= 100) bloodLevels.remove(entityId) else bloodLevels[entityId] = percent
    }

    /** Blood capacity fraction for a player (1 = full). */
    @JvmStatic
    fun bloodFraction(entityId: Int): Float = (bloodLevels[entityId] ?: 100) / 100f

    fun onCooldown(ability: Int, ticks: Int) {
        val now = FeedAnimations.now()
        cooldownEnds[ability] = now + ticks
        // Stores at least 1 so cooldownLeft never divides by zero; a 0-tick cooldown ends at once
        // anyway, so the fraction stays 0.
        cooldownLengths[ability] = ticks.toFloat().coerceAtLeast(1f)
    }

    /** Fraction of this ability's cooldown still remaining (1 = just used, 0 = ready). */
    fun cooldownLeft(ability: Int): Float {
        // Example: 40 ticks set at tick 100 ends at 140; at tick 120 this returns 20 / 40 = 0.5.
        val end = cooldownEnds[ability] ?: return 0f
        val left = end - FeedAnimations.now()
        if (left <= 0f) return 0f
        return left / (cooldownLengths[ability] ?: 1f)
    }

    /** Seconds until this ability is off cooldown; 0 if ready. */
    fun cooldownSeconds(ability: Int): Float {
        // No entry counts as end 0, which the clamp below turns into 0 seconds.
        val end = cooldownEnds[ability] ?: 0f
        // Dividing by 20 turns ticks into seconds: 30 ticks left gives 1.5. A past end is clamped
        // to 0.
        return (end - FeedAnimations.now()).coerceAtLeast(0f) / 20f
    }

    fun eyeMaskOf(player: class_1657): Long? = eyes[player.method_5628()]

    @JvmStatic
    fun heldArrow(player: class_1657): class_1799 =
        arrows[player.method_5628()] ?: class_1799.field_8037

    /** Whether the local player holds an arrow. */
    @JvmStatic
    fun localHoldsArrow(): Boolean {
        val player = class_310.method_1551().field_1724 ?: return false
        return !heldArrow(player).method_7960()
    }

    /** Whether the local player is a vampire. */
    @JvmStatic
    fun localIsVampire(): Boolean {
        val player = class_310.method_1551().field_1724 ?: return false
        // Either the synced flag or the player's own data makes this true.
        return isVampire || Vampirism.isVampire(player)
    }

    /**
     * Resets every field to the same default as its declaration; keep both in step.
     */
    fun clear() {
        isVampire = false
        level = 1
        xp = 0f
        glowingEyes = false
        eyeMask = VampireData.DEFAULT_EYES
        eyeStyle = VampireData.EYES_NEW
        gazerId = -1
        speedStage = 4
        ageDays = 0
        sireName = ""
        cured = false
        ringForbidden = false
        bloodQuality = 50f
        secretRanks = 0
        settings.copyFrom(VampireSettings())
        sired = null
        eyes.clear()
        eyeStyles.clear()
        arrows.clear()
        bloodLevels.clear()
        cooldownEnds.clear()
        cooldownLengths.clear()
    }
}
