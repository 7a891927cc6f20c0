package name.modid.vampire

import java.util.HashMap
import java.util.UUID

import name.modid.TvdVampires

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.fabricmc.fabric.api.networking.v1.PlayerLookup
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_1297
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1310
import net.minecraft.class_1322
import net.minecraft.class_1657
import net.minecraft.class_243
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_3486
import net.minecraft.class_3610
import net.minecraft.class_5134

object Vampirism {
    /**
     * isVampire looks for HEALTH_MODIFIER_ID on stored players, so changing these UUIDs would stop
     * existing modifiers from being recognised or replaced.
     */
    val HEALTH_MODIFIER_ID: UUID = UUID.fromString("5f1f3b7e-9c1a-4d0e-8a57-6d2f0c8b1e42")
    val SPEED_MODIFIER_ID: UUID = UUID.fromString("2c7e9a41-6b3d-4f58-9e0a-1d4b7c3e5f60")
    val ATTACK_MODIFIER_ID: UUID = UUID.fromString("8d1f4b2a-3e6c-4a97-b5d0-7c2e9f1a6b34")
    /**
     * Level vitality uses its own modifier, so refreshStats can rewrite it without touching the
     * marker modifier that makes a vampire.
     */
    val LEVEL_HEALTH_MODIFIER_ID: UUID = UUID.fromString("e3a7c1f9-5d28-4b6e-a0c4-9f2b8d71e365")

    val SYNC_PACKET: class_2960 = TvdVampires.id("vampire_sync")
    val EYES_PACKET: class_2960 = TvdVampires.id("vampire_eyes")
    val EYE_SETTINGS_PACKET: class_2960 = TvdVampires.id("eye_settings")
    val SPEED_STAGE_PACKET: class_2960 = TvdVampires.id("speed_stage")
    val SETTINGS_PACKET: class_2960 = TvdVampires.id("vampire_settings")
    const val BONUS_HEALTH: Double = 20.0
    private const val PROVOKED_TICKS = 600

    /** Undead struck by a vampire, by undead UUID: which vampire, and until which server tick. */
    private val provoked = HashMap<UUID, Provocation>()

    /** A player is a vampire while the vitality modifier sits on their max health. */
    @JvmStatic
    fun isVampire(entity: class_1309): Boolean {
        val health = entity.method_5996(class_5134.field_23716)
        return health?.method_6199(HEALTH_MODIFIER_ID) != null
    }

    /** Undead spare vampires, except one that struck them until the provocation runs out. */
    @JvmStatic
    fun undeadIgnores(attacker: class_1309, target: class_1309?): Boolean {
        // Non-players, attackers that are not undead, and non-vampire targets fall back to normal
        // targeting.
        if (target !is class_1657 || attacker.method_6046() != class_1310.field_6289 || !isVampire(target)) return false
        // With no grudge on record, the undead ignores every vampire. A grudge against a different
        // vampire still spares this one.
        val record = provoked[attacker.method_5667()] ?: return true
        if (record.vampire != target.method_5667()) return true
        val now = target.method_5682()?.method_3780() ?: 0
        // The grudge holds through tick `until` itself: a hit at tick 1000 sets until 1600, and
        // this vampire is ignored again from tick 1601. Without a server, now is 0, so any
        // recorded grudge still counts.
        return record.until < now
    }

    /** Vampire data stored on the player, on either side. */
    @JvmStatic
    fun data(player: class_1657): VampireData = (player as VampireHolder).tvdVampireData()


    /** Age tier of the player. */
    fun tier(player: class_1657): AgeTier = VampireAge.tier(player)

    /** Blood-quality multiplier for the level stats; 1.0 for non-vampires. */
    @JvmStatic
    fun bloodBoost(player: class_1657): Double =
        if (!isVampire(player)) 1.0 else BloodQuality.multiplier(player)

    /** Extra blocks of safe fall from level, age tier and blood quality. */
    @JvmStatic
    fun safeFallBonus(player: class_1657): Int =
        VampireStats.extraSafeFall(data(player).level, tier(player), bloodBoost(player))

    /** True if any of the given state flags is set. */
    @JvmStatic
    fun hasState(player: class_1657, flags: Int): Boolean =
        (data(player).stateFlags and flags) != 0

    /** Jump multiplier; the jump-boost setting scales the level bonus, 0% = vanilla. */
    @JvmStatic
    fun jumpMultiplier(player: class_1657): Float {
        if (!isVampire(player) || hasState(player, VampireStates.DESICCATED)) return 1f
        val data = data(player)
        // With a jump bonus of 0.4 and jumpBoost 50, the result is 1 + 0.4 × 50 / 100 = 1.2.
        return (1.0 + VampireStats.jumpBonus(data.level, bloodBoost(player)) * data.settings.jumpBoost / 100.0)
            .toFloat()
    }

    /** Step height while sprinting. */
    const val SPRINT_STEP_HEIGHT = 1f
    /** How far down a sprinting vampire is snapped back onto the ground. */
    const val SPRINT_STEP_DOWN = 1.05

    /** Mining speed multiplier; the mining-boost setting scales the level bonus. */
    @JvmStatic
    fun miningMultiplier(player: class_1657): Float {
        if (!isVampire(player) || hasState(player, VampireStates.DESICCATED)) return 1f
        val data = data(player)
        return (1.0 + VampireStats.miningBonus(data.level, bloodBoost(player)) * data.settings.miningBoost / 100.0)
            .toFloat()
    }

    /** Sprinting (not sneaking) vampires step up full blocks. */
    @JvmStatic
    fun stepsUpBlocks(player: class_1657): Boolean =
        player.method_5624() && !player.method_5715() && isVampire(player) && !hasState(player, VampireStates.DESICCATED)

    /** Keeps a sprinting vampire on the ground when running down steps instead of flying off them. */
    @JvmStatic
    fun stickToGround(player: class_1657, wasOnGround: Boolean) {
        // Snapping only applies on the tick the player leaves the ground, and never while moving
        // upward, so real jumps are not pulled back down.
        if (!wasOnGround || player.method_24828() || player.method_18798().field_1351 > 0.0 || !stepsUpBlocks(player)) return
        if (player.method_5799() || player.method_5771() || player.method_31549().field_7479
            || player.method_6128() || player.method_6101() || player.method_5765()
        ) return
        val down = class_1297.method_20736(
            player, class_243(0.0, -SPRINT_STEP_DOWN, 0.0),
            player.method_5829(), player.method_37908(), emptyList()
        )
        // Nothing to land on within reach.
        if (down.field_1351 <= -1.0499) return
        player.method_5814(player.method_23317(), player.method_23318() + down.field_1351, player.method_23321())
        player.method_24830(true)
        // Vertical velocity is zeroed and horizontal velocity kept, so the snapped player does not
        // carry a fall speed into the next tick.
        player.method_18799(class_243(player.method_18798().field_1352, 0.0, player.method_18798().field_1350))
        player.method_38785()
    }

    // Bow draw speed multiplier for vampires
    const val BOW_DRAW_SPEED = 2
    /**
     * Water running needs at least three quarters of the full speed stage.
     */
    private const val WATER_RUN_STAGE = 0.75
    /** An undead's grudge against one vampire, until the given server tick. */
    private class Provocation(val vampire: UUID, val until: Int)

    // ── Movement tricks ───────────────────────────────────────────────────────
    /** Bow draw speed: twice as fast for a vampire. */
    @JvmStatic
    fun bowDrawSpeed(entity: class_1309?): Int =
        if (entity is class_1657 && isVampire(entity)) BOW_DRAW_SPEED else 1

    /** Water running needs a sprinting level-25 vampire at a high enough speed stage. */
    @JvmStatic
    fun canRunOnWater(entity: class_1297?): Boolean {
        if (entity !is class_1657 || !entity.method_5624() || entity.method_5715() || !isVampire(entity)) return false
        val data = data(entity)
        return data.level >= VampireStats.WATER_RUN_LEVEL
            && !data.has(VampireStates.DESICCATED)
            && VampireStats.stageFraction(data.speedStage, data.settings) >= WATER_RUN_STAGE
    }

    /** Water acts solid for a running vampire who isn't submerged and has no fluid above their feet. */
    @JvmStatic
    fun isRunningOnWater(entity: class_1309, fluid: class_3610): Boolean =
        fluid.method_15767(class_3486.field_15517)
            && !entity.method_5869()
            && canRunOnWater(entity)
            && entity.method_37908().method_8316(entity.method_24515().method_10084()).method_15769()

    /** Turns the player into a vampire: adds the vitality modifier and starts their age on first turning. */
    fun makeVampire(player: class_1657, notify: Boolean = true) {
        val health = player.method_5996(class_5134.field_23716) ?: return
        // A player who is already a vampire is left alone, so repeated calls neither stack health
        // nor restart their age.
        if (health.method_6199(HEALTH_MODIFIER_ID) != null) return
        health.method_26837(
            class_1322(
                HEALTH_MODIFIER_ID,
                "Vampire vitality",
                BONUS_HEALTH,
                class_1322.class_1323.field_6328
            )
        )
        val data = data(player)
        // First turning: age counts from today, plus the days banked from earlier cures.
        val server = player.method_5682()
        // Age starts only when a server is present and no turning day is recorded yet.
        if (server != null && data.turnedAtDay == VampireData.NOT_TURNED) {
            // Banked days backdate the turning. On day 120 with 30 days banked, turnedAtDay
            // becomes 90.
            data.turnedAtDay = VampireAge.currentDay(server) - data.bankedDays
            data.bankedDays = 0
            data.bloodQuality = BloodQuality.START
            data.qualityDrainTicks = 0
        }
        data.cured = false
        refreshStats(player)
        // Healing runs after refreshStats so the fill uses a maximum that already includes the
        // level vitality.
        player.method_6033(player.method_6063())
        if (notify && player is class_3222) {
            sync(player)
            broadcastEyes(player)
        }
    }

    /** Forgets the player's sire. */
    fun clearSire(player: class_1657) {
        val data = data(player)
        data.sireName = ""
        data.sireUuid = null
    }

    /** Reapplies the vampire modifiers from level, age tier, blood quality, settings and state. */
    fun refreshStats(player: class_1657) {
        val vampire = isVampire(player)
        val data = data(player)
        val level = data.level
        val tier = tier(player)
        val boost = bloodBoost(player)
        // A desiccated vampire, like a non-vampire, gets no speed bonus.
        val speed = if (vampire && !data.has(VampireStates.DESICCATED))
            VampireStats.speedBonus(level, tier, boost) * VampireStats.stageFraction(data.speedStage, data.settings) else 0.0
        Modifiers.set(player, class_5134.field_23719, SPEED_MODIFIER_ID, "Vampire speed",
            round(speed), class_1322.class_1323.field_6331)
        Modifiers.set(player, class_5134.field_23716, LEVEL_HEALTH_MODIFIER_ID, "Vampire level vitality",
            if (vampire) round(VampireStats.healthBonus(level, tier, boost)) else 0.0,
            class_1322.class_1323.field_6328, true)
        // Lowering the level vitality can leave health above the new maximum, so it is clamped
        // here.
        if (player.method_6032() > player.method_6063()) player.method_6033(player.method_6063())
        // damageLimit is a percentage: a bonus of 4 at 50 gives 2.
        val attack = if (vampire) VampireStats.attackBonus(level, tier, boost) *
            data.settings.damageLimit / 100.0 else 0.0
        Modifiers.set(player, class_5134.field_23721, ATTACK_MODIFIER_ID, "Vampire strength",
            round(attack), class_1322.class_1323.field_6328)
    }

    /** Rounds to three decimals. */
    private fun round(value: Double): Double = Math.round(value * 1000) / 1000.0

    fun addXp(player: class_3222, amount: Float) {
        val data = data(player)
        // At max level, xp is dropped and no sync is sent.
        if (data.level >= VampireStats.MAX_LEVEL) return
        // Blood quality rank scales the xp gained.
        data.xp += (amount * BloodQuality.rank(player).levelGain).toFloat()
        var levelled = false
        // One large gain can pass several levels. The leftover xp carries into the next level.
        while (data.level < VampireStats.MAX_LEVEL && data.xp >= VampireStats.xpToNextLevel(data.level)) {
            data.xp -= VampireStats.xpToNextLevel(data.level)
            data.level++
            levelled = true
        }
        // At max level xp is kept at 0.
        if (data.level >= VampireStats.MAX_LEVEL) data.xp = 0f
        if (levelled) {
            refreshStats(player)
            player.method_6025(1f)
            player.method_43496(class_2561.method_43469("message.tvd-vampires.level_up", data.level))
            ModSounds.play(player, ModSounds.LEVEL_UP, 1.0f)
        }
        sync(player)
    }

    /** Sets the level directly and clears the xp. */
    fun setLevel(player: class_3222, level: Int) {
        val data = data(player)
        // Out-of-range levels are clamped to 1..MAX_LEVEL.
        data.level = level.coerceIn(1, VampireStats.MAX_LEVEL)
        data.xp = 0f
        refreshStats(player)
        sync(player)
    }

    /** Sends the full private data to the owner. */
    fun sync(player: class_3222) {
        // The client must read these fields in exactly this order. Any new field needs the same
        // change on both sides.
        val data = data(player)
        val buf = PacketByteBufs.create()
        buf.writeBoolean(isVampire(player))
        buf.method_10804(data.level)
        buf.writeFloat(data.xp)
        buf.writeBoolean(data.glowingEyes)
        buf.writeLong(data.eyeMask)
        buf.method_10804(data.eyeStyle)
        buf.method_10804(data.speedStage)
        buf.method_10804(VampireAge.days(player))
        buf.method_10814(data.sireName)
        buf.writeBoolean(data.cured)
        buf.writeBoolean(data.ringForbidden)
        buf.writeFloat(data.bloodQuality)
        buf.method_10804(data.secretRanks)
        data.settings.write(buf)
        ServerPlayNetworking.send(player, SYNC_PACKET, buf)
    }

    /** Whether the player's eyes render glowing. */
    private fun eyesGlow(player: class_3222): Boolean =
        isVampire(player) && data(player).glowingEyes

    private fun sendEyes(receiver: class_3222, player: class_3222) {
        val buf = PacketByteBufs.create()
        // The entity id tells the receiver which player these eyes belong to.
        buf.method_10804(player.method_5628())
        buf.writeBoolean(eyesGlow(player))
        buf.writeLong(data(player).eyeMask)
        buf.method_10804(data(player).eyeStyle)
        ServerPlayNetworking.send(receiver, EYES_PACKET, buf)
    }

    /** Sends the player's eyes to themselves and to everyone tracking them. */
    fun broadcastEyes(player: class_3222) {
        // The owner gets their own copy before it goes to the players tracking them.
        sendEyes(player, player)
        PlayerLookup.tracking(player).forEach { sendEyes(it, player) }
    }

    fun register() {
        ServerPlayerEvents.COPY_FROM.register { oldPlayer, newPlayer, alive ->
            val data = data(newPlayer)
            // Everything is copied first, then the death-only resets below overwrite it.
            data.copyFrom(data(oldPlayer))
            // Dying mid-turning resets the turning.
            if (!alive && data.transition != 0) {
                data.transition = 0
            }
            // Dying after staking oneself cures: the player returns mortal with their vampire days banked.
            if (!alive && data.selfStaked) {
                data.selfStaked = false
                // Banked days come from the old player, whose turning day is still intact.
                data.bankedDays = VampireAge.days(oldPlayer)
                data.turnedAtDay = VampireData.NOT_TURNED
                data.cured = true
                data.sireName = ""
                data.sireUuid = null
                newPlayer.method_43496(class_2561.method_43471("message.tvd-vampires.cured"))
            } else if (isVampire(oldPlayer)) {
                // The new player entity needs the vampire modifiers again.
                makeVampire(newPlayer, notify = false)
                // On a non-death copy, health carries over but never above the new maximum.
                if (alive) newPlayer.method_6033(oldPlayer.method_6032().coerceAtMost(newPlayer.method_6063()))
            }
        }
        ServerPlayerEvents.AFTER_RESPAWN.register { _, newPlayer, _ ->
            // State flags don't survive death.
            data(newPlayer).stateFlags = 0
            refreshStats(newPlayer)
            sync(newPlayer)
            broadcastEyes(newPlayer)
            VampireConditions.sendTo(newPlayer, newPlayer)
        }
        ServerPlayConnectionEvents.JOIN.register { handler, _, server ->
            val player = handler.field_14140
            if (isVampire(player)) {
                // Vampires without a recorded turning day start aging today.
                if (data(player).turnedAtDay == VampireData.NOT_TURNED)
                    data(player).turnedAtDay = VampireAge.currentDay(server)
            }
            // Legacy blood effects are removed.
            listOf(ModEffects.RICH_BLOOD, ModEffects.ROTTEN_BLOOD, ModEffects.BAD_TASTE)
                .forEach { player.method_6016(it) }
            refreshStats(player)
            sync(player)
            broadcastEyes(player)
            VampireConditions.sendTo(player, player)
        }
        // New trackers get the eyes, caught arrows and conditions of players, and the state of mobs.
        EntityTrackingEvents.START_TRACKING.register { tracked, viewer ->
            when (tracked) {
                is class_3222 -> {
                    sendEyes(viewer, tracked)
                    ArrowCatching.sendTo(viewer, tracked)
                    VampireConditions.sendTo(viewer, tracked)
                }
                is class_1309 -> {
                    // Ribless state and blood level for tracked mobs.
                    if (tracked.method_5752().contains(VampireRip.TAG_RIBLESS))
                        VampireRip.sendRibless(viewer, tracked)
                    Blood.sendLevel(viewer, tracked)
                }
            }
        }
        // Undead struck by a vampire turn on that vampire for a while.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register { entity, source, _ ->
            val attacker = source.method_5529()
            if (entity is class_1308 && entity.method_6046() == class_1310.field_6289 && attacker is class_3222
                && isVampire(attacker)
            ) {
                // Each undead keeps one grudge. A new hit from any vampire replaces it and
                // restarts the 600 ticks.
                provoked[entity.method_5667()] = Provocation(
                    attacker.method_5667(), attacker.field_13995.method_3780() + PROVOKED_TICKS
                )
                // Expired grudges are pruned only once the map passes 256 entries, and only when a
                // vampire lands a hit. Until then stale records stay but count as expired.
                if (provoked.size > 256) {
                    val now = attacker.field_13995.method_3780()
                    provoked.values.removeIf { it.until < now }
                }
            }
            // This handler always returns true, so it never cancels damage. It only records the
            // grudge.
            true
        }
        ServerPlayNetworking.registerGlobalReceiver(EYE_SETTINGS_PACKET) { server, player, _, buf, _ ->
            val glowing = buf.readBoolean()
            val mask = buf.readLong()
            // An out-of-range style is clamped to 0 or 1.
            val style = buf.method_10816().coerceIn(0, 1)
            server.execute {
                // Non-vampires' eye and speed requests are dropped. The settings packet has no
                // such check.
                if (!isVampire(player)) return@execute
                data(player).glowingEyes = glowing
                data(player).eyeMask = mask
                data(player).eyeStyle = style
                sync(player)
                broadcastEyes(player)
            }
        }
        ServerPlayNetworking.registerGlobalReceiver(SPEED_STAGE_PACKET) { server, player, _, buf, _ ->
            val stage = buf.method_10816()
            server.execute {
                if (!isVampire(player)) return@execute
                // The stage is clamped to 0..4 before it scales speed.
                data(player).speedStage = stage.coerceIn(0, 4)
                refreshStats(player)
                sync(player)
            }
        }
        ServerPlayNetworking.registerGlobalReceiver(SETTINGS_PACKET) { server, player, _, buf, _ ->
            val settings = VampireSettings()
            settings.read(buf)
            server.execute {
                // Stealth needs at least 50 days of age; younger players can't switch it on.
                if (settings.stealth && VampireAge.days(player) < 50)
                    settings.stealth = false
                data(player).settings.copyFrom(settings)
                VampireRingCompulsion.enforce(player)
                refreshStats(player)
                sync(player)
            }
        }
    }
}
