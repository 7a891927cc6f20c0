package name.modid.vampire

import kotlin.jvm.JvmStatic
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import name.modid.TvdVampires
import name.modid.item.ModItems
import net.minecraft.class_1282
import net.minecraft.class_1297
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_243
import net.minecraft.class_3222
import net.minecraft.class_5321
import net.minecraft.class_7924
import net.minecraft.class_8103
import net.minecraft.class_8110

/**
 * Vampire combat rules: the mod's damage types, what can kill a vampire, and how
 * knockback, incoming damage, death and armor are adjusted for vampires.
 */
object VampireCombat {
    /** Most armor points a vampire player can have. */
    const val MAX_VAMPIRE_ARMOR = 5

    /** Base stake damage against vampires of level 8 or more. */
    private const val STAKE_DAMAGE = 6.0f

    /** An attacker whose resistance is at most this share of a vampire's strength counts as a weakling. */
    const val UNTOUCHABLE_RATIO = 0.35f

    /** Minimum dot product between look direction and direction to another entity for it to count as seen. */
    private const val BLOCK_CONE = 0.34

    /**
     * Builds a key in the registry named by class_7924.field_42534 under the mod's namespace;
     * source() looks keys up in that same registry.
     */
    fun key(name: String): class_5321<class_8110> =
        class_5321.method_29179(class_7924.field_42534, TvdVampires.id(name))

    // — Registry keys ——————————————————————————————————————————————————————————

    val HEART_RIP: class_5321<class_8110> = key("heart_rip")

    val NECK_SNAP: class_5321<class_8110> = key("neck_snap")

    val STAKED: class_5321<class_8110> = key("staked")

    val FAILED_TRANSITION: class_5321<class_8110> = key("failed_transition")

    val SELF_STAB: class_5321<class_8110> = key("self_stab")

    val SELF_NECK_SNAP: class_5321<class_8110> = key("self_neck_snap")

    val STOPPED_BREATHING: class_5321<class_8110> = key("stopped_breathing")

    val TEMPLE_STAKE: class_5321<class_8110> = key("temple_stake")

    /** Damage types that can kill a vampire. */
    private val LETHAL_TO_VAMPIRES: Set<class_5321<class_8110>> = setOf(
        Sunlight.SUNLIGHT, Blood.EXSANGUINATION, HEART_RIP,
        STAKED, FAILED_TRANSITION, TEMPLE_STAKE
    )

    fun source(entity: class_1297, type: class_5321<class_8110>, attacker: class_1297? = null): class_1282 {
        // The registry entry is fetched from the entity's world on every call. Without an attacker
        // the source carries no attacker at all.
        val entry = entity.method_37908().method_30349().method_30530(class_7924.field_42534).method_40290(type)
        return if (attacker != null) class_1282(entry, attacker) else class_1282(entry)
    }

    /** A direct hit by a living attacker holding a stake in the main hand. */
    fun isStakeHit(source: class_1282): Boolean {
        // A missing or non-living attacker never counts as a stake hit.
        val attacker = source.method_5529() as? class_1309 ?: return false
        // The direct source must be the attacker itself, so a projectile never counts, even if its
        // shooter holds a stake.
        return source.method_5526() == attacker && attacker.method_6047().method_31574(ModItems.STAKE)
    }

    /** May this blow actually end a vampire? Stake hits, the two bypass tags, or a lethal damage type. */
    fun canKillVampire(source: class_1282): Boolean {
        // Stake hits are checked first, so they kill whatever their damage type or tags.
        if (isStakeHit(source)) {
            return true
        }
        return source.method_48789(class_8103.field_42246) || source.method_48789(class_8103.field_42242)
            || LETHAL_TO_VAMPIRES.any { source.method_49708(it) }
    }

    /**
     * A vampire's punch knocks the target back, scaled by level, blood boost
     * and the vampire's damage limit setting.
     */
    @JvmStatic
    fun punch(attacker: class_1657, target: class_1297) {
        // Returns early for non-living targets and when the world's field_9236 flag is set.
        if (attacker.method_37908().field_9236 || target !is class_1309) return
        if (!Vampirism.isVampire(attacker)) return
        if (Vampirism.hasState(attacker, VampireStates.DESICCATED)) return
        val data = Vampirism.data(attacker)
        // For example, punchKnockback 0.8, blood boost 4 and damageLimit 50 give 0.8 × 2 × 0.5 =
        // 0.8. The square root damps the blood boost.
        val knockback = VampireStats.punchKnockback(data.level) *
            sqrt(Vampirism.bloodBoost(attacker)) * data.settings.damageLimit / 100.0
        // Tiny pushes are dropped, so a damageLimit of 0 turns knockback off.
        if (knockback < 0.02) return
        // Direction comes from yaw alone: yaw 0 passes (0, -1) and yaw 90 passes (1, 0).
        val yaw = Math.toRadians(attacker.method_36454().toDouble())
        target.method_6005(knockback, sin(yaw), -cos(yaw))
        target.field_6037 = true
    }

    // — Incoming damage shaping ——————————————————————————————————————————————

    /**
     * Whole-blow verdict (before armor math): attackers that cannot act or are in
     * desiccated, compelled attackers, transitioning or invulnerable players, and
     * countered stakes cancel the blow.
     */
    @JvmStatic
    fun blockDamage(target: class_1309, source: class_1282): Boolean {
        val attacker = source.method_5529()
        // Attacker checks run before any target check, so they cancel blows against every living
        // target, not only players.
        if (attacker is class_1657 && (VampireConditions.cannotAct(attacker) || Vampirism.hasState(attacker, VampireStates.DESICCATED))) return true
        if (attacker is class_1309 && VampireCompulsion.forbidsAttack(attacker, target)) return true
        // Non-player targets only get the attacker checks. Sources tagged field_42242 skip every
        // player-side protection below.
        if (target !is class_1657 || source.method_48789(class_8103.field_42242)) {
            return false
        }
        val data = Vampirism.data(target)
        if (data.transition == VampireData.TRANSITION_FALLEN) return true
        // Timed invulnerability, compared against the server tick (0 without a server).
        val server = target.method_5682()
        // With no server, now is 0, so any positive invulnerableUntil blocks the blow.
        val now = server?.method_3780() ?: 0
        if (data.invulnerableUntil > now) return true
        // A vampire may counter a stake from a weak attacker it cannot see.
        return target is class_3222 && Vampirism.isVampire(target) &&
            tryCounterStake(target, source)
    }

    /** A vampire counters a stake driven by a weaker attacker it does not see. */
    private fun tryCounterStake(vampire: class_3222, source: class_1282): Boolean {
        val attacker = source.method_5529() as? class_1309 ?: return false
        // The attacker must strike directly and cannot be the vampire itself.
        if (source.method_5526() != attacker || attacker == vampire) return false
        if (!isStakeHit(source)) return false
        // Weaklings only, and only unseen: attacker's resistance ≤ vampire's strength ×0.35.
        if (!isWeakling(vampire, attacker) || sees(vampire, attacker)) return false
        return VampireStakes.counterFromBehind(vampire, attacker)
    }

    /** Is the attacker's resistance at most [UNTOUCHABLE_RATIO] of the vampire's strength? */
    fun isWeakling(vampire: class_1657, attacker: class_1309): Boolean {
        // An attacker with no resistance counts as 0, which passes whenever the vampire's strength
        // is not negative. For example, strength 20 lets resistance up to 7 count as weak.
        val resistance = VampirePower.resistance(attacker) ?: 0f
        return resistance <= VampirePower.strength(vampire) * UNTOUCHABLE_RATIO
    }

    /** Is [other] within the vampire's horizontal view cone? */
    fun sees(vampire: class_1657, other: class_1297): Boolean {
        // Only the horizontal offset is used, so height difference never affects sight.
        val toward = class_243(other.method_23317() - vampire.method_23317(), 0.0, other.method_23321() - vampire.method_23321())
        // An entity on almost the same spot counts as seen, which also avoids normalizing a
        // near-zero vector.
        if (toward.method_1027() < 1.0e-4) return true
        // Pitch is fixed at 0, so the forward vector stays horizontal like the offset.
        val forward = class_243.method_1030(0f, vampire.field_6241)
        // A dot product of 0.34 is about 70° either side of forward, a cone of roughly 140°.
        return forward.method_1026(toward.method_1029()) >= BLOCK_CONE
    }

    /** Per-source damage adjustments for vampires: stake damage and stronger immortality. */
    @JvmStatic
    fun modifyDamage(target: class_1309, source: class_1282, amount: Float): Float {
        if (target !is class_1657 || !Vampirism.isVampire(target)) return amount
        val tier = Vampirism.tier(target)

        // A stake hit replaces the incoming amount entirely and is never halved by immortality
        // below.
        if (isStakeHit(source)) {
            // A vampire below level 8 dies outright to a stake.
            return if (Vampirism.data(target).level < VampireStats.STAKE_ONE_SHOT_BELOW_LEVEL) 1_000_000f
            else (STAKE_DAMAGE - tier.stakeReduction).coerceAtLeast(1f)
        }

        // Stronger immortality halves blows from attackers that cannot kill a vampire.
        if (tier.strongerImmortality && source.method_5529() != null && !canKillVampire(source)) {
            return amount * 0.5f
        }

        return amount
    }

    // — Death interception ————————————————————————————————————————————————————

    /**
     * Returning true suppresses the death, false lets a stake-type death happen,
     * null leaves the decision elsewhere. Starts a turning transition where possible;
     * a vampire hit by something that cannot kill it is left at one heart and knocked out.
     */
    @JvmStatic
    fun deathOverride(entity: class_1309, source: class_1282): Boolean? {
        // Only class_3222 players get a death override.
        if (entity !is class_3222) {
            return null
        }
        // The transition attempt runs before the vampire check, so a dying non-vampire can start
        // turning here; doing so suppresses the death.
        if (VampireTurning.tryStartTransition(entity, source)) {
            return true
        }
        if (!Vampirism.isVampire(entity)) {
            return null
        }
        // Stake-type deaths return false so that the death goes ahead.
        if (isStakeHit(source) || source.method_49708(HEART_RIP) ||
            source.method_49708(STAKED) || source.method_49708(TEMPLE_STAKE)
        ) {
            return false
        }
        // Other damage that can kill a vampire leaves the decision to the caller.
        if (canKillVampire(source)) {
            return null
        }
        // Alive, at one heart, knocked out for 100 ticks.
        entity.method_6033(1.0f)
        VampireConditions.knockOut(entity, VampireConditions.DAMAGE_KNOCKOUT_TICKS, true)
        return true
    }

    /** Caps a vampire player's armor at [MAX_VAMPIRE_ARMOR] points. */
    @JvmStatic
    fun capArmor(entity: class_1309, armor: Int): Int {
        // Non-players, non-vampires and armor already at or under the cap pass through unchanged.
        return if (entity is class_1657 && Vampirism.isVampire(entity)) {
            armor.coerceAtMost(MAX_VAMPIRE_ARMOR)
        } else {
            armor
        }
    }
}
