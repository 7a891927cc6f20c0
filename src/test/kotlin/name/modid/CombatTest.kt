/*
 * Tests stakes and the other combat rules on a game set to night. Dummy vampires are made by chat
 * commands, and right clicks are captured through printed lines. Some tests clear the local
 * player's spawn invulnerability through the accessor first, so hits on the player count at once.
 * Each test sets up its own targets, and the tick counts mark when timed effects such as stakes,
 * knock-outs and invulnerability end.
 */
package name.modid

import name.modid.item.ModItems
import name.modid.mixin.ServerPlayerAccessor
import name.modid.vampire.Vampirism
import net.fabricmc.loader.launch.Game
import net.minecraft.class_1268
import net.minecraft.class_1299
import net.minecraft.class_1799
import net.minecraft.class_1667
import net.minecraft.class_1802
import net.minecraft.class_2246
import net.minecraft.class_243
import net.minecraft.class_3222
import net.minecraft.class_3610
import net.minecraft.class_5134
import net.minecraft.class_5635
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Stakes and the combat rules, at night. */
class CombatTest {
    /**
     * A new game for each test, set to night like the client tests.
     */
    private val game = Game.start().apply { server.method_30002().method_29199(18000) }
    private val player get() = game.player()

    /** A dummy vampire of [level] two blocks ahead, facing the local player. */
    private fun vampire(name: String, level: Int): class_3222 {
        game.say("/vampire dummy spawn $name")
        game.say("/vampire turn $name")
        game.say("/vampire level $name $level")
        return game.server.method_3760().method_14566(name)!!
    }

    /**
     * Puts the stake in the main hand, which every stake test needs before clicking.
     */
    private fun stakeInHand() = player.method_6122(class_1268.field_5808, class_1799(ModItems.STAKE))

    /**
     * Returns the lines printed during one right click on the target, action-bar lines included.
     */
    private fun click(target: class_3222) = game.printedAfter { rightClick(target) }

    @Test
    fun `a badly wounded vampire staked from the front cannot act and bleeds out when the stake time runs out`() {
        val bob = vampire("Bob", 1)
        bob.method_5643(bob.method_48923().generic(), 31f) // 9 of 40 left
        stakeInHand()
        (player as ServerPlayerAccessor).`tvd$setSpawnInvulnerableTime`(0)
        // At 9 of 40 health Bob is below a quarter, so the stake from the front succeeds.
        assertEquals(listOf("[action bar] You staked Bob"), click(bob))
        // The stake leaves the player's main hand empty once it is in Bob.
        assertTrue(player.method_6047().method_7960())
        // Bob's attack while staked leaves the player at full health, 20.
        bob.field_13987.attackEntity(player)
        assertEquals(20f, player.method_6032())
        // Bob is still alive after 79 ticks; he dies, with the death line, just after.
        game.tick(79)
        assertTrue(bob.method_5805())
        assertEquals(listOf("Bob was staked"), game.printedAfter { })
        assertFalse(bob.method_5805())
    }

    @Test
    fun `a stake from the front needs a quarter of health, from behind it first halves it, and it can be pulled out`() {
        val bob = vampire("Bob", 1)
        stakeInHand()
        // At full health from the front the stake is refused with a message.
        assertEquals(listOf("[action bar] A vampire must be badly wounded to be staked from the front"), click(bob))
        game.teleport(4.5, 180f) // behind Bob
        bob.method_7344().method_7580(0) // no blood to heal with between the stabs
        // The first stab from behind misses but halves Bob's health, from 40 to 20.
        assertEquals(listOf("[action bar] You missed Bob's heart"), click(bob))
        assertEquals(20f, bob.method_6032())
        // At 20 the second stab from behind stakes him.
        assertEquals(listOf("[action bar] You staked Bob"), click(bob))
        game.tick(1)
        assertTrue(Vampirism.hasState(bob, 0x100))
        assertEquals(listOf("[action bar] You pulled the stake out of Bob"), click(bob))
        // Pulling the stake returns it, so exactly one stake lies in the 36 slots.
        assertEquals(1, (0 until 36).count { player.method_31548().method_5438(it).method_31574(ModItems.STAKE) })
        // 200 ticks later the pulled-out vampire is still alive.
        game.tick(200)
        assertTrue(bob.method_5805())
    }

    @Test
    fun `a vampire counters a weakling's stake from behind`() {
        val bob = vampire("Bob", 6) // strength 15: a mortal's 5 is within 0.35 of it
        stakeInHand()
        (player as ServerPlayerAccessor).`tvd$setSpawnInvulnerableTime`(0)
        game.teleport(4.5, 180f)
        // The stake is countered, and the player's hand is empty afterward.
        assertEquals(listOf("[action bar] The vampire turned your stake on you!"), game.printedAfter { rightClick(bob, attack = true) })
        assertTrue(player.method_6047().method_7960())
        // Eight ticks later the player dies by the countered stake.
        assertEquals(listOf("Player was staked through the temple by Bob"), game.printedAfter { tick(8) })
    }

    @Test
    fun `a sneaking vampire stakes herself, and an elder's stake runs 7 seconds`() {
        game.say("/vampire turn Player")
        // Age 60 gives the longer, 7-second stake.
        game.say("/vampire age Player 60")
        stakeInHand()
        game.sneak(true)
        assertEquals(listOf("You have been staked! You die in 7 seconds unless someone pulls it out"), game.printedAfter { useItem() })
        assertTrue(Vampirism.data(player).selfStaked)
        // 7 seconds is 140 ticks: alive after 139, dead at the 140th.
        game.tick(139)
        assertTrue(player.method_5805())
        game.tick(1)
        assertFalse(player.method_5805())
    }

    @Test
    fun `a stake kills a vampire below level 8 outright and wounds one above`() {
        (player as ServerPlayerAccessor).`tvd$setSpawnInvulnerableTime`(0)
        val bob = vampire("Bob", 7)
        stakeInHand()
        // One tick lets the stake settle in hand before the attack.
        game.tick(1)
        game.rightClick(bob, attack = true)
        game.tick(1)
        // The level-7 vampire dies from one staking blow.
        assertFalse(bob.method_5805())
        val cal = vampire("Cal", 8)
        val health = cal.method_6032()
        game.rightClick(cal, attack = true)
        game.tick(1)
        // The level-8 vampire loses about 6 health, give or take 1.
        assertEquals(6f, health - cal.method_6032(), 1f) // give or take a tick's regeneration
    }

    @Test
    fun `a vampire's killing blow only knocks it out, it cannot strike while down, and it gets up briefly invulnerable`() {
        game.say("/vampire turn Player")
        (player as ServerPlayerAccessor).`tvd$setSpawnInvulnerableTime`(0)
        val villager = game.spawnAt(class_1299.field_6077)
        // 100 damage to a vampire leaves it at 1 health instead of killing it.
        player.method_5643(player.method_48923().generic(), 100f)
        assertEquals(1f, player.method_6032())
        game.tick(1)
        game.rightClick(villager, attack = true)
        game.tick(1)
        // The villager keeps full health because a downed vampire cannot strike.
        assertEquals(20f, villager.method_6032())
        // The get-up line is the last one printed during the 98 ticks.
        assertEquals(listOf("[action bar] You get back up"), game.printedAfter { tick(98) }.takeLast(1))
        // blow returns the health lost to one 5-damage hit.
        fun blow() = player.method_6032().also { player.method_5643(player.method_48923().generic(), 5f) } - player.method_6032()
        // Just after getting up, the hit does nothing; 40 ticks later it takes the full 5.
        assertEquals(0f, blow())
        game.tick(40)
        assertEquals(5f, blow())
    }

    @Test
    fun `a vampire's armor is capped at 5 points and its punch knocks back harder`() {
        // Base armor of 20 for the mortal baseline.
        player.method_5996(class_5134.field_23724)!!.method_6192(20.0)
        val villager = game.spawnAt(class_1299.field_6077)
        game.tick(1) // on the ground, as for the second blow
        game.rightClick(villager, attack = true)
        game.tick(1)
        // The villager's speed after a mortal punch, used as the baseline.
        val mortal = villager.method_18798().method_37267()
        assertEquals(20, player.method_6096())
        game.say("/vampire turn Player")
        // Turning caps the same armor at 5.
        assertEquals(5, player.method_6096())
        game.tick(20)
        villager.method_5808(0.5, 64.0, 2.0, 180f, 0f)
        // The villager is placed and stopped so the vampire punch starts from rest.
        villager.method_18799(class_243.field_1353)
        game.rightClick(villager, attack = true)
        game.tick(1)
        // The vampire punch must push more than 1.5 times the mortal one.
        assertTrue(villager.method_18798().method_37267() > 1.5 * mortal) // the punch's own push on top of the blow's
    }

    @Test
    fun `a vampire jumps higher, steps up sprinting, falls safer, mines faster, draws a bow twice as fast, walks on powder snow, runs on water at 25`() {
        (player as ServerPlayerAccessor).`tvd$setSpawnInvulnerableTime`(0)
        // Collects traits in the order of the test's title: arrow speed after a 9-tick draw, jump
        // velocity, sprinting step height, water walking, fall damage from 10 blocks, mining
        // speed, the powder-snow check.
        fun traits(): List<Any> {
            player.method_6122(class_1268.field_5808, class_1799(class_1802.field_8102))
            game.useItem()
            game.tick(9)
            game.releaseUse()
            game.tick(1)
            val arrow = game.server.method_30002().entities().filterIsInstance<class_1667>().last().method_18798().method_1033()
            player.method_6043()
            val jump = player.method_18798().field_1351
            player.method_5728(true)
            val step = player.method_49476()
            val water = player.method_26319(class_3610.WATER)
            player.method_5728(false)
            val health = player.method_6032()
            player.method_5747(10f, 1f, player.method_48923().fall())
            // Jump is rounded to 3 decimals and arrow speed to quarters, so small drift does not
            // break the comparison.
            return listOf(Math.round(jump * 1000) / 1000.0, step, water, health - player.method_6032(),
                player.method_7351(class_2246.field_10340.method_9564()), class_5635.method_32355(player), Math.round(arrow * 4) / 4.0)
        }
        // Mortal values: jump 0.42, step 0.6, 7 fall damage, arrow 1.25.
        assertEquals(listOf(0.42, 0.6f, false, 7f, 1f, false, 1.25), traits())
        game.say("/vampire turn Player")
        game.tick(20)
        // Vampire values: higher jump and step, 4 fall damage, 1.5 mining speed, powder snow,
        // arrow 3.0.
        assertEquals(listOf(0.441, 1f, false, 4f, 1.5f, true, 3.0), traits())
        game.say("/vampire level Player 25")
        // Only at level 25 does index 2, running on water, become true.
        assertEquals(true, traits()[2])
    }
}
