/*
 * Runs the ways a vampire passes blood to others and the turning that can follow: a timed wrist
 * share with one nearby target, an offered wrist any non-vampire player may drink from, and a
 * ten-second bottling that yields a blood bottle. Each activity is tracked in a map keyed by UUID,
 * and one server-end tick handler walks them all to end or complete shares, advance bottling, show
 * particles, heal infused players and mobs, and advance transitions. Drinking leaves a timed
 * infusion. A fatal blow during it sends the player into a fallen state, which later becomes a
 * risen state with a feeding deadline: onFed completes the turning, and a missed deadline kills.
 * register has to run for any of the timed work to happen.
 */
package name.modid.vampire

import java.util.UUID
import kotlin.math.max
import name.modid.item.ModItems
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.fabricmc.fabric.api.event.player.UseEntityCallback
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1282
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2390
import net.minecraft.class_243
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_3417
import net.minecraft.class_3419
import net.minecraft.class_8103
import net.minecraft.server.MinecraftServer
import org.joml.Vector3f

/**
 * All state sits in plain HashMaps on this singleton, shared across every world of the server and
 * changed only from the tick handler, the use callback and the public calls below.
 */
object VampireTurning {
    /**
     * start is the server tick count when the share began; the tick completes the share once
     * SHARE_TICKS have passed since then.
     */
    private class Share(val target: class_1309, val start: Int)
    /**
     * until is a server tick count, not world time, because the mob loop in tick compares it with
     * server.method_3780().
     */
    private class MobInfusion(val healPerSecond: Float, val until: Int)

    /**
     * 400 ticks is 20 seconds at 20 ticks per second, used both as the effect duration and as the
     * heal window.
     */
    private const val INFUSION_TICKS = 400
    /**
     * Both are world-time spans: 10 seconds fallen, then 60 seconds risen to feed.
     */
    private const val FALLEN_TICKS = 200L
    private const val RISEN_TICKS = 1200L
    /**
     * 30 ticks, so a wrist share completes after one and a half seconds.
     */
    const val SHARE_TICKS = 30
    private const val BLOOD_COST = 3
    /**
     * Per drinker: a player who drank at tick 100 can drink again from tick 120.
     */
    private const val DRINK_COOLDOWN = 20
    /**
     * Upper bound for vampire.method_5739(target); past it the share ends unpaid.
     */
    private const val SHARE_RANGE = 4.0

    /**
     * Keyed by the vampire's UUID, so each vampire has at most one share, and a new one replaces
     * the old entry.
     */
    private val shares = HashMap<UUID, Share>()
    private val mobInfusions = HashMap<UUID, MobInfusion>()
    /**
     * Drinker UUID to the server tick of their last wrist drink.
     */
    private val lastDrinks = HashMap<UUID, Int>()
    /**
     * Vampire UUID to the server tick when bottling started.
     */
    private val bottlings = HashMap<UUID, Int>()

    /**
     * 200 ticks is ten seconds; BOTTLE_COST blood is only taken when the bottle is filled.
     */
    const val BOTTLE_TICKS = 200
    private const val BOTTLE_COST = 6
    /**
     * Tag keys written by fillBottle and read back by drinkBottle.
     */
    const val BOTTLE_SIRE = "Sire"
    const val BOTTLE_SIRE_ID = "SireId"
    const val BOTTLE_ANCIENT = "Ancient"

    fun isSharing(player: class_1657): Boolean = shares.containsKey(player.method_5667())
    fun isBottling(player: class_1657): Boolean = bottlings.containsKey(player.method_5667())
    /**
     * Checks only the stack from method_6079, the same stack fillBottle draws its empty bottle
     * from.
     */
    fun holdsEmptyBottle(player: class_1657): Boolean = player.method_6079().method_31574(class_1802.field_8469)

    /**
     * Checks the blood cost up front but deducts nothing; calling again while already bottling
     * restarts the timer.
     */
    fun startBottling(vampire: class_3222): Boolean {
        if (vampire.method_7344().method_7586() < BOTTLE_COST) {
            VampireAbilities.message(vampire, "not_enough_blood_bottle", 3)
            return false
        }
        bottlings[vampire.method_5667()] = vampire.field_13995.method_3780()
        biteWrist(vampire)
        VampireAbilities.message(vampire, "bottling", BOTTLE_TICKS / 20)
        return true
    }

    /**
     * The message is sent only if bottling was actually running, so a null key ends it silently
     * and repeat calls stay quiet.
     */
    fun stopBottling(vampire: class_3222, key: String?) {
        if (bottlings.remove(vampire.method_5667()) != null && key != null) {
            VampireAbilities.message(vampire, key)
        }
    }

    /**
     * Stamps the new bottle with the sire's name, UUID and the knowledgeable flag of their tier.
     * It then spends one empty bottle and pays the cost.
     */
    private fun fillBottle(vampire: class_3222) {
        val bottle = class_1799(ModItems.BLOOD_BOTTLE)
        bottle.method_7948().apply {
            method_10582(BOTTLE_SIRE, vampire.method_7334().name)
            method_25927(BOTTLE_SIRE_ID, vampire.method_5667())
            method_10556(BOTTLE_ANCIENT, Vampirism.tier(vampire).knowledgeable)
        }
        // Once the last empty bottle is used, the filled one takes that hand's place. Otherwise it
        // goes to the inventory, and if that is full it is dropped.
        vampire.method_6079().method_7934(1)
        if (vampire.method_6079().method_7960()) vampire.method_6122(class_1268.field_5810, bottle)
        else if (!vampire.method_31548().method_7394(bottle)) vampire.method_7328(bottle, false)
        // Clamped because blood can fall during the ten seconds; a vampire left with 4 ends at 0,
        // not -2.
        vampire.method_7344().method_7580((vampire.method_7344().method_7586() - BOTTLE_COST).coerceAtLeast(0))
        vampire.method_51469().method_43128(
            null, vampire.method_23317(), vampire.method_23318(), vampire.method_23321(),
            class_3417.field_14779, class_3419.field_15248, 1f, 0.7f
        )
        VampireAbilities.message(vampire, "bottle_filled")
    }

    /** Where the bottle sits: just in front of the body, at about chest height. */
    private fun bottlePosition(vampire: class_3222): class_243 {
        // A level direction from the angle field_6283 with pitch 0. The result is 0.45 blocks
        // along it and 0.95 above the feet.
        val forward = class_243.method_1030(0f, vampire.field_6283)
        return vampire.method_19538().method_1019(forward.method_1021(0.45)).method_1031(0.0, 0.95, 0.0)
    }

    /** Crimson drips falling into the bottle: punctuation, not a river. */
    private fun tickBottling(server: MinecraftServer, now: Int) {
        // Iterates a copy so entries can be removed inside the loop.
        for ((uuid, start) in bottlings.entries.toList()) {
            val vampire = server.method_3760().method_14602(uuid)
            // Offline or dead vampires are dropped without any message.
            if (vampire == null || !vampire.method_5805()) {
                bottlings.remove(uuid)
                continue
            }
            // Emptying that hand, no longer being a vampire, or being unable to act all spill the
            // bottle, with a message.
            if (!holdsEmptyBottle(vampire) || !Vampirism.isVampire(vampire) || VampireConditions.cannotAct(vampire)) {
                stopBottling(vampire, "bottle_spilled")
                continue
            }
            // Bottling drains exhaustion every tick, the same as a wrist share.
            vampire.method_7322(VampireConditions.BLEEDING_EXHAUSTION)
            val elapsed = now - start
            // Every fourth tick, starting at elapsed 0, so five drip bursts a second.
            if (elapsed % 4 == 0) {
                val at = bottlePosition(vampire)
                val level = vampire.method_51469()
                // the drips are shown to everyone but the bottling vampire
                for (viewer in level.method_18456()) {
                    if (viewer === vampire) continue
                    level.method_14166(
                        viewer,
                        class_2390(Vector3f(0.55f, 0.02f, 0.05f), 0.8f),
                        false,
                        at.field_1352, at.field_1351 + 0.25, at.field_1350, 2, 0.02, 0.06, 0.02, 0.0
                    )
                }
            }
            // One countdown per whole second: elapsed 20 shows 9 and elapsed 180 shows 1. Elapsed
            // 0 and 200 show nothing.
            if (elapsed > 0 && elapsed % 20 == 0 && elapsed < BOTTLE_TICKS) {
                vampire.method_7353(
                    class_2561.method_43469("message.tvd-vampires.bottling", (BOTTLE_TICKS - elapsed) / 20),
                    true
                )
            }
            if (elapsed >= BOTTLE_TICKS) {
                // Removed before filling so the entry cannot complete twice.
                bottlings.remove(uuid)
                fillBottle(vampire)
            }
        }
    }

    /** Drinking a sire's blood: the wrist-share at one remove, with the same hungry waking after. */
    fun drinkBottle(player: class_3222, bottle: class_1799) {
        val data = Vampirism.data(player)
        val tag = bottle.method_7969()
        data.infusionSire = tag?.method_10558(BOTTLE_SIRE) ?: ""
        data.infusionSireUuid = if (tag?.method_25928(BOTTLE_SIRE_ID) == true) tag.method_25926(BOTTLE_SIRE_ID) else null
        data.infusionSireAncient = tag?.method_10577(BOTTLE_ANCIENT) ?: false
        data.infusionUntil = 0
        data.transition = VampireData.TRANSITION_RISEN
        // The deadline is world time, checked by tickTransition.
        data.transitionDeadline = player.method_37908().method_8510() + RISEN_TICKS
        player.method_43496(
            class_2561.method_43469("message.tvd-vampires.transition_bottle", RISEN_TICKS / 20)
        )
        ModSounds.play(player, ModSounds.TRANSITION_RISE, 1f, 1f, 0.8)
    }

    /**
     * True for a sharing vampire and for any current share target, compared by reference.
     */
    fun isHeldForSharing(player: class_1657): Boolean =
        shares.containsKey(player.method_5667()) || shares.values.any { it.target == player }

    fun isRisen(player: class_1657): Boolean = Vampirism.data(player).transition == VampireData.TRANSITION_RISEN

    /**
     * @param target null for "offer my blood to any living soul", which opens the wrist instead
     */
    fun shareBlood(vampire: class_3222, target: class_1309?): Boolean {
        if (vampire.method_7344().method_7586() < BLOOD_COST) {
            VampireAbilities.message(vampire, "not_enough_blood")
            return false
        }
        if (target == null) {
            Vampirism.data(vampire).offering = true
            biteWrist(vampire)
            VampireAbilities.message(vampire, "offering_wrist")
            return true
        }
        if (target is class_1657 && Vampirism.isVampire(target)) {
            VampireAbilities.message(vampire, "target_already_vampire")
            return false
        }
        if (BloodFeeding.isHeld(target)) return false
        shares[vampire.method_5667()] = Share(target, vampire.field_13995.method_3780())
        // Non-player targets stay frozen until endShare unfreezes them.
        if (target !is class_1657) BloodFeeding.freeze(target)
        biteWrist(vampire)
        VampireAbilities.sendAction(vampire, target, VampireAbilities.ACTION_SHARE_BLOOD)
        return true
    }

    /**
     * Clears only the flag; existing drink cooldowns are kept.
     */
    fun stopOffering(vampire: class_3222) {
        Vampirism.data(vampire).offering = false
    }

    private fun biteWrist(vampire: class_3222) {
        ModSounds.play(vampire, ModSounds.WRIST_BITE, 0.9f, 1f, 0.75)
    }

    private fun payBlood(vampire: class_3222) {
        // Clamped at zero, as in fillBottle.
        vampire.method_7344().method_7580((vampire.method_7344().method_7586() - BLOOD_COST).coerceAtLeast(0))
    }

    /** Drinking vampire blood: a 20-second quiet heal-over-time, honied and dangerous. */
    fun infuse(drinker: class_1309, vampire: class_3222) {
        val heal = VampireStats.regenPerSecond(Vampirism.data(vampire).level, Vampirism.tier(vampire), Vampirism.bloodBoost(vampire))
        drinker.method_6092(ModEffects.quiet(ModEffects.VAMPIRE_BLOOD, INFUSION_TICKS))
        if (drinker is class_1657) {
            val data = Vampirism.data(drinker)
            data.infusionUntil = drinker.method_37908().method_8510() + INFUSION_TICKS
            data.infusionSire = vampire.method_7334().name
            data.infusionSireUuid = vampire.method_5667()
            data.infusionSireAncient = Vampirism.tier(vampire).knowledgeable
            data.infusionHealPerSecond = heal
            drinker.method_7353(class_2561.method_43471("message.tvd-vampires.drank_vampire_blood"), true)
        } else {
            mobInfusions[drinker.method_5667()] = MobInfusion(heal, vampire.field_13995.method_3780() + INFUSION_TICKS)
        }
        ModSounds.play(drinker, ModSounds.GULP, 0.9f, 1.1f, 0.85)
    }

    /**
     * Called when the player would take fatal damage.
     * Returns true if the event should be cancelled (player saved from true death).
     */
    fun tryStartTransition(player: class_3222, source: class_1282): Boolean {
        val data = Vampirism.data(player)

        // already in fallen state: the blow is survived at one health, unless the damage type carries the tag
        if (data.transition == VampireData.TRANSITION_FALLEN) {
            // Health is set to 1 even when the tagged blow is then not cancelled.
            player.method_6033(1f)
            return !source.method_48789(class_8103.field_42242)
        }

        // already a vampire: true death instead
        if (Vampirism.isVampire(player)) return false
        // A risen player, transition not 0, takes the blow normally.
        if (data.transition != 0) return false

        // infusionUntil of 0 counts as never infused, since world time is at least 0.
        if (player.method_37908().method_8510() >= data.infusionUntil) return false
        if (source.method_48789(class_8103.field_42242)) return false

        data.transition = VampireData.TRANSITION_FALLEN
        data.transitionDeadline = player.method_37908().method_8510() + FALLEN_TICKS
        // Clearing the window stops the per-second heal in tick.
        data.infusionUntil = 0
        player.method_6033(1f)
        player.method_6012()
        player.method_5646()
        BloodFeeding.releaseAll(player)
        player.method_43496(class_2561.method_43471("message.tvd-vampires.transition_fallen"))
        return true
    }

    /**
     * Does anything only for a risen player. It moves the infusion sire into the permanent sire
     * fields, then calls makeVampire. A non-ancient sire leaves the level unchanged, while an
     * ancient one lifts level 3 to 8 and leaves 10 at 10.
     */
    fun onFed(player: class_3222) {
        val data = Vampirism.data(player)
        if (data.transition != VampireData.TRANSITION_RISEN) return
        data.transition = 0
        data.sireName = data.infusionSire
        data.sireUuid = data.infusionSireUuid
        data.turnedAtDay = VampireData.NOT_TURNED
        // an ancient sire's blood starts the new vampire at level 8 or higher
        if (data.infusionSireAncient) data.level = max(data.level, 8)
        Vampirism.makeVampire(player)
        // Progeny are recorded on the sire only if the sire is online at this moment.
        data.sireUuid?.let { uuid ->
            val sire = player.field_13995.method_3760().method_14602(uuid)
            if (sire != null) Vampirism.data(sire).progeny[player.method_5667()] = player.method_7334().name
        }
        ModSounds.play(player, ModSounds.TURNED, 1f)
        player.method_43496(class_2561.method_43471("message.tvd-vampires.transition_complete"))
    }

    fun register() {
        // One handler drives shares, bottling, heals and transitions.
        ServerTickEvents.END_SERVER_TICK.register { tick(it) }

        // Handles a server player using another server player who is offering. It acts only for
        // hand field_5808, and returns class_1269.field_5811 for every case it ignores.
        UseEntityCallback.EVENT.register(UseEntityCallback { player, world, hand, entity, _ ->
            if (world.field_9236) return@UseEntityCallback class_1269.field_5811
            if (player !is class_3222 || entity !is class_3222) return@UseEntityCallback class_1269.field_5811
            if (hand != class_1268.field_5808) return@UseEntityCallback class_1269.field_5811
            // The flag is set by shareBlood with a null target.
            if (!Vampirism.data(entity).offering) return@UseEntityCallback class_1269.field_5811
            if (Vampirism.isVampire(player)) {
                VampireAbilities.message(player, "vampire_blood_useless")
                return@UseEntityCallback class_1269.field_5814
            }

            val now = entity.field_13995.method_3780()
            // The fallback of Int.MIN_VALUE / 2 lets a first drink pass without overflowing when
            // the cooldown is added.
            if ((lastDrinks[player.method_5667()] ?: (Int.MIN_VALUE / 2)) + DRINK_COOLDOWN > now) {
                return@UseEntityCallback class_1269.field_5814
            }

            // The wrist is lowered once the vampire can no longer pay for a drink.
            if (entity.method_7344().method_7586() < BLOOD_COST) {
                stopOffering(entity)
                VampireAbilities.message(entity, "not_enough_blood")
                return@UseEntityCallback class_1269.field_5814
            }
            // The drink time is recorded only once the drink will go ahead, after every refusal
            // check.
            lastDrinks[player.method_5667()] = now
            payBlood(entity)
            infuse(player, entity)
            entity.method_7353(
                class_2561.method_43469("message.tvd-vampires.wrist_drunk", player.method_5476()), true
            )
            class_1269.field_5812
        })
    }

    /**
     * Order per tick: shares, bottling, offering dust, player heals and transitions, cooldown
     * pruning, then mob heals.
     */
    private fun tick(server: MinecraftServer) {
        val now = server.method_3780()

        for ((uuid, share) in shares.entries.toList()) {
            val vampire = server.method_3760().method_14602(uuid)
            val target = share.target
            // Death, distance, the vampire going offline or being unable to act all end the share
            // before completion, so no blood is paid.
            if (vampire == null || !vampire.method_5805() || !target.method_5805() || vampire.method_5739(target) > SHARE_RANGE ||
                VampireConditions.cannotAct(vampire)
            ) {
                endShare(uuid, share)
                continue
            }
            // sharing blood costs the vampire exhaustion every tick
            vampire.method_7322(VampireConditions.BLEEDING_EXHAUSTION)
            // non-player targets are held in place while they drink
            if (target !is class_1657) VampireAbilities.pin(vampire, target, false, 0.15)
            // A share started at tick 1000 completes at 1030. endShare runs first, so the target
            // is unfrozen before payment and infusion.
            if (now - share.start >= SHARE_TICKS) {
                endShare(uuid, share)
                payBlood(vampire)
                infuse(target, vampire)
                vampire.method_7353(
                    class_2561.method_43469("message.tvd-vampires.shared_blood", target.method_5476()), true
                )
            }
        }

        tickBottling(server, now)

        // an offered wrist shows a trace of blood dust
        if (now % 5 == 0) {
            // Every five ticks, one dust particle per offering player.
            for (player in server.method_3760().method_14571()) {
                if (!Vampirism.data(player).offering) continue
                player.method_51469().method_14199(
                    class_2390.field_11188,
                    player.method_23317(), player.method_23323(0.55), player.method_23321(), 1, 0.3, 0.05, 0.3, 0.0
                )
            }
        }

        for (player in server.method_3760().method_14571()) {
            val data = Vampirism.data(player)

            // Gated on the server tick count every 20 ticks, while the window is measured in world
            // time.
            if (now % 20 == 0 && player.method_37908().method_8510() < data.infusionUntil) {
                player.method_6025(data.infusionHealPerSecond)
            }

            // Runs for every online player, not only those in transition.
            tickTransition(player, data)
        }

        // Pruned only past 64 entries, and only entries whose cooldown has expired.
        if (lastDrinks.size > 64) lastDrinks.values.removeIf { it + DRINK_COOLDOWN < now }

        if (now % 20 == 0 && mobInfusions.isNotEmpty()) {
            val iterator = mobInfusions.iterator()
            while (iterator.hasNext()) {
                val (uuid, infusion) = iterator.next()
                // Each mob is looked up across all worlds once a second; a mob that cannot be
                // found loses its entry.
                val mob = server.method_3738().firstNotNullOfOrNull { it.method_14190(uuid) } as? class_1309
                if (mob == null || !mob.method_5805() || now >= infusion.until) {
                    iterator.remove()
                    continue
                }
                mob.method_6025(infusion.healPerSecond)
            }
        }
    }

    private fun endShare(id: UUID, share: Share) {
        shares.remove(id)
        if (share.target !is class_1657) BloodFeeding.unfreeze(share.target)
    }

    /**
     * Fallen turns to risen at its deadline with health set to method_6063's value. Risen waits
     * for onFed and kills at its own deadline. drinkBottle enters risen directly.
     */
    private fun tickTransition(player: class_3222, data: VampireData) {
        val now = player.method_37908().method_8510()
        when (data.transition) {
            VampireData.TRANSITION_FALLEN -> {
                if (now >= data.transitionDeadline) {
                    data.transition = VampireData.TRANSITION_RISEN
                    data.transitionDeadline = now + RISEN_TICKS
                    player.method_6033(player.method_6063())
                    player.method_43496(class_2561.method_43471("message.tvd-vampires.transition_risen"))
                    ModSounds.play(player, ModSounds.TRANSITION_RISE, 1f, 1f, 0.8)
                }
            }
            VampireData.TRANSITION_RISEN -> {
                // With 400 ticks left the reminder shows 20 seconds.
                val left = data.transitionDeadline - now
                // remind the risen player every ten seconds how long is left to feed
                if (left % 200 == 0L && left > 0) {
                    player.method_7353(
                        class_2561.method_43469("message.tvd-vampires.transition_hunger", left / 20), true
                    )
                }
                if (left <= 0) {
                    // Cleared before the damage, so this kill is not caught by the fallen-state
                    // branch of tryStartTransition.
                    data.transition = 0
                    player.method_5643(VampireCombat.source(player, VampireCombat.FAILED_TRANSITION), Float.MAX_VALUE)
                }
            }
        }
    }
}
