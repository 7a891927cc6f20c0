/*
 * Drives a started game end to end through simulated keys, mouse clicks, chat commands and
 * payloads sent as if from other players, then checks the client's state objects, the texts,
 * textures and blits of the last drawn frame, render layers, post-effect uniforms and played
 * sounds. Each test gets a new game from the field initialiser, set to the night time written
 * there. The getters for the local player and draw context are read again on every access, so they
 * follow whatever the game holds at that moment. Each text check must come after a render, which
 * `frame` performs. Within a test the order matters: turning and levelling come before the actions
 * they enable.
 */
package name.modid

import ladysnake.satin.api.managed.ShaderEffectManager
import name.modid.client.ClientVampire
import name.modid.client.FeedAnimations
import name.modid.client.QualityScreen
import name.modid.client.SunGlare
import name.modid.client.VampireActions
import name.modid.client.VampireScreen
import name.modid.item.DaylightRingItem
import name.modid.item.ModItems
import name.modid.vampire.BloodFeeding
import name.modid.vampire.VampireData
import name.modid.vampire.Vampirism
import net.fabricmc.fabric.api.client.screen.v1.Screens
import net.fabricmc.loader.launch.Game
import net.minecraft.class_1268
import net.minecraft.class_1299
import net.minecraft.class_1799
import net.minecraft.class_3417
import net.minecraft.class_5134
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.lwjgl.glfw.GLFW.GLFW_KEY_1
import org.lwjgl.glfw.GLFW.GLFW_KEY_B
import org.lwjgl.glfw.GLFW.GLFW_KEY_E
import org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE
import org.lwjgl.glfw.GLFW.GLFW_KEY_G
import org.lwjgl.glfw.GLFW.GLFW_KEY_H
import org.lwjgl.glfw.GLFW.GLFW_KEY_J
import org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT_ALT
import org.lwjgl.glfw.GLFW.GLFW_KEY_N
import org.lwjgl.glfw.GLFW.GLFW_KEY_R
import org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT
import org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_RIGHT
import org.lwjgl.openal.AL10

/** The client's state, HUD, vampire screens, speed stage, frames and sounds, driven through the keys, the mouse and what the server sends. */
class ClientPlayTest {
    /**
     * JUnit 5 makes a new test instance for each test method by default, so every test starts its
     * own game and no state carries over between tests.
     */
    private val game = Game.start().apply { server.method_30002().method_29199(18000L) } // midnight: no sunburn
    /**
     * A getter, not a stored value, so each read sees the client's current player object.
     */
    private val me get() = game.minecraft.field_1724
    private val drawn get() = game.minecraft.field_1773.lastDrawContext

    /**
     * Renders one frame at partial tick 0 and returns its texts. Blits and textures read from
     * `drawn` afterwards belong to the same frame.
     */
    private fun frame(): List<String> {
        game.minecraft.render(0f)
        return drawn.texts
    }

    @Test
    fun `the server's packets reach the client's state`() {
        // The turn must reach the client through the sync before any vampire key does anything,
        // which the next assertion confirms.
        game.say("/vampire turn Player")
        assertTrue(ClientVampire.isVampire)
        val villager = game.spawnAt(class_1299.field_6077)
        // R is held for 25 ticks. The feed animation is keyed by the vampire's id and holds the
        // victim's id, and the victim's blood fraction has dropped below 1.
        game.press(GLFW_KEY_R)
        game.tick(25)
        assertEquals(villager.method_5628(), FeedAnimations.byVampire[me.method_5628()]?.victimId)
        assertTrue(ClientVampire.bloodFraction(villager.method_5628()) < 1f)
        // Releasing the key and waiting 3 ticks must empty the animation map, so the feed ends
        // with the key.
        game.release(GLFW_KEY_R)
        game.tick(3)
        assertTrue(FeedAnimations.byVampire.isEmpty())
        villager.method_31472()

        game.say("/vampire level Player 20")
        // The arrow starts 3 blocks along z and moves 1.5 blocks a tick toward the player, so it
        // arrives within the 3 ticks that follow.
        game.spawnAt(class_1299.field_6122).apply { method_5808(0.5, 65.5, 3.0, 180f, 0f); method_18800(0.0, 0.0, -1.5) } // shot at the player
        game.tick(3)
        assertTrue(ClientVampire.localHoldsArrow(), "caught")
        game.click(GLFW_MOUSE_BUTTON_LEFT) // the attack key throws it
        game.tick(2)
        assertFalse(ClientVampire.localHoldsArrow())

        game.say("/vampire dummy spawn Bob")
        game.say("/vampire turn Bob")
        val bob = game.minecraft.field_1687.method_18456().first { it !== me }
        // One N tap records Bob as the target under the local player's id and starts the cooldown
        // of slot 1 close to full, above 0.9.
        game.tap(GLFW_KEY_N)
        assertEquals(bob.method_5628(), VampireActions.byActor[me.method_5628()]?.targetId)
        assertTrue(ClientVampire.cooldownLeft(1) > 0.9f)
        // After 20 ticks the flag is set only on Bob's client copy; the actor's own data stays
        // without it.
        game.tick(20)
        assertTrue(Vampirism.data(bob).has(0x8), "Bob's copy on the client is knocked out")
        assertFalse(Vampirism.data(me).has(0x8))
    }

    @Test
    fun `the HUD shows the sun's glare where the sun burns, abilities, cooldowns, the vampire action bar, overlays, hearing hearts, blood and the compel menu`() {
        game.say("/vampire turn Player")
        game.tick(40) // the server's time reaches the client every second
        assertEquals(0f, SunGlare.burn, "no glare at midnight")
        // The time is changed on the server, so the client sees it only after the next time sync,
        // hence the 20 ticks.
        game.server.method_30002().method_29199(6000L) // noon
        game.tick(20)
        assertTrue(SunGlare.burn > 0f, "the sun's glare at noon")
        // The ring is put in the main hand first, because wearing it is done by using the held
        // item.
        game.player().method_6122(class_1268.field_5808, class_1799(ModItems.DAYLIGHT_RING))
        game.useItem() // the ring put on with a right click
        game.releaseUse()
        // Another 20 ticks let the worn state and the time reach the client before the glare is
        // checked.
        game.tick(20)
        assertEquals(0f, SunGlare.burn, "none with the ring worn")
        // Back to midnight, so no glare or burn affects the rest of the test.
        game.server.method_30002().method_29199(18000L)

        game.say("/vampire level Player 20")
        game.spawnAt(class_1299.field_6077)
        game.tap(GLFW_KEY_J)
        // J starts hearing near the spawned villager. The frame must show every key label and the
        // hearing line, and the drawn texts are passed as the failure message.
        assertTrue(frame().containsAll(listOf("R", "H", "N", "B", "G", "J", "LAlt", "You listen for heartbeats")), drawn.texts.toString())
        assertTrue(drawn.textures.any { it.method_12832() == "textures/misc/hearing_heart.png" })
        // On a 240-pixel-high screen the blood drops sit 39 pixels above the bottom edge, where
        // the food row would be drawn.
        assertTrue(drawn.blits.any { it.texture().method_12832() == "textures/gui/blood_drops.png" && it.y() == 240 - 39 },
            "the food row is drawn as blood")

        // G opens the compel menu for the nearby villager; its title, numbered commands and the
        // sub-page entry "Kill..." are drawn.
        game.tap(GLFW_KEY_G)
        assertTrue(frame().containsAll(listOf("Compel Villager", "1", "You will not eat.", "Kill...", "Kill yourself.")), drawn.texts.toString())
        // The second G closes the menu before the N checks.
        game.tap(GLFW_KEY_G)
        game.tap(GLFW_KEY_N, 20)
        // An N pressed while the ability is cooling down writes the remaining time to the vampire
        // bar. The game's own overlay message stays null.
        game.tap(GLFW_KEY_N)
        assertTrue(frame().containsAll(listOf("4", "Neck Snap is ready in 4.0s")), drawn.texts.toString())
        assertNull(game.minecraft.field_1705.overlayMessage(), "the game's own action bar stays empty")

        // Food level 3 for 20 ticks brings the veins overlay into the frame.
        game.player().method_7344().method_7580(3)
        game.tick(20)
        frame()
        assertTrue(drawn.textures.any { it.method_12832() == "textures/misc/bloodthirst_veins.png" })
        // At food 0 the hearts from icons.png, row v = 0, are drawn with a red tint below 1.
        game.player().method_7344().method_7580(0)
        game.tick(2)
        frame()
        assertTrue(drawn.blits.any { it.texture().method_12832() == "textures/gui/icons.png" && it.v() == 0 && it.color()[0] < 1f },
            "desiccation darkens the hearts")
    }

    @Test
    fun `the inventory button opens the vampire screens, which show the player's values and send its choices`() {
        game.say("/vampire dummy spawn Bob")
        val bob = game.server.method_3760().method_14566("Bob")!!
        game.tap(GLFW_KEY_E)
        // The inventory screen of a mortal holds only its one usual button.
        assertEquals(1, Screens.getButtons(game.minecraft.field_1755).size, "a mortal gets no vampire button")
        // The second E closes the inventory again before Player is turned.
        game.tap(GLFW_KEY_E)

        // Player shares blood with Bob, who dies, rises and feeds: Bob is Player's progeny
        game.say("/vampire turn Player")
        game.tap(GLFW_KEY_B, 35)
        // 1000 damage kills Bob outright. The 205 ticks that follow give him time to rise before
        // he feeds.
        bob.method_5643(bob.method_48923().generic(), 1000f)
        game.tick(205)
        val villager = game.spawnAt(class_1299.field_6077, z = 4.0)
        // The feed payload is written as Bob's own: the boolean true, then the villager's id.
        game.payloadFrom(bob, BloodFeeding.FEED_PACKET) { writeBoolean(true); method_10804(villager.method_5628()) }
        game.tick(25)

        game.openVampireScreen()
        assertTrue(game.minecraft.field_1755 is VampireScreen)
        // The blood quality line shows the default Neutral value of 50.
        assertTrue(frame().containsAll(listOf("Blood quality: Neutral (50)", "Eyes: Normal")), drawn.texts.toString())
        game.clickAt(94, 211) // Eyes: on
        game.tick(3)
        // The click needs 3 ticks to reach the server, and the redrawn frame then shows the new
        // eye state.
        assertTrue(Vampirism.data(game.player()).glowingEyes)
        assertTrue("Eyes: Glowing" in frame())

        // vampireTab opens tab n and returns that frame's texts; tab 1 also switches the open
        // screen to QualityScreen.
        assertTrue(game.vampireTab(1).contains("Neutral") && game.minecraft.field_1755 is QualityScreen)
        assertTrue("Level 1 of 25" in game.vampireTab(2))
        assertTrue("0 days old  ·  Freshly Turned" in game.vampireTab(3))
        // The progeny tab lists Bob with his level, age and block position in his dimension.
        assertTrue(game.vampireTab(4).containsAll(listOf("Bob", "Level 1, 0 days", "0, 64, 2 in the Overworld")), drawn.texts.toString())
    }

    @Test
    fun `Left Alt and the wheel change a vampire's speed stage on the server`() {
        game.say("/vampire turn Player")
        val speed = game.player().method_5996(class_5134.field_23719)!!
        // The speed value after turning is kept as the baseline for the slower stage checked
        // below.
        val fast = speed.method_6194()
        // The field-of-view multiplier stays at 1 even with the vampire's higher speed.
        assertEquals(1f, game.minecraft.field_1773.fovMultiplier(1f), 0.001f, "the vampire's speed does not widen the view")
        game.press(GLFW_KEY_LEFT_ALT)
        // With Left Alt held, a wheel step of -1 sets the stage to 3 on the server, and the
        // movement speed drops below the baseline.
        game.wheel(-1.0)
        game.tick(2)
        assertEquals(3, Vampirism.data(game.player()).speedStage)
        assertTrue(speed.method_6194() < fast)
        game.release(GLFW_KEY_LEFT_ALT)
        // Without Alt the same wheel step leaves the stage at 3 and moves the hotbar from slot 0
        // to slot 1.
        game.wheel(-1.0)
        game.tick(2)
        assertEquals(3, Vampirism.data(game.player()).speedStage)
        assertEquals(1, me.method_31548().field_7545, "without the key the wheel scrolls the hotbar")
    }

    @Test
    fun `a frame draws the worn ring, the vampires' layers, the trophy in hand, blood and effects, and the sounds follow their rules`() {
        game.say("/vampire turn Player")
        game.say("/vampire level Player 25")
        game.player().method_6122(class_1268.field_5808, class_1799(ModItems.DAYLIGHT_RING))
        game.useItem() // the ring put on with a right click: worn on the client's copy, and drawn on the arm
        game.releaseUse()
        assertTrue(DaylightRingItem.isWorn(me))
        game.minecraft.render(0f)
        // The last render's layers must include the worn-ring texture, drawn on the arm.
        assertTrue(game.minecraft.field_1773.lastConsumers.layers.any { it.texture().method_12832() == "textures/entity/daylight_ring_worn.png" })
        game.openVampireScreen()
        game.vampireTab(5)
        // Tab 5 holds the sound setting; choosing classic is what keeps the heart sounds out of
        // the check at the end.
        game.clickAt(95, 177) // Sounds: classic
        // Two Escapes close the screens, so later key presses go to the game.
        game.tap(GLFW_KEY_ESCAPE)
        game.tap(GLFW_KEY_ESCAPE)
        val skeleton = game.spawnAt(class_1299.field_6137)
        game.tap(GLFW_KEY_H, 60) // a rib torn off the skeleton
        // The skeleton is moved aside so it does not stand in the way of the later targets.
        skeleton.method_5808(-2.0, 64.0, 3.0, 180f, 0f)

        game.say("/vampire dummy spawn Bob")
        game.say("/vampire turn Bob")
        val bob = game.server.method_3760().method_14566("Bob")!!
        // Bob's eye settings arrive as his own payload: glowing on, the default mask, then 1.
        game.payloadFrom(bob, Vampirism.EYE_SETTINGS_PACKET) { writeBoolean(true); writeLong(VampireData.DEFAULT_EYES); method_10804(1) }
        bob.method_5728(true) // Bob rushes up: a smear and after-images trail him
        // Bob moves 0.8 blocks a tick for 4 ticks, from x -1.9 to 0.5. During this rush the smear
        // shader's opacity is at 0.8 when the frame is drawn.
        repeat(4) { bob.method_5814(-1.9 + it * 0.8, 64.0, 2.5); game.tick(1) }
        game.minecraft.render(0f)
        assertEquals(0.8f, ShaderEffectManager.getInstance().manage(TvdVampires.id("shaders/post/vampire_smear.json")).uniform("Opacity")[0])
        bob.method_5728(false)
        game.tick(126) // the heart rip cools down
        // 35 damage leaves Bob weakened enough for the stake; the right click must follow in the
        // same state.
        bob.method_5643(bob.method_48923().generic(), 35f)
        game.player().method_6122(class_1268.field_5808, class_1799(ModItems.STAKE))
        game.click(GLFW_MOUSE_BUTTON_RIGHT) // the stake into weakened Bob
        game.tick(1)
        bob.method_5808(3.0, 64.0, 3.0, 180f, 0f) // staked, aside

        game.spawnAt(class_1299.field_6077)
        game.tap(GLFW_KEY_G)
        // GLFW_KEY_1 + 6 is the 7 key, the seventh command in the menu.
        game.tap(GLFW_KEY_1 + 6) // "Kill yourself.": the villager stops breathing
        game.tap(GLFW_KEY_H, 23) // and its heart is torn out
        // A partial tick of 0.5 draws between ticks, while the wound, the pool and the carried
        // heart are on screen.
        game.minecraft.render(0.5f)
        // Each layer is named as "render-type texture-id" so it can be compared to the expected
        // strings.
        val layers = game.minecraft.field_1773.lastConsumers.layers.map { "${it.name()} ${it.texture()}" }
        for (layer in listOf("eyes tvd-vampires:dynamic/eyes_new_core_6600000000", "item tvd-vampires:textures/item/stake.png",
                "entity_cutout_no_cull tvd-vampires:textures/entity/ripped_ribs.png",
                "entity_translucent tvd-vampires:textures/entity/chest_wound_villager.png",
                "entity_translucent tvd-vampires:textures/entity/blood_pool.png", "item tvd-vampires:textures/item/heart.png"))
            assertTrue(layer in layers, "$layer in $layers")
        // The glow shader's intensity uniform is 1.6 for this level-25 player.
        assertEquals(1.6f, ShaderEffectManager.getInstance().manage(TvdVampires.id("shaders/post/vampire_glow.json")).uniform("Intensity")[0])
        assertTrue(ShaderEffectManager.getInstance().effects().values.none { it.isErrored }, "the post effects' files load")
        // The camera yaw differs from the player's own yaw, which shows the shake.
        assertTrue(game.minecraft.field_1773.method_19418().method_19330() != me.method_36454(), "the camera shakes")

        val sounds = game.minecraft.method_1483()
        // With classic sounds chosen, nothing from the mod's heart sounds has played.
        assertFalse(sounds.played().any { it.method_4775().toString().startsWith("tvd-vampires:heart") }, "classic sounds")
        // The last played pierce sound is looked up by id, and its OpenAL source gain is read
        // directly.
        val pierce = sounds.played().last { it.method_4775() == class_3417.field_15016.method_14833() }
        assertEquals(0.3f, AL10.alGetSourcef(sounds.soundSystem().source(pierce).pointer(), AL10.AL_GAIN), "muffled")
        game.tick(60) // the rip ends
    }
}
