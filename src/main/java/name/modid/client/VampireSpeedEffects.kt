/*
 * Tracks, once per client tick, which vampire players in the loaded level are rushing, and turns
 * that into Trail state keyed by method_5628, along with sounds and particles. tick measures each
 * player's horizontal movement, ramps strength and blur, records recent positions, plays the
 * whoosh, calls kickUp and starts a WindSound for the local player. trail, anyTrails, strength and
 * humanBlur only read the map that tick fills. WindSound reads the shared localRush on every
 * update to set its volume, and clear resets all of this state.
 */
package name.modid.client

import kotlin.math.sqrt
import name.modid.vampire.ModSounds
import name.modid.vampire.Vampirism
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1101
import net.minecraft.class_1113
import net.minecraft.class_1657
import net.minecraft.class_2338
import net.minecraft.class_2388
import net.minecraft.class_2398
import net.minecraft.class_243
import net.minecraft.class_2464
import net.minecraft.class_310
import net.minecraft.class_3419
import net.minecraft.class_5134

/**
 * Client-side effects for vampire rush: afterimage trail positions, the whoosh and wind sounds,
 * ground particles kicked up while rushing, and a blur amount shown to non-vampire observers.
 */
@Environment(EnvType.CLIENT)
object VampireSpeedEffects {
    @Environment(EnvType.CLIENT)
    class Trail {
        /**
         * Newest position is first, and the deque holds at most TRAIL entries.
         */
        val positions: ArrayDeque<class_243> = ArrayDeque()
        /**
         * Ranges 0..1. It rises by 0.34 per rushing tick, so 0 → 0.34 → 0.68 → 1.0, and falls by
         * 0.12 per tick, so it takes nine ticks to reach 0 from 1.
         */
        var strength: Float = 0f
        /**
         * Whether the player was rushing on the previous processed tick, used to detect when a
         * rush starts or stops.
         */
        var rushing: Boolean = false
        /**
         * Value of ticks when the last rush ended. Starting at -1000 means the first rush always
         * passes the STOPPED_TICKS check.
         */
        var stoppedAt: Int = -1000
        /**
         * Same 0..1 range as strength, but it rises by 0.30 per tick (four ticks to reach 1) and
         * falls by 0.15 per tick (seven ticks to reach 0).
         */
        var blur: Float = 0f
    }

    private val trails = HashMap<Int, Trail>()
    private var ticks = 0
    private var wind: WindSound? = null

    /** 0..1 rush strength of the local player. */
    var localRush = 0f
        private set

    fun tick(mc: class_310) {
        ticks++
        val level = mc.field_1687 ?: run {
            trails.clear()
            return
        }
        val seen = HashSet<Int>()
        for (player in level.method_18456()) {
            if (!Vampirism.isVampire(player) || player.method_7325()) continue
            seen.add(player.method_5628())
            val trail = trails.getOrPut(player.method_5628()) { Trail() }
            // Horizontal movement since the field_6014/field_5969 values. The vertical component
            // is ignored, so falling alone never counts as rushing.
            val deltaX = player.method_23317() - player.field_6014
            val deltaZ = player.method_23321() - player.field_5969
            val speed = sqrt(deltaX * deltaX + deltaZ * deltaZ)
            val rushing = speed > RUSH_SPEED && player.method_5624() && !player.method_5765() && !player.method_6128()
            trail.strength = if (rushing) (trail.strength + 0.34f).coerceAtMost(1f)
            else (trail.strength - 0.12f).coerceAtLeast(0f)
            val modifier = player.method_5996(class_5134.field_23719)
                ?.method_6199(Vampirism.SPEED_MODIFIER_ID)
            // Blur only builds while rushing and while the Vampirism.SPEED_MODIFIER_ID modifier
            // has a method_6186 value of at least 1.0.
            val humanBlurring = rushing && modifier != null && modifier.method_6186() >= HUMAN_BLUR_BONUS
            trail.blur = if (humanBlurring) (trail.blur + 0.30f).coerceAtMost(1f)
            else (trail.blur - 0.15f).coerceAtLeast(0f)

            if (trail.rushing && !rushing) trail.stoppedAt = ticks
            if (rushing) {
                // The stored point is built from field_6014/field_6036/field_5969, not from the
                // current coordinates.
                trail.positions.addFirst(class_243(player.field_6014, player.field_6036, player.field_5969))
                while (trail.positions.size > TRAIL) trail.positions.removeLast()
                // Whoosh only when starting a rush after a pause of more than STOPPED_TICKS.
                if (!trail.rushing && ticks - trail.stoppedAt > STOPPED_TICKS) whoosh(player)
                // Only reached while speed > 0.42, so the backward vector in kickUp never has to
                // normalize a zero vector.
                kickUp(player, deltaX, deltaZ)
            } else if (trail.strength <= 0f) trail.positions.clear()
            else if (trail.positions.isNotEmpty()) trail.positions.removeLast()
            trail.rushing = rushing
            if (player === mc.field_1724) localRush = trail.strength
        }

        // Trails are discarded for players who are gone, are no longer vampires, or have
        // method_7325 true.
        trails.keys.retainAll(seen)
        // If the local player was skipped by the loop above, localRush would otherwise keep its
        // old value.
        if (mc.field_1724?.method_5628()?.let(seen::contains) != true) localRush = 0f
        val local = mc.field_1724
        if (local != null && localRush > 0.5f) {
            val active = wind
            // A new WindSound is created only when none exists or method_4793 is true on the old
            // one, so the sounds do not stack.
            if (active == null || active.method_4793()) {
                val sound = WindSound(local)
                mc.method_1483().method_4873(sound)
                wind = sound
            }
        }
    }

    /**
     * Returns null both for unknown players and for trails that are faded or empty.
     */
    fun trail(player: class_1657): Trail? =
        trails[player.method_5628()]?.takeIf { it.strength > 0f && it.positions.isNotEmpty() }

    fun anyTrails(): Boolean = trails.values.any { it.strength > 0f }

    fun strength(player: class_1657): Float = trails[player.method_5628()]?.strength ?: 0f

    /**
     * Blur amount for another player's vampire rush, as seen by a non-vampire local player.
     * The local player never blurs themselves.
     */
    @JvmStatic
    fun humanBlur(player: class_1657): Float {
        if (player === class_310.method_1551().field_1724 || ClientVampire.localIsVampire()) return 0f
        return trails[player.method_5628()]?.blur ?: 0f
    }

    private fun whoosh(player: class_1657) {
        val level = player.method_37908()
        val pitch = 0.9f + level.field_9229.method_43057() * 0.25f
        level.method_8486(
            player.method_23317(), player.method_23318() + 1.0, player.method_23321(), ModSounds.VAMPIRE_RUSH,
            class_3419.field_15248, 0.9f, pitch, false,
        )
    }

    private fun kickUp(player: class_1657, deltaX: Double, deltaZ: Double) {
        val level = player.method_37908()
        val random = level.field_9229
        val ground = class_2338.method_49637(player.method_23317(), player.method_23318() - 0.2, player.method_23321())
        val state = level.method_8320(ground)
        val backward = class_243(-deltaX, 0.0, -deltaZ).method_1029()

        if (state.method_26217() != class_2464.field_11455) {
            repeat(3) {
                level.method_8406(
                    class_2388(class_2398.field_11217, state),
                    player.method_23317() + (random.method_43058() - 0.5) * player.method_17681(),
                    player.method_23318() + 0.1,
                    player.method_23321() + (random.method_43058() - 0.5) * player.method_17681(),
                    backward.field_1352 * 1.5,
                    0.8 + random.method_43058() * 0.6,
                    backward.field_1350 * 1.5,
                )
            }
        }
        if (!level.method_8316(ground).method_15769() || player.method_5799()) {
            repeat(4) {
                level.method_8406(
                    class_2398.field_11202,
                    player.method_23317() + (random.method_43058() - 0.5) * 0.8,
                    player.method_23318() + 0.1,
                    player.method_23321() + (random.method_43058() - 0.5) * 0.8,
                    backward.field_1352 * 0.4,
                    0.3,
                    backward.field_1350 * 0.4,
                )
            }
        }
    }

    @Environment(EnvType.CLIENT)
    private class WindSound(private val player: class_1657) : class_1101(
        ClientSounds.wind(), class_3419.field_15248, class_1113.method_43221(),
    ) {
        init {
            field_5446 = true
            field_5451 = 0
            // Volume starts near zero and is eased upward in method_16896.
            field_5442 = 0.01f
            field_18936 = true
        }

        override fun method_16896() {
            if (player.method_31481()) {
                method_24876()
                return
            }
            val target = localRush * 0.55f
            // Volume moves 25% of the way toward localRush × 0.55 each update. Example: localRush
            // 1 gives a target of 0.55, so from 0.01 the volume becomes 0.145.
            field_5442 += (target - field_5442) * 0.25f
            field_5441 = 0.9f + localRush * 0.30f
            // The sound ends itself once the rush is over and its volume has faded below 0.02.
            // tick then creates a fresh one on the next strong rush.
            if (localRush <= 0f && field_5442 < 0.02f) method_24876()
        }
    }

    fun clear() {
        trails.clear()
        localRush = 0f
        // Stops the active wind sound through method_4870. Setting wind to null lets tick start a
        // new sound later.
        wind?.let { class_310.method_1551().method_1483().method_4870(it) }
        wind = null
    }

    const val TRAIL = 4
    /**
     * Horizontal blocks per tick, compared against the distance computed in tick.
     */
    private const val RUSH_SPEED = 0.42
    private const val HUMAN_BLUR_BONUS = 1.0
    private const val STOPPED_TICKS = 20
}
