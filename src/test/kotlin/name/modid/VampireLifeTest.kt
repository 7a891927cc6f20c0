/*
 * Drives the vampire mechanics end to end through the Game harness. Each test types commands with
 * say, sends packets the way the client would and advances ticks. It then checks the server's
 * Vampirism data, the client's ClientVampire mirror and state flags, and the lines and sounds the
 * client got. JUnit builds a new instance per test, so each test gets its own Game from start()
 * and its own turned player from the init block. All helpers act on that one game and its current
 * player, and most checks need enough ticks for the mod's timers to fire.
 */
package name.modid

import name.modid.client.ClientVampire
import name.modid.item.ModItems
import name.modid.vampire.AgeTier
import name.modid.vampire.ModSounds
import name.modid.vampire.VampireAge
import name.modid.vampire.VampireConditions
import name.modid.vampire.VampireSettings
import name.modid.vampire.Vampirism
import net.fabricmc.loader.launch.Game
import net.minecraft.class_1268
import net.minecraft.class_1299
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2246
import net.minecraft.class_5134
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Vampire life: a turned local player at midnight, past the join grace. */
class VampireLifeTest {
    private val game = Game.start()
    /**
     * Read again on each use rather than stored, so after reload() or a death hands back a new
     * player object, later calls such as VampireAge.days(player) in the stake test reach whatever
     * game.player() returns at that moment.
     */
    private val player get() = game.player()
    private val world get() = game.server.method_30002()

    /**
     * The 60 ticks run before the turn command, so the turn comes only after they pass, and each
     * test starts from that state.
     */
    init {
        world.method_29199(18000)
        game.tick(60)
        game.say("/vampire turn Player")
    }

    /**
     * Puts a new stack of count items into the hand that class_1268.field_5808 names; use() and
     * stakeSelf() act on what this leaves there.
     */
    private fun hold(item: class_1792, count: Int = 1) = player.method_6122(class_1268.field_5808, class_1799(item, count))
    /** A right-click with the item in hand, held (as long as eating takes) and let go. */
    private fun use(ticks: Int = 1) {
        // ticks is how long the use is held before release: 1 for a click, 33 for the bread in the
        // elder test.
        game.useItem()
        game.tick(ticks)
        game.releaseUse()
    }
    /**
     * Damages the player by amount from a source tied to a newly spawned class_1299.field_6051
     * entity; 100f leaves a vampire at 1 health instead of killing it.
     */
    private fun zombieHit(amount: Float) = player.method_5643(player.method_48923().method_48812(game.spawn(class_1299.field_6051, 3.0)), amount)
    /** The state flags the client holds for its player. */
    private fun clientState() = Vampirism.data(game.minecraft.field_1724!!).stateFlags
    /**
     * Sneaking while using the stake is how these tests turn it on the player; sneak is cleared
     * afterwards so later uses and hits are not made sneaking.
     */
    private fun stakeSelf() { hold(ModItems.STAKE); game.sneak(true); use(); game.sneak(false) }

    @Test
    fun `vampire data survives a reload, and joining and tracking send sync, eyes and state`() {
        game.say("/vampire level Player 7")
        game.say("/vampire age Player 30")
        game.say("/vampire quality Player 90")
        // what the eye editor and the settings screen send
        game.send(Vampirism.EYE_SETTINGS_PACKET) { writeBoolean(true); writeLong(0x55); method_10804(0) }
        game.send(Vampirism.SETTINGS_PACKET) { VampireSettings().apply { jumpBoost = 40; ringHand = 1 }.write(this) }
        Vampirism.data(player).sireName = "Bob" // a sire comes from turning
        game.tick(1)
        // The saved data is kept as text, so any field that fails to round trip through the reload
        // shows up as a string difference.
        val saved = Vampirism.data(player).save().toString()
        val health = player.method_6063()
        // Counting the payloads first lets the check after the reload look only at what joining
        // sent.
        val before = game.client.payloads.size

        val reloaded = game.reload()
        assertEquals(saved, Vampirism.data(reloaded).save().toString())
        assertEquals(AgeTier.VETERAN, VampireAge.tier(reloaded))
        assertEquals(health, reloaded.method_6063())
        game.tick(1)
        // One tick after the reload the client must have exactly the sync, eyes and state
        // payloads, in that order.
        assertEquals(listOf("vampire_sync", "vampire_eyes", "vampire_state"), game.client.payloads.drop(before).map { it.channel().method_12832() })
        val client = game.minecraft.field_1724!!
        // Each expected value traces back to the setup: level 7, age 30, sire Bob, eye mask 0x55
        // from the eye packet, jump boost 40 and ring hand 1 from the settings packet.
        assertEquals(listOf(true, 7, 30, "Bob", 0x55L, 40, 1), listOf(ClientVampire.isVampire, ClientVampire.level, ClientVampire.ageDays,
            ClientVampire.sireName, ClientVampire.eyeMaskOf(client), ClientVampire.settings.jumpBoost, ClientVampire.settings.ringHand))

        game.say("/vampire dummy spawn Bob")
        val bob = game.server.method_3760().method_14566("Bob")!!.method_5628()
        // A second player appearing covers the tracking half of the test name: the last eyes and
        // state packets both lead with bob's value.
        assertEquals(bob, game.received(Vampirism.EYES_PACKET).last().method_10816())
        assertEquals(bob, game.received(VampireConditions.STATE_PACKET).last().method_10816())
    }

    @Test
    fun `ordinary damage knocks a vampire out, a self-staked death cures, other deaths keep the vampire`() {
        zombieHit(100f)
        game.tick(1)
        assertEquals(1f, player.method_6032())
        // Flag 8 is the knocked-out state the client holds; 0 means no flag is set.
        assertEquals(8, clientState())
        game.tick(100)
        // The player gets back up within the 100 ticks that follow the knockdown.
        assertEquals("[action bar] You get back up", game.lastLine())
        game.tick(40)

        game.say("/vampire age Player 12") // experienced: a stake kills in 5 seconds
        stakeSelf()
        // At age 12 the stake kills in 5 seconds, so 100 ticks is exactly that span.
        game.tick(100)
        assertTrue(player.method_29504())
        val before = game.client.messages.size
        // cured is the entity method_14556 returns for the dead player, and the cure is checked on
        // it, not on the dead one.
        val cured = game.server.method_3760().method_14556(player, false)
        game.tick(1)
        assertFalse(Vampirism.isVampire(cured))
        assertEquals(listOf("The stake cured you. You are mortal again"), game.linesSince(before))
        assertEquals(0, clientState())
        game.say("/vampire turn Player")
        assertEquals(12, VampireAge.days(player)) // the cure banked its days

        // A death not caused by a stake, here a Float.MAX_VALUE kill, must leave the returned
        // player a vampire.
        player.method_5643(player.method_48923().genericKill(), Float.MAX_VALUE)
        assertTrue(Vampirism.isVampire(game.server.method_3760().method_14556(player, false)))
    }

    @Test
    fun `the noon sun burns a vampire every second by its age tier, but not under a roof, at night, in rain or ringed`() {
        world.method_29199(6000)
        // burn() first sets health to the method_6063 value, then returns the health lost over 20
        // ticks, one second.
        fun burn(): Float {
            player.method_6033(player.method_6063())
            val health = player.method_6032()
            game.tick(20)
            return health - player.method_6032()
        }
        // The ages sit on both sides of each tier edge: 0 and 9 burn 3, 10 and 24 burn 3.75, 25
        // and 59 burn 4.5, 60 and 99 burn 5.25, and 100 burns 6. So each tier adds 0.75 a second,
        // and the edges are 10, 25, 60 and 100.
        val burns = listOf(0, 9, 10, 24, 25, 59, 60, 99, 100).map { game.say("/vampire age Player $it"); burn() }
        assertEquals(listOf(3f, 3f, 3.75f, 3.75f, 4.5f, 4.5f, 5.25f, 5.25f, 6f), burns)
        assertEquals("[action bar] The sun burns you!", game.lastLine())

        // The roof block goes three above the player and is replaced afterwards by
        // class_2246.field_10124, so only the roof check sees it.
        val roof = player.method_24515().method_10086(3)
        world.method_8501(roof, class_2246.field_10340.method_9564())
        assertEquals(0f, burn())
        world.method_8501(roof, class_2246.field_10124.method_9564())
        world.method_29199(18000)
        assertEquals(0f, burn())
        world.method_29199(6000)
        world.setWeather(true, false)
        assertEquals(0f, burn())
        world.setWeather(false, false)
        // The ring protects only once it has been used; merely holding it is not what this checks.
        hold(ModItems.DAYLIGHT_RING)
        use()
        assertEquals(0f, burn())
    }

    @Test
    fun `a hurt vampire with blood heals and spends it, a staked one does not`() {
        player.method_7344().method_7580(17)
        player.method_7344().method_7581(0f)
        zombieHit(20f)
        game.tick(800) // 0.25 health each half second, food below 18 so the game's own healing stays out
        // 800 ticks give 80 half seconds at 0.25 each, 20 health, enough to undo the 20f hit; food
        // dropping from 17 to 13 is the blood spent on it.
        assertEquals(player.method_6063(), player.method_6032())
        assertEquals(13, player.method_7344().method_7586())

        zombieHit(20f)
        stakeSelf()
        val health = player.method_6032()
        game.tick(60)
        // Once staked, 60 ticks, six half-second steps, bring no healing at all.
        assertEquals(health, player.method_6032())
    }

    @Test
    fun `a young vampire is refused bread, an elder eats it for nothing`() {
        player.method_7344().method_7580(10)
        hold(class_1802.field_8229, 2)
        use()
        // With 10 food the young vampire's use never starts eating, and the action bar says why.
        assertFalse(player.method_6115())
        assertEquals("[action bar] Mortal food can't nourish you", game.lastLine())

        game.say("/vampire age Player 60")
        // 33 ticks of holding finish one bread: the stack goes from 2 to 1 while food stays at 10.
        use(33)
        assertEquals(1, player.method_6047().method_7947())
        assertEquals(10, player.method_7344().method_7586())
        assertEquals("[action bar] You eat like a human, but it does nothing for you", game.lastLine())
    }

    @Test
    fun `quality drains a point per its rank's interval, rank changes show, a secret rank's line only once`() {
        // drainAfter checks that the drop lands on the last tick of the interval. The quality is
        // unchanged after seconds * 20 - 2 ticks and one lower a tick later. For 71 and 120
        // seconds, that is still 71 at tick 2398 and 70 at tick 2399.
        fun drainAfter(quality: Int, seconds: Int): List<String> {
            world.method_29199(16000)
            game.say("/vampire quality Player $quality")
            val before = game.client.messages.size
            game.tick(seconds * 20 - 2)
            assertEquals(quality.toFloat(), Vampirism.data(player).bloodQuality)
            game.tick(1)
            assertEquals(quality - 1f, Vampirism.data(player).bloodQuality)
            return game.linesSince(before)
        }
        // 71 falls into Neutral after 120 s, 101 into Rich after 90 s and 121 into Pariah after
        // 300 s, so each rank drains at its own interval.
        assertEquals(listOf("[action bar] Blood quality fell: Neutral"), drainAfter(71, 120))
        assertEquals(listOf("[action bar] Blood quality fell: Rich"), drainAfter(101, 90))
        assertEquals(listOf("[action bar] Blood quality fell: Pariah"), drainAfter(121, 300))
        game.say("/vampire quality Player 50")
        // A jump from 50 to 101 reports the rise to Pariah before the command's own feedback line.
        assertEquals(listOf("[action bar] Blood quality rose: Pariah", "Set the blood quality of 1 player(s) to 101"),
            game.say("/vampire quality Player 101"))
        game.say("/vampire quality Player 0")
        // 2400 ticks at 0 must not drain quality below zero.
        game.tick(2400)
        assertEquals(0f, Vampirism.data(player).bloodQuality)
        // Across the whole test exactly two "Secret rank found" lines arrive, even though Pariah
        // is entered more than once.
        assertEquals(2, game.client.messages.count { Game.format(it).startsWith("Secret rank found") })
    }

    @Test
    fun `a vampire who kills gains xp by the victim's max health and the rank's level gain`() {
        val source = player.method_48923().method_48802(player)
        game.spawn(class_1299.field_6077).method_5643(source, 100f)
        assertEquals(5f, Vampirism.data(player).xp)
        game.say("/vampire quality Player 101")
        game.spawn(class_1299.field_6085).method_5643(source, 100f)
        // The first kill gives 5 xp; with quality set to 101, the second adds 3.75, making 8.75.
        assertEquals(8.75f, Vampirism.data(player).xp)
    }

    @Test
    fun `undead leave a vampire alone until it strikes them, for 30 seconds`() {
        val zombie = game.spawn(class_1299.field_6051)
        game.say("/vampire dummy spawn Bob")
        val bob = game.server.method_3760().method_14566("Bob")!!
        // Before Bob is turned, the zombie counts him as a target, which shows the check works on
        // ordinary players.
        assertTrue(zombie.method_18395(bob))
        game.say("/vampire turn Bob")
        assertFalse(zombie.method_18395(player))
        game.rightClick(zombie, attack = true)
        game.tick(1)
        assertTrue(zombie.method_18395(player))
        // One attack makes the zombie count the player again, while the turned Bob stays exempt.
        assertFalse(zombie.method_18395(bob))
        // 601 ticks is 30 seconds, 600 ticks, plus one, after which the player is left alone
        // again.
        game.tick(601)
        assertFalse(zombie.method_18395(player))
    }

    @Test
    fun `low blood makes a vampire over level 5 bloodthirsty, one without blood desiccated, each heard, and a helpless one cannot act`() {
        // flagsAt sets the level and food, lets one tick carry the state to the client, and
        // returns the client's flags.
        fun flagsAt(level: Int, food: Int): Int {
            game.say("/vampire level Player $level")
            player.method_7344().method_7580(food)
            game.tick(1)
            return clientState()
        }
        val zombie = game.spawn(class_1299.field_6051, 2.0)
        fun attacks(): Boolean {
            zombie.method_5808(0.5, 64.0, 2.5, 180f, 0f) // back within reach after a knockback
            // The left side reads the zombie's health before the attack and tick run, so attacks()
            // is true only when that one attack lowered it.
            return zombie.method_6032().also { game.rightClick(zombie, attack = true); game.tick(1) } > zombie.method_6032()
        }
        fun uses(): Boolean {
            hold(class_1802.field_8102)
            game.useItem()
            game.tick(1)
            // uses() reports whether the item is still in use after a tick, then releases it so
            // the next call starts clean.
            return player.method_6115().also { game.releaseUse() }
        }
        // Neither level 5 at food 6 nor level 6 at food 7 sets a flag, so bloodthirst needs a
        // level above 5 and food of 6 or less.
        assertEquals(listOf(0, 0), listOf(flagsAt(5, 6), flagsAt(6, 7)))
        val speed = player.method_26825(class_5134.field_23719)
        val attack = player.method_26825(class_5134.field_23721)
        // Flag 2 is bloodthirst; the speed and attack read just before let the next check see
        // speed rise and attack fall.
        assertEquals(2, flagsAt(6, 6))
        assertEquals("[action bar] The bloodthirst takes hold of you", game.lastLine())
        assertTrue(player.method_26825(class_5134.field_23719) > speed && player.method_26825(class_5134.field_23721) < attack)
        assertEquals(listOf(true, true), listOf(attacks(), uses()))
        // Food 0 gives flag 1, desiccated, which replaces flag 2 rather than adding to it.
        assertEquals(1, flagsAt(6, 0))
        assertEquals("[action bar] Without blood your body desiccates", game.lastLine())
        game.tick(10)
        assertEquals(0.25, player.method_26825(class_5134.field_23719) * 43.17, 0.01)
        // Desiccated, the player's attack no longer lowers the zombie's health.
        assertFalse(attacks())
        val heard = game.minecraft.method_1483().played().map { it.method_4775() }
        assertTrue(heard.containsAll(listOf(ModSounds.BLOODTHIRST, ModSounds.DESICCATE).map { it.method_14833() }))

        player.method_7344().method_7580(10)
        zombieHit(100f)
        game.tick(1)
        // With food back at 10, a 100f hit knocks the player out with flag 8, and neither
        // attacking nor using works.
        assertEquals(8, clientState())
        assertEquals(listOf(false, false), listOf(attacks(), uses()))
        // 140 ticks outlast the knockdown, which ended within 100 in the knockdown test, so after
        // the stake the flags read 4 alone rather than 4 plus 8.
        game.tick(140)
        stakeSelf()
        game.tick(1)
        assertEquals(4, clientState())
        assertEquals(listOf(false, false), listOf(attacks(), uses()))
    }
}
