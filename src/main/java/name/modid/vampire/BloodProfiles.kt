package name.modid.vampire

import net.minecraft.class_1309

/**
 * How much blood a non-player creature holds (players: see [Blood.maxPlayerBlood]). A blooded
 * creature holds as much blood as it has max health, as a player's 20 blood goes with 20 health;
 * a bloodless one (see [Blood.isBloodless]) holds none.
 */
object BloodProfiles {
    /** A creature's blood when full. */
    class Profile(val maxBlood: Float)

    fun of(entity: class_1309): Profile =
        Profile(if (Blood.isBloodless(entity)) 0f else entity.method_6063().coerceAtLeast(1f))
}
