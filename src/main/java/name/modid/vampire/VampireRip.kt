package name.modid.vampire

import java.util.UUID
import name.modid.TvdVampires
import name.modid.item.BrokenOffItem
import name.modid.item.HeartItem
import name.modid.item.ModItems
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.fabricmc.fabric.api.networking.v1.PlayerLookup
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_1268
import net.minecraft.class_1294
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1422
import net.minecraft.class_1547
import net.minecraft.class_1642
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2246
import net.minecraft.class_2388
import net.minecraft.class_2390
import net.minecraft.class_2392
import net.minecraft.class_2398
import net.minecraft.class_243
import net.minecraft.class_2960
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3417
import net.minecraft.class_3419
import net.minecraft.class_8043
import net.minecraft.server.MinecraftServer

/**
 * Heart rip: a timed grab in which the vampire pierces the victim's chest at [PIERCE_TICK] and
 * tears it open at [RIP_TICK]. Depending on the target and the power ratio the result is the
 * heart itself, a rib, a chunk of iron, or a killing tear; victims that are too strong repel it.
 * A victim whose heart is taken stays frozen for [HEARTLESS_TICKS] and then dies.
 */
object VampireRip {
    /** Total interaction length in server ticks. */
    const val DURATION = 32
    /** Tick at which the chest is pierced. */
    const val PIERCE_TICK = 10
    /** Tick at which the chest is torn open. */
    const val RIP_TICK = 20
    /** Ticks after [RIP_TICK] before the victim is released. */
    const val RELEASE_AFTER_RIP = 3
    /** Ticks spent devouring a heart that did not go into the main hand. */
    const val DEVOUR_TICKS = 10
    /** Ticks a heartless victim lives on before it dies. */
    const val HEARTLESS_TICKS = 50

    /** Rip outcome codes, sent to the client with the action. */
    const val OUTCOME_HEART = 0
    /**
     * These values travel to the client with the action and must keep their numbers.
     */
    const val OUTCOME_RIB = 1
    const val OUTCOME_IRON = 2
    const val OUTCOME_SHULKER = 3
    /** Below this power ratio, or on a sleeping victim, the heart itself can be torn out. */
    private const val HEART_RATIO = 0.5f

    /**
     * At or above this power ratio an awake victim repels the rip.
     */
    private const val REPEL_RATIO = 0.7f

    /** S2C packet marking a victim as ribless on the client. */
    val RIBLESS_PACKET: class_2960 = TvdVampires.id("ribless")
    /** Entity tag for the same flag. */
    const val TAG_RIBLESS = "tvd.ribless"

    /** Entity types that can never be ripped. */
    private val UNTOUCHABLE: Set<class_1299<*>> = setOf(class_1299.field_6119, class_1299.field_6116)
    /** Skeletons always yield a rib, with a bone burst instead of blood. */
    private val SKELETONS: Set<class_1299<out class_1547>> = setOf(
        class_1299.field_6137,
        class_1299.field_6098,
        class_1299.field_6076,
    )
    /**
     * Keyed by the vampire's UUID, so each vampire has at most one rip; a new entry replaces the
     * old.
     */
    private val rips = HashMap<UUID, Rip>()
    /**
     * Keyed by the victim's UUID.
     */
    private val heartless = HashMap<UUID, Heartless>()

    /** Whether [entity]'s heart has been torn out and it is waiting to die. */
    @JvmStatic
    fun isHeartless(entity: class_1309): Boolean = entity.method_5667() in heartless

    /** A victim whose heart is gone; it dies at server tick [dies]. */
    private class Heartless(
        val victim: class_1309,
        val vampire: UUID,
        val dies: Int,
    )

    /**
     * One active rip. start is the server tick of use; outcome, behind and sleeping are fixed at
     * that moment.
     */
    private class Rip(
        val victim: class_1309,
        val outcome: Int,
        val behind: Boolean,
        val sleeping: Boolean,
        val start: Int,
    ) {
        /**
         * Set once at RIP_TICK + RELEASE_AFTER_RIP; after that the victim is no longer pinned.
         */
        var released: Boolean = false
        /** The heart being devoured because the main hand was not free. */
        var devouring: class_1799 = class_1799.field_8037
    }

    fun register() {
        ServerTickEvents.END_SERVER_TICK.register(::tick)
    }

    fun isActive(player: class_1657): Boolean = player.method_5667() in rips

    /**
     * Starts a rip on [victim]. Returns whether the ability was used; a repelled rip counts as
     * used.
     */
    fun use(vampire: class_3222, victim: class_1309): Boolean {
        // Each failed check returns false, so the ability is not counted as used.
        if (Vampirism.data(vampire).level < VampireStats.HEART_RIP_LEVEL) {
            VampireAbilities.message(vampire, "heart_rip_level", VampireStats.HEART_RIP_LEVEL)
            return false
        }
        if (Vampirism.hasState(vampire, VampireStates.DESICCATED)) {
            VampireAbilities.message(vampire, "too_weak_desiccated")
            return false
        }
        if (victim is class_1422) {
            VampireAbilities.message(vampire, "cant_rip_fish")
            return false
        }
        if (victim.method_5864() in UNTOUCHABLE) {
            VampireAbilities.message(vampire, "cant_rip")
            return false
        }
        // Already held by a feeding.
        if (BloodFeeding.isHeld(victim)) {
            VampireAbilities.message(vampire, "cannot_feed")
            return false
        }
        val ratio = VampirePower.ratio(vampire, victim)
        val sleeping = victim.method_6113()
        // Branch order matters. The method_5864() check for field_6109 comes before the repel
        // test, so that type is never repelled. Sleeping victims are never repelled either. The
        // repel test runs before the field_6147 and skeleton checks, so a strong, awake victim of
        // those types still pushes the vampire off.
        val outcome = when {
            victim.method_5864() == class_1299.field_6109 -> OUTCOME_SHULKER
            // Returning from inside the when skips storing a Rip, so no freeze or action follows,
            // yet the use still counts.
            ratio >= REPEL_RATIO && !sleeping -> {
                repelled(vampire, victim)
                return true
            }
            victim.method_5864() == class_1299.field_6147 -> OUTCOME_IRON
            victim.method_5864() in SKELETONS -> OUTCOME_RIB
            ratio < HEART_RATIO || sleeping -> OUTCOME_HEART
            else -> OUTCOME_RIB
        }
        // Behind is only computed for awake victims; a sleeping victim never gets FLAG_BEHIND.
        val behind = !sleeping && VampireAbilities.isBehind(vampire, victim)
        rips[vampire.method_5667()] = Rip(victim, outcome, behind, sleeping, vampire.field_13995.method_3780())
        // Frozen from the start. Unfreezing happens at release, at finish, or in tickHeartless for
        // heartless victims.
        BloodFeeding.freeze(victim)
        ArrowCatching.dropHeld(vampire)
        var flags = if (behind) VampireAbilities.FLAG_BEHIND else 0
        if (sleeping) flags = flags or VampireAbilities.FLAG_SLEEPING
        VampireAbilities.sendAction(vampire, victim, VampireAbilities.ACTION_HEART_RIP, outcome, flags)
        return true
    }

    /**
     * The victim is too strong: the vampire is knocked back and slowed, the victim swings, and
     * everyone gets the shove action.
     */
    private fun repelled(vampire: class_3222, victim: class_1309) {
        val away = class_243(vampire.method_23317() - victim.method_23317(), 0.0, vampire.method_23321() - victim.method_23321())
        // The knockback is skipped when the two stand within 0.01 blocks horizontally, because the
        // direction would be undefined.
        if (away.method_1027() > 1.0e-4) {
            vampire.method_6005(1.6, -away.field_1352, -away.field_1350)
            vampire.method_18799(vampire.method_18798().method_1031(0.0, 0.35, 0.0))
            vampire.field_6037 = true
        }
        // Effect lasts 50 ticks at amplifier 2.
        vampire.method_6092(ModEffects.quiet(class_1294.field_5909, 50, 2))
        victim.method_23667(class_1268.field_5808, true) // the victim swings back
        ModSounds.play(vampire, ModSounds.SHOVE, 1.2f, 0.75f, 0.6, class_3419.field_15251)
        VampireAbilities.sendAction(vampire, victim, VampireAbilities.ACTION_REPELLED)
        VampireAbilities.message(vampire, "rip_repelled", victim.method_5476())
    }

    private fun tick(server: MinecraftServer) {
        tickHeartless(server)
        // This returns only after tickHeartless, so heartless victims keep dying after every rip
        // has ended.
        if (rips.isEmpty()) return
        val now = server.method_3780()
        // Iterate over a copy, because finish removes entries from rips inside this loop.
        for ((id, rip) in rips.entries.toList()) {
            val vampire = server.method_3760().method_14602(id)
            val victim = rip.victim
            // A vampire that is gone, dead or unable to act ends the rip at once. Its victim is
            // unfrozen unless heartless.
            if (vampire == null || !vampire.method_5805() || VampireConditions.cannotAct(vampire)) {
                rip.finish(id)
                continue
            }
            val t = now - rip.start
            if (victim.method_5805() && !rip.released && !rip.sleeping) {
                // Sleeping victims are not pinned. The pin is 0.25 before the pierce and 0.10
                // after it. Pinning stops once released.
                VampireAbilities.pin(vampire, victim, rip.behind, if (t < PIERCE_TICK) 0.25 else 0.10)
            }
            // Each step matches one exact tick offset, so it fires once: pierce at 10, tear at 20,
            // release at 23.
            when (t) {
                PIERCE_TICK -> pierce(vampire, victim)
                // If the victim died before tick 20, no outcome is applied, but the rip still runs
                // until DURATION.
                RIP_TICK -> if (victim.method_5805()) tear(vampire, victim, rip)
                RIP_TICK + RELEASE_AFTER_RIP -> if (!rip.released) {
                    rip.released = true
                    // A heartless victim stays frozen here; tickHeartless lets it go when it dies
                    // or is removed.
                    if (!isHeartless(victim)) BloodFeeding.unfreeze(victim)
                }
            }
            // Devouring starts at t = 21, one tick after the tear. With DEVOUR_TICKS = 10 the
            // heart is applied at t = 30, before finish at 32. If DEVOUR_TICKS rose above DURATION
            // - RIP_TICK (12), the heart would go to the inventory uneaten.
            if (!rip.devouring.method_7960() && t > RIP_TICK) devour(vampire, rip, t - RIP_TICK)
            if (t >= DURATION) rip.finish(id)
        }
    }

    /** Closes a rip: the victim is let go; whatever the vampire was still eating goes to its inventory. */
    private fun Rip.finish(id: UUID) {
        rips.remove(id)
        // A heartless victim stays frozen; tickHeartless unfreezes it when that ends.
        if (!isHeartless(victim)) BloodFeeding.unfreeze(victim)
        if (!devouring.method_7960()) {
            // The vampire is looked up by id, so nothing is given if it is no longer in the player
            // list.
            victim.method_5682()?.method_3760()?.method_14602(id)?.give(devouring)
        }
        // Cleared so a second finish cannot hand the heart out again.
        devouring = class_1799.field_8037
    }

    /** Eats the heart in [Rip.devouring] over [DEVOUR_TICKS] ticks, then applies it. */
    private fun devour(vampire: class_3222, rip: Rip, ticksSinceRip: Int) {
        val level = vampire.method_51469()
        val stack = rip.devouring
        // Eating particles and sound every third tick
        if (ticksSinceRip % 3 == 0 && ticksSinceRip < DEVOUR_TICKS) {
            val look = vampire.method_5720()
            level.method_14199(
                class_2392(class_2398.field_11218, stack), vampire.method_23317() + look.field_1352 * 0.35, vampire.method_23320() - 0.2,
                vampire.method_23321() + look.field_1350 * 0.35, 8, 0.08, 0.08, 0.08, 0.06,
            )
            level.method_43128(null, vampire.method_23317(), vampire.method_23320(), vampire.method_23321(), class_3417.field_20614, class_3419.field_15248, 0.9f, 0.75f + level.field_9229.method_43057() * 0.2f)
        }
        if (ticksSinceRip < DEVOUR_TICKS) return
        // Cleared before the heart is applied, so the effect cannot run twice.
        rip.devouring = class_1799.field_8037
        (stack.method_7909() as? HeartItem)?.method_7861(stack, level, vampire)
        level.method_43128(null, vampire.method_23317(), vampire.method_23320(), vampire.method_23321(), class_3417.field_19149, class_3419.field_15248, 0.6f, 0.8f)
        // Stealthy vampires show no blood at the mouth.
        if (!BloodFeeding.stealthy(vampire)) {
            VampireAbilities.sendAction(vampire, rip.victim, VampireAbilities.ACTION_MOUTH_BLOOD)
        }
    }

    /** Chest position of [victim], lower when it lies asleep. */
    private fun chest(victim: class_1309): class_243 = if (victim.method_6113())
        /**
         * Sleeping bodies lie flat, so the chest is taken 0.3 above the feet.
         */
        class_243(victim.method_23317(), victim.method_23318() + 0.3, victim.method_23321())
    else
        class_243(victim.method_23317(), victim.method_23323(0.6), victim.method_23321())

    /**
     * Heartless victims: held in place (they may only fall), dripping blood every fourth tick,
     * and killed once their time is up. Dead or removed victims are dropped and unfrozen.
     */
    private fun tickHeartless(server: MinecraftServer) {
        if (heartless.isEmpty()) return
        val now = server.method_3780()
        for ((id, h) in heartless.entries.toList()) {
            val victim = h.victim
            // Dead or removed victims leave the map and are unfrozen, so they do not linger
            // frozen.
            if (!victim.method_5805() || victim.method_31481()) {
                heartless.remove(id)
                BloodFeeding.unfreeze(victim)
                continue
            }
            // Horizontal motion is zeroed and upward motion clamped to 0, so the victim can only
            // fall.
            victim.method_18799(class_243(0.0, victim.method_18798().field_1351.coerceAtMost(0.0), 0.0))
            victim.field_6037 = true
            // This uses the global server tick, so every heartless victim drips on the same ticks.
            if (now % 4 == 0) {
                val chest = chest(victim)
                Blood.dust(victim)?.let {
                    (victim.method_37908() as? class_3218)?.method_14199(it, chest.field_1352, chest.field_1351 - 0.1, chest.field_1350, 4, 0.12, 0.05, 0.12, 0.0)
                }
            }
            if (now >= h.dies) {
                heartless.remove(id)
                BloodFeeding.unfreeze(victim)
                // Float.MAX_VALUE damage makes the hit lethal. The attacker is looked up by UUID
                // and is null if that player is offline.
                victim.method_5643(VampireCombat.source(victim, VampireCombat.HEART_RIP, server.method_3760().method_14602(h.vampire)), Float.MAX_VALUE)
            }
        }
    }

    /** The pierce: hurt animation, sound and blood at the chest. */
    private fun pierce(vampire: class_3222, victim: class_1309) {
        val level = vampire.method_51469()
        val chest = chest(victim)
        level.method_14178().method_18751(victim, class_8043(victim))
        ModSounds.play(level, chest.field_1352, chest.field_1351, chest.field_1350, ModSounds.HEART_PIERCE, 1.2f)
        Blood.dust(victim)?.let { level.method_14199(it, chest.field_1352, chest.field_1351, chest.field_1350, 15, 0.15, 0.15, 0.15, 0.0) }
    }

    /** The tear, per outcome. */
    private fun tear(vampire: class_3222, victim: class_1309, rip: Rip) {
        val outcome = rip.outcome
        val level = vampire.method_51469()
        val chest = chest(victim)
        ModSounds.play(level, chest.field_1352, chest.field_1351, chest.field_1350, when (outcome) {
            OUTCOME_RIB -> ModSounds.RIB_RIP
            OUTCOME_IRON -> ModSounds.IRON_SHATTER
            else -> ModSounds.HEART_TEAR
        }, 1.2f)
        when (outcome) {
            OUTCOME_HEART -> {
                // The heart goes into a free main hand, otherwise it is devoured
                val heart = victim.heartOf()
                // A plain heart bursts 60 block particles and 30 dust; any other kind gives 40 and
                // 20.
                victim.bloodBurst(vampire, chest, if (heart.method_7909() == ModItems.HEART) 60 else 40)
                // The heart goes to the hand only if the main hand is empty. Otherwise it is
                // devoured, and any leftover goes to the inventory at finish.
                if (vampire.method_6047().method_7960()) {
                    vampire.method_6122(class_1268.field_5808, heart)
                } else {
                    rip.devouring = heart
                }
                // The victim dies after HEARTLESS_TICKS
                heartless[victim.method_5667()] = Heartless(victim, vampire.method_5667(), vampire.field_13995.method_3780() + HEARTLESS_TICKS)
                BloodFeeding.freeze(victim)
            }
            OUTCOME_RIB -> {
                val skeleton = victim.method_5864() in SKELETONS
                if (skeleton) {
                    val bone = if (victim.method_5864() == class_1299.field_6076) class_1802.field_8713 else class_1802.field_8606
                    level.method_14199(
                        class_2392(class_2398.field_11218, class_1799(bone)),
                        chest.field_1352, chest.field_1351, chest.field_1350, 20, 0.2, 0.2, 0.2, 0.1,
                    )
                    level.method_43128(
                        null, chest.field_1352, chest.field_1351, chest.field_1350,
                        class_3417.field_15069, class_3419.field_15251, 1.0f, 0.6f,
                    )
                    // The flag is stored on the entity and also broadcast, so clients already
                    // tracking it update now.
                    victim.method_5780(TAG_RIBLESS)
                    broadcastRibless(victim)
                } else {
                    victim.bloodBurst(vampire, chest, 30)
                }
                vampire.giveToHand(BrokenOffItem.rib(victim))
                // Damage is 0.15 times method_6063(); a value of 20 gives 3.
                victim.method_5643(vampire.method_48923().method_48802(vampire), victim.method_6063() * 0.15f)
                victim.method_6092(ModEffects.quiet(ModEffects.BROKEN_RIBS, 200))
                VampireAbilities.message(vampire, "rib_ripped", victim.method_5476())
            }
            OUTCOME_IRON -> {
                level.method_14199(
                    class_2388(class_2398.field_11217, class_2246.field_10085.method_9564()),
                    chest.field_1352, chest.field_1351, chest.field_1350, 40, 0.3, 0.3, 0.3, 0.15,
                )
                level.method_43128(
                    null, chest.field_1352, chest.field_1351, chest.field_1350,
                    class_3417.field_21076, class_3419.field_15254, 1.2f, 0.8f,
                )
                vampire.giveToHand(class_1799(ModItems.IRON_CHUNK))
                // Damage is 0.25 times method_6063(); a value of 20 gives 5.
                victim.method_5643(vampire.method_48923().method_48802(vampire), victim.method_6063() * 0.25f)
                victim.method_6092(ModEffects.quiet(class_1294.field_5909, 100, 1))
            }
            OUTCOME_SHULKER -> {
                level.method_14199(
                    class_2392(class_2398.field_11218, class_1799(class_1802.field_8815)),
                    chest.field_1352, chest.field_1351, chest.field_1350, 30, 0.2, 0.2, 0.2, 0.12,
                )
                level.method_43128(
                    null, chest.field_1352, chest.field_1351, chest.field_1350,
                    class_3417.field_15135, class_3419.field_15251, 1.2f, 0.5f,
                )
                level.method_43128(
                    null, chest.field_1352, chest.field_1351, chest.field_1350,
                    class_3417.field_15109, class_3419.field_15251, 1.2f, 0.6f,
                )
                // Shulker outcome always kills outright with Float.MAX_VALUE damage.
                victim.method_5643(VampireCombat.source(victim, VampireCombat.HEART_RIP, vampire), Float.MAX_VALUE)
            }
        }
    }

    /**
     * The heart stack torn from this body; its blood amount depends on the kind of heart and the
     * body's remaining blood.
     */
    private fun class_1309.heartOf(): class_1799 {
        val type = method_5864()
        val item = heartItem(type, this)
        // Rotten heart: blood * 0.4 + 1, e.g. blood 10 gives 5. Creeper heart: always 6. Others:
        // blood + 2, e.g. blood 10 gives 12.
        val ration = if (item == ModItems.ROTTEN_HEART) Blood.get(this) * 0.4f + 1.0f
            else if (item == ModItems.CREEPER_HEART) 6.0f
            else Blood.get(this) + 2.0f

        return HeartItem.create(item, ration, method_37908().method_8510(), method_5476(), BloodQuality.sourceOf(this))
    }

    /** The heart item a body of [type] gives up: a rotten heart for zombies, else by type. */
    fun heartItem(type: class_1299<*>, victim: class_1309? = null): class_1792 = when {
        // This check ignores type, so it wins over every type branch. With victim left null it
        // never matches, so a type-only lookup never yields a rotten heart.
        victim is class_1642 -> ModItems.ROTTEN_HEART
        type == class_1299.field_6079 || type == class_1299.field_6084 -> ModItems.SPIDER_HEART
        type == class_1299.field_6091 -> ModItems.ENDER_HEART
        type == class_1299.field_6046 -> ModItems.CREEPER_HEART
        else -> ModItems.HEART
    }

    /** Burst of block and dust particles, coloured by the kind of heart. */
    private fun class_1309.bloodBurst(vampire: class_3222, at: class_243, amount: Int) {
        val level = vampire.method_51469()
        val type = method_5864()
        val item = heartItem(type, this)
        val (block, colour) = when {
            item == ModItems.SPIDER_HEART -> class_2246.field_10030 to class_243(0.25, 0.32, 0.05)
            item == ModItems.ENDER_HEART -> class_2246.field_22423 to class_243(0.45, 0.05, 0.6)
            item == ModItems.CREEPER_HEART -> class_2246.field_28681 to class_243(0.2, 0.5, 0.1)
            item == ModItems.ROTTEN_HEART -> class_2246.field_10541 to class_243(0.3, 0.12, 0.05)
            else -> class_2246.field_10002 to class_243(0.55, 0.0, 0.03)
        }
        level.method_14199(
            class_2388(class_2398.field_11217, block.method_9564()),
            at.field_1352, at.field_1351, at.field_1350, amount, 0.25, 0.25, 0.25, 0.25,
        )
        level.method_14199(
            class_2390(colour.method_46409(), 1.6f),
            at.field_1352, at.field_1351, at.field_1350, amount / 2, 0.35, 0.3, 0.35, 0.0,
        )
    }

    /** Puts [stack] in the inventory, dropping it if there is no room. */
    private fun class_3222.give(stack: class_1799) {
        if (!method_31548().method_7394(stack)) {
            method_7328(stack, false)
        }
    }

    /**
     * Main hand if it is empty, otherwise the inventory, dropping when full.
     */
    private fun class_3222.giveToHand(stack: class_1799) {
        if (method_6047().method_7960()) {
            method_6122(class_1268.field_5808, stack)
        } else {
            give(stack)
        }
    }

    /** Sends the ribless flag for [victim] to every player tracking it. */
    fun broadcastRibless(victim: class_1309) {
        for (player in PlayerLookup.tracking(victim)) sendRibless(player, victim)
    }

    /** Sends the ribless flag for [victim] to one client. */
    fun sendRibless(receiver: class_3222, victim: class_1309) {
        // The payload is only the id from method_5628().
        ServerPlayNetworking.send(receiver, RIBLESS_PACKET, PacketByteBufs.create().method_10804(victim.method_5628()))
    }

}
