package name.modid.vampire

import java.util.UUID

import kotlin.math.atan2
import kotlin.math.sqrt

import name.modid.item.ModItems

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.fabricmc.fabric.api.event.player.UseEntityCallback
import net.fabricmc.fabric.api.event.player.UseItemCallback
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1271
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_2246
import net.minecraft.class_2388
import net.minecraft.class_2398
import net.minecraft.class_2561
import net.minecraft.class_2709
import net.minecraft.class_3222
import net.minecraft.class_8043
import net.minecraft.server.MinecraftServer

/**
 * Stakes: staking a vampire from the front or from behind, self-staking,
 * pulling a stake out, and a vampire's counter against an attacker behind her.
 *
 * A staked vampire dies once her tier's stake time runs out, unless another
 * player pulls the stake out (right-click).
 */
object VampireStakes {

    /** A vampire must be at or below this fraction of max health to be staked from the front. */
    private const val FINISHER_HEALTH_FRACTION = 0.25f

    /** A back-stab on a vampire above this fraction of max health only knocks her down to it. */
    private const val BACK_STAB_KILL_FRACTION = 0.5f

    /** Ticks an attacker is pinned while a counter-stake plays out. */
    const val COUNTER_TICKS = 8

    /** A pending counter-stake against [target], keyed by the countering vampire. */
    private class Stab(val target: class_1309, val outcome: Int, val start: Int)

    private val counters = HashMap<UUID, Stab>()

    fun register() {
        UseEntityCallback.EVENT.register { player, world, hand, entity, _ ->
            if (world.field_9236 || player !is class_3222 ||
                entity !is class_3222 || hand != class_1268.field_5808
            ) {
                return@register class_1269.field_5811
            }
            onRightClick(player, entity)
        }

        // Sneak + right-click with a stake: a vampire stakes herself.
        UseItemCallback.EVENT.register { player, world, hand ->
            val stack = player.method_5998(hand)
            // Returning pass leaves the use to other handlers when the stake, sneak or vampire
            // check fails.
            if (!stack.method_31574(ModItems.STAKE) || !player.method_5715() ||
                !Vampirism.isVampire(player)
            ) {
                return@register class_1271.method_22430(stack)
            }
            if (!world.field_9236 && player is class_3222 &&
                !isStaked(player) && !VampireConditions.cannotAct(player)
            ) {
                stakeSelf(player, stack)
            }
            // Once those checks pass, the use is consumed on both sides, even when the server
            // guard skips the stake.
            class_1271.method_22427(stack)
        }

        ServerTickEvents.END_SERVER_TICK.register(::tick)
    }

    /**
     * A deadline of 0 means not staked; pullOut and tick both reset it to 0.
     */
    fun isStaked(player: class_1657): Boolean = Vampirism.data(player).stakedDeadline > 0

    fun isStabbing(player: class_1657): Boolean = counters.containsKey(player.method_5667())

    // --- the spike -----------------------------------------------------------

    private fun onRightClick(player: class_3222, target: class_3222): class_1269 {
        val data = Vampirism.data(target)

        // Another player pulls the stake out of a staked vampire.
        if (data.stakedDeadline > 0) {
            // A staked vampire cannot pull out her own stake, and any click on her never reaches
            // the staking code below.
            if (player != target && !VampireConditions.cannotAct(player)) {
                pullOut(player, target)
                return class_1269.field_5812
            }
            return class_1269.field_5814
        }

        // Vampire victim + a stake in hand from here.
        if (player.method_6047().method_31574(ModItems.STAKE) && Vampirism.isVampire(target)) {
            val stack = player.method_6047()
            // Back-stabs skip the front health check; their own threshold is in backStab.
            if (VampireAbilities.isBehind(player, target)) {
                // A weakling attacking from behind may be countered instead.
                if (VampireCombat.isWeakling(target, player) &&
                    counterFromBehind(target, player)
                ) {
                    return class_1269.field_5812
                }
                backStab(player, target, stack)
                return class_1269.field_5812
            }
            // From the front: only on a badly wounded vampire.
            if (target.method_6032() > target.method_6063() * FINISHER_HEALTH_FRACTION) {
                VampireAbilities.message(player, "stake_not_weak")
                return class_1269.field_5814
            }
            stake(player, target, stack, false)
            staker(player, target)
            return class_1269.field_5812
        }
        return class_1269.field_5811
    }

    /** Back-stab: above half health the vampire is knocked down to half; otherwise she is staked. */
    private fun backStab(staker: class_3222, vampire: class_3222, stack: class_1799) {
        val level = vampire.method_51469()
        staker.method_23667(class_1268.field_5808, true)
        // With max 20, a vampire at 14 drops to 10 and is not staked; at 10 or below she is
        // staked.
        if (vampire.method_6032() > vampire.method_6063() * BACK_STAB_KILL_FRACTION) {
            vampire.method_6033(vampire.method_6063() * BACK_STAB_KILL_FRACTION)
            vampire.field_6037 = true
            level.method_14178().method_18751(vampire, class_8043(vampire))
            ModSounds.play(vampire, ModSounds.STAKE_HIT, 1f, 1.1f, 0.65)
            level.method_14199(
                class_2388(class_2398.field_11217, class_2246.field_10002.method_9564()),
                vampire.method_23317(), vampire.method_23323(0.65), vampire.method_23321(), 15, 0.2, 0.2, 0.2, 0.1,
            )
            if (!staker.method_31549().field_7477) {
                // A back-stab that only wounds costs 4 durability instead of the stake itself,
                // except in creative.
                stack.method_7956(4, staker) { it.method_20236(class_1268.field_5808) }
            }
            VampireAbilities.sendAction(staker, vampire, VampireAbilities.ACTION_BACK_STAB, VampireAbilities.BACK_STAB_MISS)
            VampireAbilities.message(staker, "back_stab_missed", vampire.method_5476())
            vampire.method_7353(class_2561.method_43471("message.tvd-vampires.back_stab_missed_victim"), true)
            return
        }
        stake(staker, vampire, stack, true)
        VampireAbilities.sendAction(staker, vampire, VampireAbilities.ACTION_BACK_STAB, VampireAbilities.BACK_STAB_HEART)
        staker.method_7353(class_2561.method_43469("message.tvd-vampires.staked", vampire.method_5476()), true)
    }

    /** The staker's notice for a front stake that landed. */
    private fun staker(staker: class_3222, vampire: class_3222) {
        staker.method_23667(class_1268.field_5808, true)
        VampireAbilities.sendAction(staker, vampire, VampireAbilities.ACTION_STAKE)
        staker.method_7353(class_2561.method_43469("message.tvd-vampires.staked", vampire.method_5476()), true)
    }

    /**
     * Put a stake in [vampire]; start the bleed-out death clock.
     */
    fun stake(
        staker: class_1309?,
        vampire: class_3222,
        stack: class_1799?,
        fromBehind: Boolean,
    ) {
        val data = Vampirism.data(vampire)
        // The deadline is an absolute server tick: staked at tick 1000 with stakeSeconds 30 gives
        // 1000 + 600 = 1600.
        data.stakedDeadline = vampire.field_13995.method_3780() +
            Vampirism.tier(vampire).stakeSeconds * 20
        data.stakedBy = staker?.method_5667()
        data.stakedFromBehind = fromBehind
        // One stake is used up unless the staker is a player in creative; the counter-stake passes
        // a null stack, so it uses none.
        if (stack != null && (staker !is class_1657 || !staker.method_31549().field_7477)) {
            stack.method_7934(1)
        }
        BloodFeeding.releaseAll(vampire)
        ArrowCatching.dropHeld(vampire)
        VampireTurning.stopOffering(vampire)
        val level = vampire.method_51469()
        ModSounds.play(vampire, ModSounds.STAKE_HIT, 1.2f, 1.0f, 0.65)
        level.method_14199(
            class_2388(class_2398.field_11217, class_2246.field_10002.method_9564()),
            vampire.method_23317(), vampire.method_23323(0.65), vampire.method_23321(), 30, 0.2, 0.2, 0.2, 0.15,
        )
        vampire.method_43496(
            class_2561.method_43469("message.tvd-vampires.staked_victim", Vampirism.tier(vampire).stakeSeconds),
        )
    }

    /** A vampire stakes herself. */
    private fun stakeSelf(vampire: class_3222, stack: class_1799) {
        val data = Vampirism.data(vampire)
        // stake() does not touch selfStaked, so the flag is set after it. stakedBy holds her own
        // UUID, which tick turns into a null attacker.
        stake(vampire, vampire, stack, false)
        data.selfStaked = true
        VampireAbilities.sendAction(vampire, vampire, VampireAbilities.ACTION_SELF_STAKE)
    }

    // --- the counter-stake ----------------------------------------------------

    /**
     * A vampire turns on an attacker behind her: she faces him, takes his stake
     * and pins him for [COUNTER_TICKS] ticks before striking back. A vampire
     * attacker gets staked, anyone else is killed.
     *
     * @return whether the counter-stake started.
     */
    fun counterFromBehind(vampire: class_3222, attacker: class_1309): Boolean {
        // Returning false lets the caller go on to an ordinary back-stab.
        if (isStabbing(vampire) || VampireAbilities.isBusy(vampire) || !vampire.method_5805()) {
            return false
        }
        if (VampireConditions.cannotAct(vampire) ||
            Vampirism.hasState(vampire, VampireStates.DESICCATED or VampireStates.HELD)
        ) return false
        // The outcome is fixed when the counter starts: a vampire player gets the heart, anyone
        // else the temple.
        val outcome = if (attacker is class_1657 && Vampirism.isVampire(attacker)) VampireAbilities.COUNTER_HEART else VampireAbilities.COUNTER_TEMPLE
        val dx = attacker.method_23317() - vampire.method_23317()
        val dz = attacker.method_23321() - vampire.method_23321()
        val dy = attacker.method_23320() - vampire.method_23320()
        // atan2 measures from +x, so 90 is subtracted: an attacker straight along +z (dx 0, dz 1)
        // gives yaw 0.
        val yaw = (Math.toDegrees(atan2(dz, dx)) - 90).toFloat()
        // An attacker above gives negative pitch: dy 1 over a horizontal distance of 1 gives -45.
        val pitch = (-Math.toDegrees(atan2(dy, sqrt(dx * dx + dz * dz)))).toFloat()
        vampire.field_13987.method_14360(
            0.0, 0.0, 0.0, yaw, pitch,
            setOf(class_2709.field_12400, class_2709.field_12398, class_2709.field_12403),
        )
        vampire.field_6241 = yaw
        vampire.field_6283 = yaw
        // The attacker loses the stake (unless in creative).
        val held = attacker.method_6047()
        // Only a held stake is taken, and never from a player in creative.
        if (held.method_31574(ModItems.STAKE) &&
            !(attacker is class_1657 && attacker.method_31549().field_7477)
        ) {
            held.method_7934(1)
        }
        // Freeze the attacker until the counter lands.
        BloodFeeding.freeze(attacker)
        // Only one pending counter per vampire, keyed by her UUID; isStabbing reads this map.
        counters[vampire.method_5667()] = Stab(attacker, outcome, vampire.field_13995.method_3780())
        ModSounds.play(vampire, ModSounds.SHOVE, 1f, 1.4f, 0.9)
        VampireAbilities.sendAction(vampire, attacker, VampireAbilities.ACTION_COUNTER_STAKE, outcome)
        VampireAbilities.message(vampire, "heard_stake")
        (attacker as? class_3222)?.method_7353(
            class_2561.method_43471("message.tvd-vampires.stake_turned"), true,
        )
        return true
    }

    // --- pulling it out ------------------------------------------------------

    private fun pullOut(rescuer: class_3222, vampire: class_3222) {
        val data = Vampirism.data(vampire)
        data.stakedDeadline = 0
        data.stakedBy = null
        data.stakedFromBehind = false
        data.selfStaked = false
        // The stake goes back into the rescuer's inventory or onto the ground.
        val stake = class_1799(ModItems.STAKE)
        if (!rescuer.method_31548().method_7394(stake)) {
            rescuer.method_7328(stake, false)
        }
        ModSounds.play(vampire, ModSounds.STAKE_PULL, 1f, 1.0f, 0.65)
        vampire.method_7353(
            class_2561.method_43469("message.tvd-vampires.stake_pulled_victim", rescuer.method_5476()),
            true,
        )
        rescuer.method_7353(
            class_2561.method_43469("message.tvd-vampires.stake_pulled", vampire.method_5476()),
            true,
        )
    }

    // --- tick: stake-freeze counters + bleed-out deaths -------------------------

    private fun tick(server: MinecraftServer) {
        val now = server.method_3780()

        // Ongoing counter-stakes: pin the target, then strike once COUNTER_TICKS have passed.
        for (entry in counters.entries.toList()) {
            // Null when the vampire is no longer in the player list.
            val vampire = server.method_3760().method_14602(entry.key)
            val target = entry.value.target
            // The target is unfrozen whenever the counter ends early, so an attacker is never left
            // pinned.
            if (vampire == null || !vampire.method_5805() || !target.method_5805()) {
                counters.remove(entry.key)
                BloodFeeding.unfreeze(target)
                continue
            }
            // With start 100, the target is pinned on ticks 100 to 107 and the strike lands at
            // 108.
            if (now - entry.value.start < COUNTER_TICKS) {
                VampireAbilities.pin(vampire, target, false, 0.1)
                continue
            }
            counters.remove(entry.key)
            BloodFeeding.unfreeze(target)
            val level = vampire.method_51469()
            ModSounds.play(
                level, target.method_23317(), target.method_23320(), target.method_23321(),
                ModSounds.STAKE_HIT, 1.2f,
            )
            level.method_14199(
                class_2388(class_2398.field_11217, class_2246.field_10002.method_9564()),
                target.method_23317(),
                if (entry.value.outcome == VampireAbilities.COUNTER_TEMPLE) target.method_23320() else target.method_23323(0.65),
                target.method_23321(), 25, 0.15, 0.15, 0.15, 0.15,
            )
            // COUNTER_HEART stakes only a target of class_3222; any other target gets the lethal
            // hit.
            if (entry.value.outcome == VampireAbilities.COUNTER_HEART && target is class_3222) {
                stake(vampire, target, null, false)
            } else {
                target.method_5643(
                    VampireCombat.source(target, VampireCombat.TEMPLE_STAKE, vampire),
                    Float.MAX_VALUE,
                )
            }
        }

        // Stakes run their clock out.
        for (vampire in server.method_3760().method_14571()) {
            val data = Vampirism.data(vampire)
            if (data.stakedDeadline <= 0) continue
            if (!vampire.method_5805()) {
                // Dying some other way ends the stake, so she is not staked afterwards.
                data.stakedDeadline = 0
                continue
            }
            if (now >= data.stakedDeadline) {
                // The staker is resolved before stakedBy is cleared. It is null if that player is
                // gone, and the kill then has no attacker.
                val staker = data.stakedBy?.let { server.method_3760().method_14602(it) }
                // The clock is cleared before the damage, so the death is applied only once.
                data.stakedDeadline = 0
                data.stakedBy = null
                vampire.method_5775(class_1799(ModItems.STAKE))
                vampire.method_5643(
                    VampireCombat.source(vampire, VampireCombat.STAKED, if (staker == vampire) null else staker),
                    Float.MAX_VALUE,
                )
            }
        }
    }
}
