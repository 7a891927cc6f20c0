package name.modid.vampire

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents
import net.minecraft.class_3222

/** Vampire xp for kills: a vampire who kills a creature gains xp by the creature's max health. */
object VampireKillXp {
    /** Xp per point of the victim's max health. */
    private const val XP_PER_HEALTH = 0.25f

    fun register() {
        ServerLivingEntityEvents.AFTER_DEATH.register { entity, source ->
            val killer = source.method_5529() as? class_3222 ?: return@register
            if (killer !== entity && Vampirism.isVampire(killer)) {
                Vampirism.addXp(killer, entity.method_6063() * XP_PER_HEALTH)
            }
        }
    }
}
