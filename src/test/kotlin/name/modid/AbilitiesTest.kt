/*
 * Scripted game tests of the vampire abilities on the H, N, B and G keys. Each test makes a player
 * a vampire through chat commands, spawns villagers, mobs or dummy players as targets, presses
 * ability or menu-number keys and advances the game by exact tick counts. Assertions then check
 * the printed action-bar lines, held items, health, liveness, vampire data and the packets sent to
 * the client. The helpers here share the per-instance game, so the state each test builds lives
 * only in that instance.
 */
package name.modid

import name.modid.item.ModItems
import name.modid.mixin.ServerPlayerAccessor
import name.modid.vampire.BloodFeeding
import name.modid.vampire.ModEffects
import name.modid.vampire.VampireAbilities
import name.modid.vampire.VampireCompulsion
import name.modid.vampire.Vampirism
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.fabricmc.loader.launch.Game
import net.minecraft.class_1268
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1707
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2797
import net.minecraft.class_2817
import net.minecraft.class_3222
import net.minecraft.class_5134
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The abilities, started at their keys H, N, B and G (at night: no sunburn). */
class AbilitiesTest {
    /**
     * JUnit creates a new instance for each test method, so each test calls Game.start() on its
     * own and sets the overworld clock once.
     */
    private val game = Game.start().apply { server.method_30002().method_29199(18000) }
    /**
     * A getter rather than a stored value, so each access asks the game for its current player.
     */
    private val player get() = game.player()

    /**
     * Turns the local player, named Player, and only then sets the level, both as chat commands.
     */
    private fun vampire(level: Int) {
        game.say("/vampire turn Player")
        game.say("/vampire level Player $level")
    }

    /** A dummy player two blocks ahead, facing the local player; a vampire of [level] if given. */
    private fun dummy(name: String, level: Int = 0): class_3222 {
        // Bob, Cal and Dan are spawned here and reused or removed by name later; without a level
        // they stay mortal.
        game.say("/vampire dummy spawn $name")
        if (level > 0) {
            game.say("/vampire turn $name")
            game.say("/vampire level $name $level")
        }
        // The dummy is fetched back from the server's player list by name; the !! fails the test
        // if the spawn produced no player.
        return game.server.method_3760().method_14566(name)!!
    }

    /**
     * Both return only the lines printed while the key was handled, which the tests compare to
     * exact action-bar text.
     */
    private fun press(key: Char, target: class_1297?) = game.printedAfter { pressAbility(key, target) }
    private fun number(n: Int) = game.printedAfter { pressNumber(n) }

    /** The local player turns to [yaw] where they started. */
    private fun turn(yaw: Float) = game.teleport(0.5, yaw)

    /**
     * Timing: the heart is in hand after 21 ticks, the victim lives 10 + 39 = 49 ticks more and is
     * dead on the 50th.
     */
    @Test
    fun `heart rip leaves the heart in hand and the victim dead 50 ticks later`() {
        vampire(20)
        val villager = game.spawnAt(class_1299.field_6077)
        game.pressAbility('H', villager)
        game.tick(21)
        assertEquals(ModItems.HEART, player.method_6047().method_7909())
        // heartless, it stays held: its own AI does not walk it off
        villager.method_5942().startMovingTo(villager.method_19538().method_1031(5.0, 0.0, 0.0), 1.0)
        val x = villager.method_23317()
        game.tick(10)
        assertEquals(x, villager.method_23317(), 1e-6)
        game.tick(39)
        assertTrue(villager.method_5805())
        game.tick(1)
        assertFalse(villager.method_5805())
    }

    @Test
    fun `heart rip outcomes follow the power ratio, below level 20 it is refused`() {
        vampire(19)
        val bob = dummy("Bob", 6)
        // At level 19 the key is refused before any ratio is judged.
        assertEquals(listOf("[action bar] Heart rip needs level 20"), press('H', bob))
        game.say("/vampire level Player 20") // strength 29
        // A rip is pressed and then given 199 more ticks, so its outcome message falls inside this
        // window.
        fun rip(victim: class_1297) = game.printedAfter { pressAbility('H', victim); tick(199) }
        // a vampire of level 6 resists with 15: ratio 0.52, past the heart (0.5), short of repelling (0.7)
        assertEquals(listOf("[action bar] You broke a rib off Bob"), rip(bob).takeLast(1))
        assertEquals(ModItems.RIB, player.method_6047().method_7909())
        assertTrue(bob.method_6059(ModEffects.BROKEN_RIBS))
        game.say("/vampire dummy remove Bob")
        // A level-12 dummy resists with more than a level-20 vampire can overcome, so only the
        // throw-off message appears.
        assertEquals(listOf("[action bar] Cal is too strong and throws you off"), rip(dummy("Cal", 12)))
        game.say("/vampire dummy remove Cal")
        // Empties the main hand so the next assertion sees only the new trophy.
        player.method_6122(class_1268.field_5808, class_1799.field_8037)
        turn(0f) // back from the shove
        rip(game.spawnAt(class_1299.field_6137)) // a skeleton always gives a rib
        assertEquals(ModItems.RIB, player.method_6047().method_7909())
        player.method_6122(class_1268.field_5808, class_1799.field_8037)
        // An iron golem's 100 max health at 0.25 per point gives 25; 25 / 29 is about 0.86, above
        // the 0.7 repel mark.
        val golem = game.spawnAt(class_1299.field_6147, 2.5, 0.5) // resistance 25, to the east
        assertEquals(listOf("[action bar] Iron Golem is too strong and throws you off"), rip(golem))
        game.say("/vampire level Player 25")
        // 25 / 37.4 is about 0.67: past the heart, short of repelling, so the golem loses a chunk
        // of iron.
        game.say("/vampire age Player 60") // an elder's strength 37.4: ratio 0.67
        turn(0f)
        rip(golem)
        assertEquals(ModItems.IRON_CHUNK, player.method_6047().method_7909())
        // The golem's 100 health dropping to 75 means the rip cost it 25.
        assertEquals(75f, golem.method_6032())
    }

    @Test
    fun `neck snap kills a villager`() {
        vampire(1)
        val villager = game.spawnAt(class_1299.field_6077)
        game.pressAbility('N', villager)
        game.tick(9)
        // The villager is still alive after 9 ticks and dead on the 10th.
        assertTrue(villager.method_5805())
        game.tick(1)
        assertFalse(villager.method_5805())
        game.tick(7)
    }

    @Test
    fun `neck snap knocks a vampire out, refuses one too strong, and an iron golem strikes back`() {
        vampire(10) // strength 19
        (player as ServerPlayerAccessor).`tvd$setSpawnInvulnerableTime`(0)
        // A level-3 vampire resists with 12 against a strength of 19, about 0.63, above the snap
        // limit.
        assertEquals(listOf("[action bar] Cal is too strong for you"), press('N', dummy("Cal", 3))) // ratio 0.63
        game.say("/vampire dummy remove Cal")
        // A level-1 vampire resists with 10 against 19, about 0.53, low enough for a knockout.
        val bob = dummy("Bob", 1) // ratio 0.53
        press('N', bob)
        assertEquals(listOf("[action bar] You snapped Bob's neck. They will wake up"), game.printedAfter { tick(8) })
        game.tick(1)
        assertTrue(bob.method_5805())
        // The snapped vampire survives in a state flag rather than dying.
        assertTrue(Vampirism.hasState(bob, 8))
        game.tick(100)
        game.say("/vampire dummy remove Bob")
        val golem = game.spawnAt(class_1299.field_6147)
        val health = player.method_6032()
        assertEquals(listOf("[action bar] An iron golem has no neck to snap, and it strikes back"), press('N', golem))
        assertEquals(player, golem.method_5968())
        assertEquals(health - 15f, player.method_6032())
    }

    @Test
    fun `shared blood, an offered wrist, and a blood bottle filled and drunk by a mortal`() {
        vampire(1)
        val bob = dummy("Bob")
        press('B', bob)
        // The shared blood takes effect within 29 ticks of the press.
        assertEquals(listOf("[action bar] You shared your blood with Bob"), game.printedAfter { tick(29) })
        assertTrue(bob.method_6059(ModEffects.VAMPIRE_BLOOD))
        // Facing away leaves no target, so the next B press offers the wrist instead.
        turn(180f)
        game.tick(40)
        assertEquals(listOf("[action bar] You offer your bleeding wrist"), press('B', null))
        // Bob's own connection sends the interaction, as his client would.
        assertEquals(listOf("[action bar] Bob drank from your wrist"), game.printedAfter { bob.field_13987.interactEntity(player, class_1268.field_5808) })
        assertEquals(listOf("[action bar] You lower your wrist"), press('B', null))
        game.tick(40)
        // The offhand item fills into a blood bottle; the same item comes back to Bob's hand after
        // he drinks.
        player.method_6122(class_1268.field_5810, class_1799(class_1802.field_8469))
        assertEquals(listOf("[action bar] Filling the bottle... 10s"), press('B', null))
        assertEquals("[action bar] You filled a bottle with your blood", game.printedAfter { tick(199) }.last())
        val bottle = player.method_6079()
        assertEquals(ModItems.BLOOD_BOTTLE, bottle.method_7909())
        player.method_6122(class_1268.field_5810, class_1799.field_8037)
        bob.method_6122(class_1268.field_5808, bottle)
        bob.field_13987.useItem(class_1268.field_5808)
        game.tick(32)
        // Transition 2 is the same stage a risen player reaches in the next test, reached here by
        // drinking.
        assertEquals(2, Vampirism.data(bob).transition)
        assertEquals(class_1802.field_8469, bob.method_6047().method_7909())
    }

    @Test
    fun `an infused player who dies falls, rises, and turns by feeding, recorded in the sire's progeny`() {
        vampire(1)
        val bob = dummy("Bob")
        game.pressAbility('B', bob)
        game.tick(31)
        // Dying within the infusion does not kill Bob outright; his transition moves to 1.
        bob.method_5643(bob.method_48923().generic(), 100f)
        assertEquals(1, Vampirism.data(bob).transition)
        // After 200 ticks the fallen player rises, at transition 2.
        game.tick(200)
        assertEquals(2, Vampirism.data(bob).transition)
        val villager = game.spawnAt(class_1299.field_6077, 0.5, 4.0, 0f)
        game.tick(1)
        // Bob's client holds the feed key at the villager
        bob.field_13987.onCustomPayload(class_2817(BloodFeeding.FEED_PACKET,
            PacketByteBufs.create().writeBoolean(true).method_10804(villager.method_5628()).toBytes()))
        game.tick(7)
        assertTrue(Vampirism.isVampire(bob))
        assertEquals("Player", Vampirism.data(bob).sireName)
        // The sire's progeny maps the turned player's UUID to their name.
        assertEquals(mapOf(bob.method_5667() to "Bob"), Vampirism.data(player).progeny)
    }

    @Test
    fun `turning holds only within the infusion, and the risen die at their deadline`() {
        vampire(1)
        val bob = dummy("Bob")
        game.pressAbility('B', bob)
        // 400 ticks past the share, Bob's death is final, unlike Cal's within the infusion.
        game.tick(31 + 400)
        bob.method_5643(bob.method_48923().generic(), 100f)
        assertFalse(bob.method_5805())
        val cal = dummy("Cal")
        game.tick(40)
        game.pressAbility('B', cal)
        game.tick(31)
        cal.method_5643(cal.method_48923().generic(), 100f)
        // Rising takes 200 ticks; Cal then lives 1199 more and dies on the next tick without
        // feeding.
        game.tick(200 + 1199)
        assertTrue(cal.method_5805())
        assertEquals(listOf("Cal failed to complete the transition"), game.printedAfter { tick(1) })
        assertFalse(cal.method_5805())
    }

    @Test
    fun `the compel gaze opens the compel menu, and a villager told not to move stands still`() {
        vampire(1)
        val villager = game.spawnAt(class_1299.field_6077)
        game.pressAbility('G', villager)
        game.tick(1)
        // The menu packet is read in order: entity id, display name, then the state flags.
        val menu = game.received(VampireCompulsion.MENU_PACKET).single()
        assertEquals(villager.method_5628(), menu.method_10816())
        assertEquals("Villager", menu.method_10808().string)
        assertEquals(VampireCompulsion.STATE_HAS_INVENTORY, menu.method_10816())
        assertEquals(listOf("[action bar] You compel Villager: \"Don't move.\""), number(2))
        turn(180f) // looking away ends the gaze
        // With the gaze broken, the hold is reported lost within 11 ticks.
        assertEquals(listOf("[action bar] You lost your hold on them"), game.printedAfter { tick(11) })
        game.tick(5)
        // The earlier order persists after the gaze ends: the villager's movement speed stays at
        // 0.
        assertEquals(0.0, villager.method_26825(class_5134.field_23719))
    }

    @Test
    fun `a compelled player cannot eat, move, attack the vampire or speak, and shows their inventory`() {
        vampire(1)
        (player as ServerPlayerAccessor).`tvd$setSpawnInvulnerableTime`(0)
        val bob = dummy("Bob")
        // Compelling a player prints nothing; the menu goes to the client instead.
        assertEquals(listOf<String>(), press('G', bob))
        // Each chosen entry prints the spoken order after the speaker's name and a colon.
        val said = listOf(1, 2, 4, 6).map { number(it).single().substringAfter(": ") } // the menu's entries
        assertEquals(listOf("You will not eat.", "Don't move.", "You will not attack me.", "Not a word.").map { "\"$it\"" }, said)
        bob.method_6122(class_1268.field_5808, class_1799(class_1802.field_8229))
        bob.field_13987.useItem(class_1268.field_5808)
        assertFalse(bob.method_6115()) // not eating
        assertTrue(bob.method_6062()) // held still
        bob.field_13987.attackEntity(player)
        // Bob's attack leaves the vampire's health at 40.
        assertEquals(40f, player.method_6032())
        assertEquals(listOf<String>(), game.printedAfter { bob.field_13987.onChatMessage(class_2797("hello")) })
        number(3)
        // Choosing 3 opens Bob's inventory as a container whose first slot holds his bread.
        assertEquals(class_1802.field_8229, (player.field_7512 as class_1707).method_7629().method_5438(0).method_7909()) // Bob's bread
    }

    @Test
    fun `a kill order sends the compelled after the chosen creature, kill self ends them, and refusals explain`() {
        vampire(1)
        val villager = game.spawnAt(class_1299.field_6077)
        val pig = game.spawnAt(class_1299.field_6093, 1.5, 3.0)
        press('G', villager)
        number(5) // kill: who?
        val options = game.received(VampireCompulsion.KILL_OPTIONS_PACKET).single()
        // The kill-options packet carries the compelled creature's id, the number of options and
        // their kind.
        assertEquals(listOf(villager.method_5628(), 1, VampireCompulsion.KIND_TYPE), listOf(options.method_10816(), options.method_10816(), options.method_10816()))
        assertEquals(listOf("minecraft:pig", "Pig"), listOf(options.method_19772(), options.method_10808().string))
        game.pressNumber(1) // the pig
        number(1) // one of them
        turn(180f)
        game.tick(40)
        // A pig has 10 max health, so anything below it shows the villager attacked the chosen
        // pig.
        assertTrue(pig.method_6032() < 10f)
        turn(0f)
        val bob = dummy("Bob")
        press('G', bob)
        // Entry 7 is the kill-self order, which ends Bob at once.
        number(7)
        assertFalse(bob.method_5805())
        turn(180f)
        game.tick(40)
        // A villager 7 blocks behind is out of reach for the gaze.
        assertEquals(listOf("[action bar] No target in reach"), press('G', game.spawnAt(class_1299.field_6077, 0.5, -7.0, 0f)))
        val cal = dummy("Cal")
        // Cal is teleported to face away, failing the eye-contact check.
        cal.field_13987.method_14360(0.5, 64.0, -1.5, 180f, 0f, emptySet()) // Cal looks away
        assertEquals(listOf("[action bar] Cal must look you in the eye"), press('G', cal))
        game.say("/vampire dummy remove Cal")
        assertEquals(listOf("[action bar] Vampires can't be compelled"), press('G', dummy("Dan", 1)))
        game.say("/vampire dummy remove Dan")
        assertEquals(listOf("[action bar] It can't be compelled"), press('G', game.spawnAt(class_1299.field_6137, 0.5, -1.5, 0f)))
        assertEquals(listOf("[action bar] Endermen can't be compelled"), press('G', game.spawnAt(class_1299.field_6091, -1.5, 0.5, 0f)))
    }

    @Test
    fun `an ability starts its cooldown, and a mortal's key is refused`() {
        assertEquals(listOf("[action bar] You are not a vampire"), press('N', game.spawnAt(class_1299.field_6077)))
        vampire(1)
        press('N', game.spawnAt(class_1299.field_6077, 1.5))
        game.tick(20)
        // 20 ticks after a neck snap its cooldown is still running, and the remainder is printed
        // in seconds.
        assertEquals(listOf("[action bar] Neck Snap is ready in 3.9s"), press('N', game.spawnAt(class_1299.field_6077)))
    }

    @Test
    fun `each ability has its own cooldown, and busy hands refuse another`() {
        vampire(20)
        press('H', game.spawnAt(class_1299.field_6077))
        // During a heart rip every other ability is refused, even without a target.
        assertEquals(listOf("[action bar] Your hands are busy"), press('N', null))
        game.tick(31)
        press('N', game.spawnAt(class_1299.field_6077, 2.5, 0.5)) // to the east
        game.tick(17)
        press('B', dummy("Bob"))
        game.tick(30)
        press('G', game.server.method_3760().method_14566("Bob")!!)
        val stamped = game.received(VampireAbilities.COOLDOWN_PACKET).map { it.method_10816() to it.method_10816() }
        // Each stamp is an ability index and a cooldown in ticks, in the order H, N, B and G were
        // pressed.
        assertEquals(listOf(0 to 200, 1 to 100, 2 to 40, 3 to 40), stamped)
    }
}
