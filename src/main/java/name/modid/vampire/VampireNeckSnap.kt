package name.modid.vampire

import java.util.UUID

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1439
import net.minecraft.class_1657
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.server.MinecraftServer

/**
 * Neck snap. Timeline in ticks from the grab:
 *
 *  tick 0   grab: the victim is frozen and pulled towards the vampire;
 *  tick 4   shove;
 *  tick 9   the neck goes;
 *  tick 16  done.
 *
 * Victims whose power ratio to the vampire is over 0.6 cannot be snapped, and
 * vampire victims are knocked out instead of killed.
 */
object VampireNeckSnap {

    /**
     * Entity types refused outright, before the golem and power checks.
     */
    private val UNSNAPPABLE: Set<class_1299<*>> =
        setOf(class_1299.field_6119, class_1299.field_6116)

    /** Power ratio above which the victim is too strong to snap. */
    private const val MAX_RATIO = 0.6f

    /** Length of the whole move in ticks. */
    const val DURATION = 16

    /**
     * Tick of the neck snap. It lies between GRAB_TICK and DURATION, so shove, snap and release
     * happen in that order.
     */
    const val SNAP_TICK = 9

    /**
     * Tick of the shove. The grip also stops closing in at this tick.
     */
    const val GRAB_TICK = 4

    private class Snap(
        val victim: class_1309,
        val behind: Boolean,
        val start: Int
    )

    /**
     * Active snaps keyed by vampire UUID, so there is one per vampire.
     */
    private val snaps = HashMap<UUID, Snap>()

    fun isActive(player: class_1657): Boolean = snaps.containsKey(player.method_5667())

    /**
     * Returns true when the ability was spent, including the golem case where nothing is snapped.
     */
    fun use(vampire: class_3222, victim: class_1309): Boolean {
        if (Vampirism.hasState(vampire, VampireStates.DESICCATED)) {
            VampireAbilities.message(vampire, "too_weak_desiccated")
            return false
        }
        if (victim.method_6113()) {
            VampireAbilities.message(vampire, "cant_snap_sleeping")
            return false
        }
        if (victim.method_5864() in UNSNAPPABLE) {
            VampireAbilities.message(vampire, "cant_snap")
            return false
        }
        if (victim is class_1439) {
            // Iron golems can't be snapped; they turn on the vampire instead.
            victim.method_6121(vampire)
            victim.method_5980(vampire)
            VampireAbilities.message(vampire, "golem_neck")
            return true
        }
        if (VampirePower.ratio(vampire, victim) > MAX_RATIO) {
            VampireAbilities.message(
                vampire, "too_strong_to_snap", victim.method_5476()
            )
            return false
        }

        /**
         * A victim already held by BloodFeeding is refused without a message.
         */
        if (BloodFeeding.isHeld(victim)) return false

        val behind = VampireAbilities.isBehind(vampire, victim)
        /**
         * start comes from the same server tick counter that tick() reads, so t counts ticks since
         * the grab.
         */
        snaps[vampire.method_5667()] = Snap(victim, behind, vampire.field_13995.method_3780())
        BloodFeeding.freeze(victim)
        ArrowCatching.dropHeld(vampire)
        VampireAbilities.sendAction(vampire, victim, VampireAbilities.ACTION_NECK_SNAP, 0, if (behind) VampireAbilities.FLAG_BEHIND else 0)
        return true
    }

    fun register() {
        ServerTickEvents.END_SERVER_TICK.register {
            tick(it)
        }
    }

    private fun tick(server: MinecraftServer) {
        if (snaps.isEmpty()) return
        val now = server.method_3780()
        // Iterates over a copy because finish removes entries during the loop.
        for ((id, snap) in snaps.entries.toList()) {
            val vampire = server.method_3760().method_14602(id)
            val victim = snap.victim
            // The victim is unfrozen whenever the vampire is missing, dead or unable to act,
            // whatever tick the move had reached.
            if (vampire == null || !vampire.method_5805() || VampireConditions.cannotAct(vampire)) {
                finish(id, snap)
                continue
            }
            val t = now - snap.start

            if (victim.method_5805() && t <= SNAP_TICK) {
                // The grip distance closes in over the first GRAB_TICK ticks.
                val gap = if (t < GRAB_TICK) 0.25 - 0.22 * t / GRAB_TICK else 0.03
                VampireAbilities.pin(vampire, victim, snap.behind, gap)
            }
            if (t == GRAB_TICK && victim.method_5805()) {
                ModSounds.play(victim, ModSounds.SHOVE, 0.7f, 1.0f, 0.9)
            }
            if (t == SNAP_TICK && victim.method_5805()) snap(vampire, victim)
            // The victim stays frozen after the snap until DURATION.
            if (t >= DURATION) finish(id, snap)
        }
    }

    private fun finish(id: UUID, snap: Snap) {
        snaps.remove(id)
        BloodFeeding.unfreeze(snap.victim)
    }

    private fun snap(vampire: class_3222, victim: class_1309) {
        val level = vampire.method_51469()
        ModSounds.play(level, victim.method_23317(), victim.method_23320(), victim.method_23321(), ModSounds.NECK_SNAP, 1.2f)

        // Vampire players are knocked out for a time set by their level. The method returns before
        // the head twist and the damage.
        if (victim is class_3222 && Vampirism.isVampire(victim)) {
            val data = Vampirism.data(victim)
            VampireConditions.knockOut(victim, VampireStats.neckSnapKnockout(data.level), false)
            victim.method_43496(
                class_2561.method_43471("message.tvd-vampires.neck_snapped_vampire")
            )
            VampireAbilities.message(
                vampire, "neck_snapped_vampire_done", victim.method_5476()
            )
            return
        }

        twistHead(victim)
        victim.method_5643(
            VampireCombat.source(victim, VampireCombat.NECK_SNAP, vampire), Float.MAX_VALUE
        )
    }

    /** Turns the head far round and tilts it down, as on a broken neck. */
    fun twistHead(victim: class_1309) {
        // 165 degrees past field_6283 turns the head far round but short of a half turn.
        victim.field_6241 = victim.field_6283 + 165f
        victim.field_6259 = victim.field_6241
        victim.method_36457(25f)
    }
}
