package name.modid.testing

import com.mojang.authlib.GameProfile
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import name.modid.mixin.ServerPlayerAccessor
import net.minecraft.class_1934
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2186
import net.minecraft.class_243
import net.minecraft.class_2561
import net.minecraft.class_4050
import net.minecraft.class_4844
import net.minecraft.server.MinecraftServer

/**
 * Spawns [DummyPlayer]s for testing interactions with vampires, and removes them again.
 *
 * A dummy created here is a real server player: it is placed into the player list like any joining
 * player, with a connection that goes nowhere.
 *
 * After death the dummy is logged out once [LOG_OUT_AFTER_DEATH_TICKS] have passed.
 */
object DummyPlayers {

    /**
     * Suffixed names stay valid: "Dummy99" has 7 characters, within the 3 to 16 allowed.
     */
    private const val DEFAULT_NAME = "Dummy"

    /** Valid player names: 3 to 16 letters, digits or underscores. */
    private val VALID_NAME = Regex("[A-Za-z0-9_]{3,16}")

    /** Ticks between a dummy's death and its logout. */
    private const val LOG_OUT_AFTER_DEATH_TICKS = 20

    /** The dead awaiting their logout, with the tick at which it is due. */
    private val leaving = HashMap<DummyPlayer, Int>()

    /**
     * Each call adds another tick listener, so call it once.
     */
    fun register() {
        ServerTickEvents.END_SERVER_TICK.register { server ->
            if (leaving.isEmpty()) return@register
            // filterValues builds a separate map, so removing entries from leaving inside this
            // loop cannot disturb the iteration.
            leaving.filterValues { it <= server.method_3780() }.keys.forEach { dummy ->
                leaving.remove(dummy)
                logOut(dummy, "died")
            }
        }
    }

    fun command(): LiteralArgumentBuilder<class_2168> = class_2170.method_9247("dummy")
        .then(class_2170.method_9247("spawn")
            .executes { ctx -> spawn(ctx.source, null) }
            .then(class_2170.method_9244("name", StringArgumentType.word())
                .executes { ctx -> spawn(ctx.source, StringArgumentType.getString(ctx, "name")) }))
        .then(class_2170.method_9247("remove")
            .executes { ctx -> remove(ctx.source, all(ctx.source.method_9211())) }
            .then(class_2170.method_9244("targets", class_2186.method_9308())
                .executes { ctx -> remove(ctx.source, class_2186.method_9312(ctx, "targets").filterIsInstance<DummyPlayer>()) }))

    /** Every dummy that has not yet logged off. */
    fun all(server: MinecraftServer): List<DummyPlayer> =
        server.method_3760().method_14571().filterIsInstance<DummyPlayer>()

    // --- spawning ----------------------------------------------------------------------------------

    private fun spawn(source: class_2168, requested: String?): Int {
        val server = source.method_9211()
        val name = requested ?: freeName(server)

        // matches requires the whole name to fit the pattern, not just a part of it.
        if (!VALID_NAME.matches(name)) {
            source.method_9213(class_2561.method_43469("commands.tvd-vampires.dummy.bad_name", name))
            return 0
        }
        // The comparison with the host's name ignores case, so "dummy" clashes with "Dummy".
        if (server.method_3760().method_14566(name) != null || name.equals(server.method_43824()?.name, true)) {
            source.method_9213(class_2561.method_43469("commands.tvd-vampires.dummy.taken", name))
            return 0
        }

        val level = source.method_9225()
        val dummy = DummyPlayer(server, level, GameProfile(class_4844.method_43344(name), name))

        // From here on it is a plain join, with the one difference that the connection goes nowhere.
        server.method_3760().method_14570(DummyConnection(), dummy)

        // Stand two blocks ahead of the source facing back at it if there is room and the source
        // is an entity, otherwise where the source stands.
        val yaw = source.method_9210().field_1342
        val look = class_243.method_1030(0f, yaw)
        var standing = source.method_9222()
        var facing = yaw
        if (source.method_9228() != null) {
            val ahead = standing.method_1019(look.method_1021(2.0))
            if (level.method_8587(dummy, dummy.method_18377(class_4050.field_18076).method_30757(ahead))) {
                standing = ahead
                facing = yaw + 180f
            }
        }
        dummy.method_14251(level, standing.field_1352, standing.field_1351, standing.field_1350, facing, 0f)
        dummy.field_6241 = facing
        dummy.field_6283 = facing

        // Survival, full health and no spawn invulnerability grace period.
        dummy.method_7336(class_1934.field_9215)
        dummy.method_6033(dummy.method_6063())
        (dummy as ServerPlayerAccessor).`tvd$setSpawnInvulnerableTime`(0)

        level.method_14178().method_14096(dummy)

        source.method_9226({ class_2561.method_43469("commands.tvd-vampires.dummy.spawned", name) }, true)
        // Brigadier takes 1 as one success and 0 as failure. remove instead returns how many were
        // removed.
        return 1
    }

    private fun remove(source: class_2168, dummies: List<DummyPlayer>): Int {
        if (dummies.isEmpty()) {
            source.method_9213(class_2561.method_43471("commands.tvd-vampires.dummy.none"))
            return 0
        }
        dummies.forEach { logOut(it, "removed") }
        source.method_9226({ class_2561.method_43469("commands.tvd-vampires.dummy.removed", dummies.size) }, true)
        return dummies.size
    }

    /** The first name free in the player list. */
    private fun freeName(server: MinecraftServer): String {
        if (server.method_3760().method_14566(DEFAULT_NAME) == null) return DEFAULT_NAME
        // first throws if Dummy2 through Dummy99 are all taken. The lookups are eager, so all 98
        // names are checked every time.
        return (2..99).map { "$DEFAULT_NAME$it" }.first { server.method_3760().method_14566(it) == null }
    }

    // --- death ---------------------------------------------------------------------------------------

    fun onDeath(dummy: DummyPlayer) {
        // Due tick is the current tick plus the delay: dying at tick 1000 logs out at the end of
        // tick 1020. A repeated death overwrites the earlier due tick.
        leaving[dummy] = dummy.field_13995.method_3780() + LOG_OUT_AFTER_DEATH_TICKS
    }

    /**
     * Removes a dummy from the game again through a regular player disconnect.
     */
    private fun logOut(dummy: DummyPlayer, why: String) {
        // A dummy removed by command before its death delay runs out must not stay queued;
        // otherwise a later tick would try to log it out again.
        leaving.remove(dummy)
        // It may already have been logged off by other means.
        if (dummy.field_13995.method_3760().method_14602(dummy.method_5667()) !== dummy) return

        // Reset health and death state before disconnecting.
        dummy.method_6033(dummy.method_6063())
        dummy.field_6213 = 0
        dummy.method_5646()
        dummy.method_6012()

        // The reason reads "Dummy died" or "Dummy removed".
        dummy.field_13987.method_10839(class_2561.method_43470("Dummy $why"))
    }
}
