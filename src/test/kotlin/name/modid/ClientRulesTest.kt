/*
 * Checks the client-side rules on a started game: which action-bar lines go to the vampire bar and
 * for how long, how a compelled player's view is held, when settings reach the server, how eye
 * painting and cancelling work, and how the compel menu's pages use the number keys. Helpers stage
 * Bob as a compelling vampire and read the vampire bar from a fresh frame. Each test relies on
 * ticks to let payloads arrive, so assertions come after `tick` calls.
 */
package name.modid

import name.modid.client.ClientVampire
import name.modid.vampire.VampireAbilities
import name.modid.vampire.VampireCompulsion
import name.modid.vampire.VampireData
import name.modid.vampire.VampireSettings
import name.modid.vampire.Vampirism
import net.fabricmc.loader.launch.Game
import net.minecraft.class_1299
import net.minecraft.class_2561
import net.minecraft.class_476
import net.minecraft.class_5134
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.lwjgl.glfw.GLFW.GLFW_KEY_1
import org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE
import org.lwjgl.glfw.GLFW.GLFW_KEY_G
import kotlin.math.abs

/** The rules the client rests on: the action bar's claim, the settings' send timing, eye painting, compel pages. */
class ClientRulesTest {
    private val game = Game.start().apply { server.method_30002().method_29199(18000L) }
    private val me get() = game.minecraft.field_1724
    private val drawn get() = game.minecraft.field_1773.lastDrawContext
    /**
     * Reads the server-side data of the local player, so it shows what was actually sent, unlike
     * ClientVampire.settings.
     */
    private val data get() = Vampirism.data(game.player())

    private fun frame(): List<String> {
        game.minecraft.render(0f)
        return drawn.texts
    }

    /** The line on the vampire action bar (drawn last, between its two blood drops), or null while it shows none. */
    private fun vampireBar(): String? {
        frame()
        // The bar counts as shown only if the frame has a blood-drop blit at y 168. Its text is
        // the frame's last drawn text.
        return if (drawn.blits.none { it.texture().method_12832() == "textures/gui/blood_drops.png" && it.y() == 168 }) null
        else drawn.texts.last()
    }

    /** Bob, a vampire, compels the local player; returns him. */
    private fun bobCompels(): net.minecraft.class_3222 {
        game.say("/vampire dummy spawn Bob")
        game.say("/vampire turn Bob")
        val bob = game.server.method_3760().method_14566("Bob")!!
        bob.method_5808(3.0, 64.0, 3.0, 135f, 0f) // facing the player
        // The ability payload, written as Bob's: ability 3, then the local player's id as target.
        game.payloadFrom(bob, VampireAbilities.ABILITY_PACKET) { method_10804(3); method_10804(game.player().method_5628()) }
        game.tick(3)
        return bob
    }

    @Test
    fun `the mod's action-bar lines, however nested, go to the vampire bar for three seconds, the game's own lines stay the game's`() {
        val bob = bobCompels()
        assertEquals("Bob is compelling you...", vampireBar())
        // Command 9 is sent to the player; its line must still be claimed by the vampire bar.
        game.payloadFrom(bob, VampireCompulsion.COMMAND_PACKET) { method_10804(game.player().method_5628()); method_10804(9) }
        game.tick(3)
        assertEquals("\"Not a word.\"", vampireBar(), "the compel key sits in a sibling of a plain text")
        assertNull(game.minecraft.field_1705.overlayMessage())

        // A plain server overlay line goes to the game's own action bar, and the vampire bar stays
        // empty.
        game.server.method_3760().method_43514(class_2561.method_43470("Server restarts soon"), true)
        game.tick(2)
        assertNull(vampireBar())
        assertEquals("Server restarts soon", game.minecraft.field_1705.overlayMessage()?.string)

        // Speaking while compelled gives a line the vampire bar claims, and that line hides the
        // game's.
        game.say("hello")
        assertEquals("You were compelled not to speak", vampireBar())
        assertNull(game.minecraft.field_1705.overlayMessage(), "a claimed line hides the game's")
        // The line is held for three seconds, 60 ticks. It is still shown after 55 ticks and gone
        // after 61.
        game.tick(55)
        assertEquals("You were compelled not to speak", vampireBar())
        game.tick(6)
        assertNull(vampireBar())
    }

    @Test
    fun `a compelled player's view is held on the vampire's eyes`() {
        val bob = bobCompels()
        // Ten ticks let the gaze turn the view toward Bob.
        game.tick(10)
        assertEquals(bob.method_5628(), ClientVampire.gazerId)
        val yaw = me.method_36454()
        assertEquals(-45f, yaw, 2f, "turned to Bob")
        // Mouse movement is ignored while the gaze holds, so the yaw stays within 1 degree.
        game.moveMouse(-200.0, 0.0)
        game.tick(1)
        assertEquals(yaw, me.method_36454(), 1f, "the mouse cannot look away")
        game.payloadFrom(bob, VampireCompulsion.GAZE_END_PACKET) {}
        game.tick(3)
        game.moveMouse(-400.0, 0.0)
        // Once free, -400 mouse units turn the view 60 degrees, 0.15 degrees a unit at these
        // settings.
        assertEquals(yaw - 60f, me.method_36454(), 1f, "let go, the mouse turns the view again")
    }

    @Test
    fun `settings apply at once and reach the server after 300 ms without changes, or when the screen closes`() {
        game.say("/vampire turn Player")
        val attack = game.player().method_5996(class_5134.field_23721)!!
        // The attack value before the change, the baseline for the weaker result.
        val strong = attack.method_6194()
        game.openVampireScreen()
        game.vampireTab(5)
        game.drag(150, 70, 120, 70) // Damage: 100% toward 0
        game.drag(120, 70, 80, 70)
        // The client's copy changes at once; the server still holds 100 because the 300 ms quiet
        // time has not passed.
        game.tick(2)
        assertEquals(0, ClientVampire.settings.damageLimit)
        assertEquals(100, data.settings.damageLimit, "not sent while the player is still setting")
        // 350 ms without changes passes the 300 ms limit; the ticks that follow deliver the sent
        // settings.
        Thread.sleep(350)
        game.tick(3)
        assertEquals(0, data.settings.damageLimit)
        assertTrue(attack.method_6194() < strong)

        game.clickAt(95, 159) // Ability HUD: right -> off
        // The HUD setting takes effect in the very next frame, before anything reaches the server.
        assertFalse("LAlt" in frame(), "the HUD hides at once")
        game.tap(GLFW_KEY_ESCAPE)
        // Closing the screen sends the settings without waiting for the quiet time.
        assertEquals(VampireSettings.HUD_OFF, data.settings.hudSide, "sent as the screen closes")
    }

    @Test
    fun `a stroke paints or erases every cell it passes, cancel keeps the old eyes and save sends the new ones`() {
        game.say("/vampire turn Player")
        game.openVampireScreen()
        fun editor() = game.clickAt(180, 215) // Edit Eyes
        // Cells are 16 pixels wide on a grid with its corner at (104, 39); adding 8 aims at the
        // cell's centre, so cell(7, 0) is (224, 47).
        fun cell(x: Int, y: Int) = intArrayOf(104 + 16 * x + 8, 39 + 16 * y + 8)
        // One drag event per cell on the way, as the game delivers them from a moving mouse.
        fun stroke(from: IntArray, to: IntArray) =
            game.drag(from[0], from[1], to[0], to[1], maxOf(abs(to[0] - from[0]), abs(to[1] - from[1])) / 16)

        editor()
        stroke(cell(0, 0), cell(7, 0)) // from a dark cell: paints the whole row
        stroke(cell(1, 4), cell(6, 4)) // from a lit cell: erases the default eyes
        frame()
        // The mask uses bit x + 8·y. The painted top row is bits 0 to 7, so 0xFF once the default
        // eyes are erased.
        assertEquals(0xFFL, ClientVampire.eyeMaskOf(me), "the head shows the painting")
        game.tap(GLFW_KEY_ESCAPE)
        assertNull(ClientVampire.eyeMaskOf(me), "cancelled: the old eyes are back")
        assertFalse(data.glowingEyes)

        editor()
        // The stroke starts on a dark cell, so it paints cells (i, i) for i from 7 down to 0 on
        // top of the default eyes.
        stroke(cell(7, 7), cell(0, 0)) // the diagonal
        game.clickAt(225, 206) // Save
        game.tick(3)
        assertTrue(data.glowingEyes)
        // Cell (i, i) is bit i + 8i = 9i, so the saved mask is the default eyes plus bits 0, 9, …,
        // 63.
        assertEquals(VampireData.DEFAULT_EYES or (0 until 8).fold(0L) { m, i -> m or (1L shl (i * 9)) }, data.eyeMask)
    }

    @Test
    fun `the compel menu's number keys follow its pages`() {
        game.say("/vampire turn Player")
        val villager = game.spawnAt(class_1299.field_6077)
        // Two more mobs of one kind, placed at x 3 and 4; the "Kill..." page lists them as one
        // entry with its count.
        game.spawnAt(class_1299.field_6093, x = 3.0)
        game.spawnAt(class_1299.field_6093, x = 4.0)
        fun menu(): List<String> {
            val t = frame()
            val end = t.indexOfFirst { it.startsWith("Number keys") }
            // The command list is the span after the menu heading (a "Compel " title or a
            // question) and before the "Number keys" hint.
            return if (end < 0) emptyList() else t.subList(t.indexOfFirst { it.startsWith("Compel ") || it.endsWith("?") } + 1, end)
        }

        game.tap(GLFW_KEY_G)
        // The first command applies at once on the tapped number, and the list then offers its
        // opposite as entry 1.
        game.tap(GLFW_KEY_1) // "You will not eat."
        assertTrue(VampireCompulsion.forbidsEating(villager))
        val commands = menu()
        assertEquals(listOf("1", "You may eat again.", "2", "Don't move.", "3", "Show me what you carry.", "4", "You will not attack me.",
            "5", "Kill...", "6", "Not a word.", "7", "Kill yourself."), commands)
        // The number keys are taken by the open menu, so the hotbar stays on slot 0.
        assertEquals(0, me.method_31548().field_7545, "the number keys do not pick a hotbar slot")

        // Key 5 opens the "Kill..." page; its last entry, Back, returns to the command list.
        game.tap(GLFW_KEY_1 + 4)
        assertEquals(listOf("1", "Pig (2)", "2", "Back"), menu())
        game.tap(GLFW_KEY_1 + 1) // Back
        assertEquals(commands, menu())
        game.tap(GLFW_KEY_1 + 4)
        game.tap(GLFW_KEY_1)
        // Choosing the mob kind asks for one or all; key 2 picks all and sets the kill order.
        assertEquals(listOf("1", "One", "2", "All of them", "3", "Back"), menu())
        game.tap(GLFW_KEY_1 + 1)
        assertTrue(VampireCompulsion.hasKillOrder(villager))
        // With a kill order in place, the command list offers to stop it.
        assertTrue("Stop killing." in menu())

        game.tap(GLFW_KEY_1 + 2) // "Show me what you carry."
        // Command 3 opens the villager's inventory screen, and the compel menu is no longer drawn.
        assertTrue(game.minecraft.field_1755 is class_476)
        assertTrue("Villager's Inventory" in frame())
        assertTrue(menu().isEmpty())
    }
}
