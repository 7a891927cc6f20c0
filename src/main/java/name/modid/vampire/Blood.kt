package name.modid.vampire

import java.util.UUID
import java.util.WeakHashMap

import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn

import name.modid.TvdVampires

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.fabricmc.fabric.api.networking.v1.PlayerLookup
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_1282
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1310
import net.minecraft.class_1322
import net.minecraft.class_1642
import net.minecraft.class_1657
import net.minecraft.class_2390
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_5134
import net.minecraft.class_5321
import net.minecraft.class_6862
import net.minecraft.class_7924
import net.minecraft.class_8110

import org.joml.Vector3f

/**
 * Blood levels of living creatures.
 *
 * Non-player creatures store their own amount (see [BloodHolder]) with a maximum from
 * [BloodProfiles] and slowly regain it; for players the hunger bar is their blood. Once a creature
 * has lost more than [PENALTY_GRACE] of its maximum it starts to move and hit more weakly.
 * Bloodless creatures take no penalty.
 */
object Blood {
    /**
     * Entity types that have no blood. Undead other than zombies count as bloodless too
     * (see [isBloodless]).
     */
    val BLOODLESS: class_6862<class_1299<*>> =
        class_6862.method_40092(class_7924.field_41266, TvdVampires.id("bloodless"))

    /** Damage type used by [exsanguinate]. */
    val EXSANGUINATION: class_5321<class_8110> =
        class_5321.method_29179(class_7924.field_42534, TvdVampires.id("exsanguination"))

    const val PLAYER_MAX_BLOOD = 20f

    /** Fraction of max blood that can be lost before any penalty applies. */
    private const val PENALTY_GRACE = 0.2f

    /** Strongest slowdown at 0 blood, for movement and for melee damage. */
    private const val MAX_SLOWNESS = 0.6
    private const val MAX_WEAKNESS = 0.6

    /** The penalty is snapped to multiples of this step. */
    private const val PENALTY_STEP = 0.05f

    /** Each [tick] restores `max / SECONDS_TO_REFILL` blood. */
    private const val SECONDS_TO_REFILL = 300f

    /** Whether the blood-loss penalty also applies to players. */
    private const val AFFECT_PLAYERS = true

    private val SPEED_MODIFIER_ID = UUID.fromString("0e3c5a7d-2b8f-4c61-9d1e-7a4b3c2d1f10")
    private val ATTACK_MODIFIER_ID = UUID.fromString("6a9d2e4f-1c3b-4e5a-8f7d-2b1c0e9a8d21")

    /** Particle colours of the different kinds of blood. */
    const val RED = 0xD01826
    const val SPIDER_ICHOR = 0x9AAA2C
    const val ENDER_BLOOD = 0xB038EC
    const val CREEPER_SAP = 0x60BA3C
    const val ROTTEN_BLOOD = 0x7A3E1C
    const val SHULKER_GOO = 0xC078CC
    const val SLIME_GOO = 0x70C850
    const val MAGMA = 0xEC7020

    // ---- level sync (drives the client blood indicator) -------------------
    /**
     * Server -> client: `[entityId: varint][percent: byte 0-100 in steps of five]`. Sent only
     * when the step actually changes.
     */
    val LEVEL_PACKET: class_2960 = TvdVampires.id("blood_level")

    private val lastSent = WeakHashMap<class_1309, Int>()

    // ---- particle colours --------------------------------------------------
    /** Particle colour of [entity]'s blood, or `null` if it is bloodless. */
    @JvmStatic
    fun colour(entity: class_1309): Int? {
        val type = entity.method_5864()
        return when {
            type == class_1299.field_6079 || type == class_1299.field_6084 -> SPIDER_ICHOR
            type == class_1299.field_6091 || type == class_1299.field_6128 -> ENDER_BLOOD
            type == class_1299.field_6046 -> CREEPER_SAP
            type == class_1299.field_6109 -> SHULKER_GOO
            type == class_1299.field_6069 -> SLIME_GOO
            type == class_1299.field_6102 -> MAGMA
            entity is class_1642 || type == class_1299.field_23696 ||
                type == class_1299.field_6048 -> ROTTEN_BLOOD
            isBloodless(entity) -> null
            else -> RED
        }
    }

    /** Colour as a drawable dust, darkened to 70% of the palette colour. */
    fun dust(entity: class_1309, size: Float = 1f): class_2390? =
        colour(entity)?.let { rgb ->
            val shade = 0.002745098f
            class_2390(Vector3f((rgb shr 16 and 0xff) * shade, (rgb shr 8 and 0xff) * shade, (rgb and 0xff) * shade), size)
        }

    // ---- per-creature blood --------------------------------------------------
    fun isBloodless(entity: class_1309): Boolean =
        entity.method_5864().method_20210(BLOODLESS) ||
            entity.method_6046() == class_1310.field_6289 && entity !is class_1642

    /** Most blood this creature can hold (players: their vampire state, or the normal 20). */
    fun max(entity: class_1309): Float =
        if (entity is class_1657) maxPlayerBlood(entity) else BloodProfiles.of(entity).maxBlood

    fun maxPlayerBlood(player: class_1657): Float =
        if (Vampirism.isVampire(player)) VampireStats.maxBloodPoints(Vampirism.data(player).level).toFloat()
        else PLAYER_MAX_BLOOD

    /**
     * Current blood. Players read their food level; a negative stored value means the creature
     * counts as full.
     */
    fun get(entity: class_1309): Float {
        if (entity is class_1657) return entity.method_7344().method_7586().toFloat()
        val holder = entity as BloodHolder
        val stored = holder.tvdGetBlood()
        val max = max(entity)
        if (stored < 0f) return max
        return stored.coerceAtMost(max)
    }

    fun fraction(entity: class_1309): Float =
        (get(entity) / max(entity)).coerceIn(0f, 1f)

    /** Set the amount (clamped to `[0, max]`); for players this is their hunger bar. */
    fun set(entity: class_1309, blood: Float) {
        val clamped = blood.coerceIn(0f, max(entity))
        if (entity is class_1657) {
            val hunger = entity.method_7344()
            hunger.method_7580(clamped.roundToInt())
            hunger.method_7581(hunger.method_7589().coerceAtMost(hunger.method_7586().toFloat()))
        } else {
            (entity as BloodHolder).tvdSetBlood(clamped)
        }
        updatePenalties(entity)
    }

    /** Drain at most [amount]; returns what was actually taken. */
    fun drain(entity: class_1309, amount: Float): Float {
        val before = get(entity)
        set(entity, before - amount)
        return before - get(entity)
    }

    /** Kill [victim] by draining it, credited to [killer]. */
    fun exsanguinate(victim: class_1309, killer: class_1309) {
        val source = class_1282(
            victim.method_37908().method_30349().method_30530(class_7924.field_42534)
                .method_40290(EXSANGUINATION),
            killer,
        )
        victim.method_5643(source, Float.MAX_VALUE)
    }

    @JvmStatic
    fun tick(entity: class_1309) {
        if (entity is class_1657) {
            // Players regenerate and drain as vanilla hunger; the penalty reads that same stat.
            updatePenalties(entity)
            return
        }
        val holder = entity as BloodHolder
        val stored = holder.tvdGetBlood()
        if (stored < 0f) return // never drained: counts as full
        if (isBloodless(entity)) {
            return
        }
        val max = max(entity)
        if (!BloodFeeding.isHeld(entity)) {
            // No regeneration while held by a feeder.
            if (stored < max) holder.tvdSetBlood((stored + max / SECONDS_TO_REFILL).coerceAtMost(max))
        }
        updatePenalties(entity)
    }

    /**
     * Applies the step-snapped slowness and weakness for the current blood level. Each call
     * replaces the same-UUID modifiers, so they never stack.
     */
    fun updatePenalties(entity: class_1309) {
        val slow = if (isBloodless(entity) || !AFFECT_PLAYERS && entity is class_1657) 0f
        else {
            val ramp = ((1f - fraction(entity)) - PENALTY_GRACE) / (1f - PENALTY_GRACE)
            ((ramp.coerceIn(0f, 1f)) / PENALTY_STEP).roundToInt() * PENALTY_STEP
        }
        val op = class_1322.class_1323.field_6331
        Modifiers.set(entity, class_5134.field_23719, SPEED_MODIFIER_ID,
            "Blood loss slowness", -slow * MAX_SLOWNESS, op)
        Modifiers.set(entity, class_5134.field_23721, ATTACK_MODIFIER_ID,
            "Blood loss weakness", -slow * MAX_WEAKNESS, op)
        if (entity !is class_1657) broadcastLevel(entity)
    }

    /** Blood fraction rounded to steps of five percent. */
    private fun percent(entity: class_1309) =
        (fraction(entity) * 20f).roundToInt().times(5).coerceIn(0, 100)

    /**
     * Push a creature's level to every player tracking it, only when its five-percent step
     * actually changed. Players get no packet: their hunger bar already is the indicator.
     */
    private fun broadcastLevel(entity: class_1309) {
        if (entity.method_37908().field_9236 || isBloodless(entity)) return
        val percent = percent(entity)
        if (lastSent.getOrDefault(entity, 100) == percent) return
        lastSent[entity] = percent
        for (watcher in PlayerLookup.tracking(entity)) send(watcher, entity, percent)
    }

    /** Send a creature's current level to a single viewer. */
    fun sendLevel(viewer: class_3222, entity: class_1309) {
        if (isBloodless(entity) || (entity as BloodHolder).tvdGetBlood() < 0f) return
        send(viewer, entity, percent(entity))
    }

    private fun send(viewer: class_3222, entity: class_1309, percent: Int) {
        val buf = PacketByteBufs.create()
        buf.method_10804(entity.method_5628())
        buf.writeByte(percent)
        ServerPlayNetworking.send(viewer, LEVEL_PACKET, buf)
    }
}
