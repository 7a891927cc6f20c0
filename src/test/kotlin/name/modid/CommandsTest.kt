/*
 * Checks the mod's server-side start and its /vampire operator commands: the local player of a
 * started game types a command line, and the test compares the chat lines the client printed with
 * the state the command left. Each instance starts its own game. The player getter looks the
 * player up again at every use. Tests that need a vampire first run /vampire turn, since the
 * player starts mortal.
 */
package name.modid

import name.modid.mixin.ServerPlayerAccessor
import name.modid.testing.DummyPlayer
import name.modid.vampire.AgeTier
import name.modid.vampire.VampireAge
import name.modid.vampire.Vampirism
import net.fabricmc.loader.launch.Game
import net.minecraft.class_2960
import net.minecraft.class_5134
import net.minecraft.class_7923
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The mod's start (server half) and the operator commands, typed by the local player. */
class CommandsTest {
    private val game = Game.start()
    private val player get() = game.player()

    @Test
    fun `the entrypoint registered the mod and its mixins apply`() {
        // A non-null lookup of tvd-vampires:stake in this registry shows that the entrypoint ran
        // its registration.
        assertNotNull(class_7923.field_41178.method_10223(class_2960("tvd-vampires", "stake")))
        // accessor mixin: the cast works and reaches the field
        (player as ServerPlayerAccessor).`tvd$setSpawnInvulnerableTime`(0)
        // injected hook: a vampire never runs out of air
        assertFalse(player.method_6094())
        // The same air check before and after turning shows that the hook acts only on a vampire.
        game.say("/vampire turn Player")
        assertTrue(player.method_6094())
    }

    @Test
    fun `turn makes a level 1 vampire with 20 more health`() {
        assertEquals(listOf("Turned 1 player(s) into vampires"), game.say("/vampire turn Player"))
        assertTrue(Vampirism.isVampire(player))
        // The expected 40 is the 20 that turning adds, on top of 20.
        assertEquals(40f, player.method_6063())
        assertEquals(1, Vampirism.data(player).level)
        assertEquals(0, VampireAge.days(player))
    }

    @Test
    fun `level, xp, age and quality set the vampire's values`() {
        game.say("/vampire turn Player")
        assertEquals(listOf("Set the vampire level of 1 player(s) to 5"), game.say("/vampire level Player 5"))
        assertEquals(5, Vampirism.data(player).level)

        // @s resolves to the player who types the line. 100000 xp overshoots, and the level stops
        // at 25, the bound the parser enforces in the next test.
        val lines = game.say("/vampire xp @s 100000")
        // Only some line has to mention 25; the printed lines are passed in as the failure
        // message.
        assertTrue(lines.any { it.contains("25") }, lines.toString())
        assertEquals(25, Vampirism.data(player).level)

        // Health is read before the age command, so the test can check the rise that the ELDER
        // tier, reached at 60 days, brings.
        val health = player.method_6063()
        game.say("/vampire age Player 60")
        assertEquals(AgeTier.ELDER, VampireAge.tier(player))
        assertTrue(player.method_6063() > health)

        assertEquals("Set the blood quality of 1 player(s) to 120", game.say("/vampire quality Player 120").last())
        assertEquals(120f, Vampirism.data(player).bloodQuality)
    }

    @Test
    fun `the parser refuses out of range and malformed arguments`() {
        game.say("/vampire turn Player")
        // A parse error prints two lines: the message, and the input echoed up to the bad token.
        // The range is refused even though no player named Bob is in the game.
        assertEquals(listOf("Integer must not be more than 25, found 30", "...level Bob 30<--[HERE]"),
            game.say("/vampire level Bob 30"))
        assertEquals("Integer must not be more than 150, found 151", game.say("/vampire quality Player 151")[0])
        assertEquals("Float must not be less than 0.0, found -1.0", game.say("/vampire xp Player -1")[0])
        assertEquals("Integer must not be less than 0, found -2", game.say("/vampire age Player -2")[0])
        assertEquals("Expected integer", game.say("/vampire level Player x")[0])
        // None of the refused commands ran, so the level is still the 1 that turning gave.
        assertEquals(1, Vampirism.data(player).level)
    }

    @Test
    fun `a non-operator cannot run the commands`() {
        // Once the player is off the operators, the server answers Unknown command rather than a
        // permission error.
        game.server.method_3760().method_14604(player.method_7334())
        assertEquals("Unknown command", game.say("/vampire turn Player")[0])
        assertFalse(Vampirism.isVampire(player))
    }

    @Test
    fun `dummies join, are refused bad or taken names, leave, and log out 20 ticks after death`() {
        assertEquals(listOf("Bob joined the game", "Dummy player Bob joined"), game.say("/vampire dummy spawn Bob"))
        val bob = game.server.method_3760().method_14566("Bob") as DummyPlayer
        assertEquals(listOf("Bad name: a (3 to 16 letters, digits or _)"), game.say("/vampire dummy spawn a"))
        assertEquals(listOf("Bob is already in the game"), game.say("/vampire dummy spawn Bob"))
        assertEquals(listOf("Player is already in the game"), game.say("/vampire dummy spawn Player"))
        // With no name given, the dummy is called Dummy, and the next command removes it by that
        // name.
        assertEquals("Dummy player Dummy joined", game.say("/vampire dummy spawn").last())

        assertEquals(listOf("Dummy left the game", "Removed 1 dummy player(s)"), game.say("/vampire dummy remove Dummy"))

        bob.method_5643(bob.method_48923().genericKill(), 1000f)
        // The dummy killed with 1000 damage is still listed 19 ticks later and is gone on the
        // 20th.
        game.tick(19)
        assertNotNull(game.server.method_3760().method_14566("Bob"))
        game.tick(1)
        assertNull(game.server.method_3760().method_14566("Bob"))
        assertEquals(listOf("No dummy players to remove"), game.say("/vampire dummy remove"))
    }
}
