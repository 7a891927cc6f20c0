/*
 * Registers the operator-only /vampire command tree, whose turn, level, xp, age and quality
 * branches each resolve a players selector and apply a change through Vampirism, VampireAge or
 * BloodQuality. The two numeric branches (level, quality) take both bounds from VampireStats and
 * BloodQuality, and xp and age only have a floor, so the parser rejects out-of-range input before
 * any executor runs. Each executor sends translatable feedback, broadcast to other operators, and
 * returns the number of affected players as the command result. register must run before the
 * server builds its command dispatcher, since it only hooks the registration callback.
 */
package name.modid.vampire

import com.mojang.brigadier.arguments.FloatArgumentType
import com.mojang.brigadier.arguments.IntegerArgumentType
import name.modid.testing.DummyPlayers
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_2170
import net.minecraft.class_2186
import net.minecraft.class_2561

object VampireCommands {
    fun register() {
        // The callback fires once per dispatcher build, and the permission check of level 2 on the
        // root node gates every branch below it, including the dummy-player subtree.
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            dispatcher.register(
                class_2170.method_9247("vampire")
                    .requires { it.method_9259(2) }
                    .then(
                        class_2170.method_9247("turn")
                            .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .executes { ctx ->
                                    val players = class_2186.method_9312(ctx, "targets")
                                    // A selector that matches no player fails inside the argument
                                    // lookup, so this loop always sees at least one player.
                                    players.forEach { player ->
                                        if (!Vampirism.isVampire(player)) Vampirism.clearSire(player)
                                        // Sire data is cleared only for players who are not yet
                                        // vampires; players who already are vampires keep their
                                        // sire when makeVampire runs on them again.
                                        Vampirism.makeVampire(player)
                                    }
                                    // The message is passed as a supplier, so the text is only
                                    // built if feedback is actually delivered.
                                    ctx.source.method_9226({ class_2561.method_43469("commands.tvd-vampires.turn", players.size) }, true)
                                    // The player count becomes the command's integer result, which
                                    // command blocks and execute store can read.
                                    players.size
                                }
                            )
                    )
                    .then(
                        class_2170.method_9247("level")
                            .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .then(class_2170.method_9244("level", IntegerArgumentType.integer(1, VampireStats.MAX_LEVEL))
                                    .executes { ctx ->
                                        val players = class_2186.method_9312(ctx, "targets")
                                        val level = IntegerArgumentType.getInteger(ctx, "level")
                                        // The level has already been checked against 1..MAX_LEVEL,
                                        // so setLevel never receives a value outside that range
                                        // from here.
                                        players.forEach { player -> Vampirism.setLevel(player, level) }
                                        ctx.source.method_9226(
                                            { class_2561.method_43469("commands.tvd-vampires.level", players.size, level) }, true)
                                        players.size
                                    }
                                )
                            )
                    )
                    .then(
                        class_2170.method_9247("xp")
                            .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .then(class_2170.method_9244("amount", FloatArgumentType.floatArg(0.0f))
                                    .executes { ctx ->
                                        val players = class_2186.method_9312(ctx, "targets")
                                        val amount = FloatArgumentType.getFloat(ctx, "amount")
                                        // The amount is at least 0, so this branch can only add
                                        // experience and never remove it.
                                        players.forEach { player -> Vampirism.addXp(player, amount) }
                                        ctx.source.method_9226(
                                            { class_2561.method_43469("commands.tvd-vampires.xp", amount, players.size) }, true)
                                        players.size
                                    }
                                )
                            )
                    )
                    .then(
                        class_2170.method_9247("age")
                            .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .then(class_2170.method_9244("days", IntegerArgumentType.integer(0))
                                    .executes { ctx ->
                                        val players = class_2186.method_9312(ctx, "targets")
                                        val days = IntegerArgumentType.getInteger(ctx, "days")
                                        players.forEach { player ->
                                            val data = Vampirism.data(player)
                                            // Age is stored as a turning day counted backwards
                                            // from today: with current day 40 and days 10,
                                            // turnedAtDay becomes 30, and days 0 makes the player
                                            // as if turned today.
                                            data.turnedAtDay = VampireAge.currentDay(player.field_13995) - days
                                            // Stats are recomputed from the new turning day before
                                            // the sync, so the client receives values that already
                                            // reflect the new age.
                                            Vampirism.refreshStats(player)
                                            Vampirism.sync(player)
                                        }
                                        ctx.source.method_9226(
                                            { class_2561.method_43469("commands.tvd-vampires.age", players.size, days) }, true)
                                        players.size
                                    }
                                )
                            )
                    )
                    .then(
                        class_2170.method_9247("quality")
                            .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .then(class_2170.method_9244("quality", IntegerArgumentType.integer(0, BloodQuality.MAX))
                                    .executes { ctx ->
                                        val players = class_2186.method_9312(ctx, "targets")
                                        val quality = IntegerArgumentType.getInteger(ctx, "quality")
                                        // Quality is taken as a whole number in
                                        // 0..BloodQuality.MAX and widened to Float for storage, so
                                        // fractional qualities cannot be set through this command.
                                        players.forEach { player -> BloodQuality.set(player, quality.toFloat()) }
                                        ctx.source.method_9226(
                                            { class_2561.method_43469("commands.tvd-vampires.quality", players.size, quality) }, true)
                                        players.size
                                    }
                                )
                            )
                    )
                    .then(DummyPlayers.command())
            )
        }
    }
}
