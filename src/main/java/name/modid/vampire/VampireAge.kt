package name.modid.vampire

import net.minecraft.class_1657
import net.minecraft.server.MinecraftServer

/**
 * Vampire age in days since the turning, read off the overworld's time of
 * day.
 */
object VampireAge {
    /**
     * One day is 24,000 ticks.
     */
    private const val TICKS_PER_DAY = 24_000L

    /** The current in-world day. */
    fun currentDay(server: MinecraftServer): Long = server.method_30002().method_8532() / TICKS_PER_DAY

    /** The vampire's age in days — 0 for a non-vampire or one without a
     *  turning day; on the client, the stored client-side value. */
    fun days(player: class_1657): Int {
        val data = Vampirism.data(player)
        val server = player.method_5682()
        // Without a server this is the client, which only has the synced age.
        if (server == null) return if (Vampirism.isVampire(player)) data.clientAgeDays else 0
        return if (Vampirism.isVampire(player) && data.turnedAtDay != VampireData.NOT_TURNED) {
            (currentDay(server) - data.turnedAtDay).coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()
        } else {
            0
        }
    }

    /** The vampire's current age group, from [days]. */
    fun tier(player: class_1657): AgeTier = AgeTier.forDays(days(player))
}
