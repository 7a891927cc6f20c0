/*
 * Registers the mod's sound events under the mod's namespace when the object is first initialized,
 * and plays them with a randomized pitch. Each field calls the private register, which builds a
 * sound event from an id and stores it in the sound registry under that same id. The entity
 * overload of play only looks up the entity's world and coordinates and passes them to the
 * position overload. The pitch variation is applied there, so both overloads share one variation
 * rule.
 */
package name.modid.vampire

import name.modid.TvdVampires
import net.minecraft.class_1297
import net.minecraft.class_1937
import net.minecraft.class_2378
import net.minecraft.class_3414
import net.minecraft.class_3419
import net.minecraft.class_7923

/**
 * All of the mod's sound events, and helpers that play them with a slightly varied pitch.
 */
object ModSounds {

    /**
     * Each field registers its sound while the object initializes, in the order declared here.
     */
    val HEARTBEAT: class_3414 = register("heartbeat")

    val VAMPIRE_RUSH: class_3414 = register("vampire_rush")

    val VAMPIRE_WIND: class_3414 = register("vampire_wind")

    val VAMPIRE_WIND_CLASSIC: class_3414 = register("vampire_wind_classic")

    val BITE: class_3414 = register("bite")

    val WRIST_BITE: class_3414 = register("wrist_bite")

    val GULP: class_3414 = register("gulp")

    val SHOVE: class_3414 = register("shove")

    val HEART_PIERCE: class_3414 = register("heart_pierce")

    val HEART_TEAR: class_3414 = register("heart_tear")

    val NECK_SNAP: class_3414 = register("neck_snap")

    val STAKE_HIT: class_3414 = register("stake_hit")

    val STAKE_PULL: class_3414 = register("stake_pull")

    val COMPEL: class_3414 = register("compel")

    val TURNED: class_3414 = register("turned")

    val TRANSITION_RISE: class_3414 = register("transition_rise")

    val ARROW_CATCH: class_3414 = register("arrow_catch")

    val ARROW_THROW: class_3414 = register("arrow_throw")

    val ARROW_BLOCK: class_3414 = register("arrow_block")

    val LEVEL_UP: class_3414 = register("level_up")

    val RING_OFF: class_3414 = register("ring_off")

    val RIB_RIP: class_3414 = register("rib_rip")

    val RIB_SHATTER: class_3414 = register("rib_shatter")

    val IRON_SHATTER: class_3414 = register("iron_shatter")

    val SUN_BURN: class_3414 = register("sun_burn")

    val BLOODTHIRST: class_3414 = register("bloodthirst")

    val DESICCATE: class_3414 = register("desiccate")

    val KNOCKOUT: class_3414 = register("knockout")

    val WAKE: class_3414 = register("wake")

    /**
     * One id serves as both the registry key and the sound event's own id, so the two always
     * match.
     */
    private fun register(name: String): class_3414 {
        val id = TvdVampires.id(name)
        return class_2378.method_10230(
            class_7923.field_41172,
            id,
            class_3414.method_47908(id),
        )
    }

    /**
     * Plays at a position, with the pitch varied by up to 5% either way.
     */
    fun play(
        level: class_1937,
        x: Double,
        y: Double,
        z: Double,
        sound: class_3414,
        volume: Float = 1f,
        pitch: Float = 1f,
        source: class_3419 = class_3419.field_15248,
    ) {
        // The requested pitch is scaled by a factor from 0.95 up to just under 1.05, drawn from
        // the level's own random source. For example, pitch 1.2 with a draw of 0.25 gives 1.2 ×
        // 0.975 = 1.17.
        level.method_43128(
            null,
            x,
            y,
            z,
            sound,
            source,
            volume,
            pitch * (0.95f + level.field_9229.method_43057() * 0.1f),
        )
    }

    /** Same, at an entity's position; [height] is the fraction of its height to play at. */
    fun play(
        entity: class_1297,
        sound: class_3414,
        volume: Float = 1f,
        pitch: Float = 1f,
        height: Double = 0.5,
        source: class_3419 = class_3419.field_15248,
    ) = play(
        entity.method_37908(),
        entity.method_23317(),
        entity.method_23323(height),
        entity.method_23321(),
        sound,
        volume,
        pitch,
        source,
    )

    /** Loads this object, which registers the sounds. */
    fun register() = Unit
}
