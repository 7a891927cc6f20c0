/*
 * Heals vampire players on every tenth server tick and charges exhaustion for it. tick skips dead,
 * spectating, non-vampire or staked players, those failing the food checks and those sunlit
 * without the daylight ring; the rest heal at a VampireStats rate, paying more the more health
 * they lack.
 */
package name.modid.vampire

import name.modid.item.DaylightRingItem

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.minecraft.class_3222

object VampireRegen {

    private const val INTERVAL = 10 // 0.5 s at 20 tps

    private const val EXHAUSTION_PER_HEALTH = 1f

    /** Extra exhaustion scaled by the missing fraction of health (multiplier 0.5–2.0). */
    private const val MISSING_HEALTH_COST = 1.5f

    fun register() {
        ServerTickEvents.END_SERVER_TICK.register { server ->
            if (server.method_3780() % INTERVAL != 0) return@register
            for (player in server.method_3760().method_14571()) tick(player)
        }
    }

    private fun tick(player: class_3222) {
        if (!player.method_5805() || player.method_7325() || !Vampirism.isVampire(player)) return
        if (Vampirism.hasState(player, VampireStates.STAKED)) return
        if (!player.method_7317() || player.method_7344().method_7586() <= 0) return

        // No regeneration in direct sunlight unless the daylight ring is worn.
        if (!DaylightRingItem.isWorn(player) && Sunlight.isExposed(player)) return

        // Measured before healing, so the cost reflects health at the start of this run.
        val missing = 1f - player.method_6032() / player.method_6063()
        val heal = (VampireStats.regenPerSecond(
            Vampirism.data(player).level,
            Vampirism.tier(player),
            Vampirism.bloodBoost(player)
        ) * INTERVAL / 20f).coerceAtMost(player.method_6063() - player.method_6032())

        player.method_6025(heal)
        // Half health gives 0.5 + 1.5 × 0.5 = 1.25, so healing 1 point costs 1.25 exhaustion.
        player.method_7322(heal * EXHAUSTION_PER_HEALTH * (0.5f + MISSING_HEALTH_COST * missing))
    }
}
