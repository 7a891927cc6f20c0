/*
 * Covers the daylight ring, hearts, weapons that break, the stake recipe, how animals and golems
 * treat vampires, and arrow catching, each on a fresh game at time 18000. inHand puts items in the
 * player's hand, and ringGroups reads worn rings back from the trinket slots. shoot fires an arrow
 * at a player from six blocks in front. Dummies act through calls on their own server connection.
 */
package name.modid

import com.google.gson.JsonParser
import dev.emi.trinkets.api.TrinketsApi
import name.modid.item.BrokenOffItem
import name.modid.item.HeartItem
import name.modid.item.ModItems
import name.modid.item.StakeItem
import name.modid.mixin.ServerPlayerAccessor
import name.modid.vampire.ArrowCatching
import name.modid.vampire.BloodQuality
import name.modid.vampire.VampireCompulsion
import name.modid.vampire.VampireSettings
import name.modid.vampire.Vampirism
import net.fabricmc.loader.launch.Game
import net.minecraft.class_1268
import net.minecraft.class_1299
import net.minecraft.class_1667
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_243
import net.minecraft.class_2561
import net.minecraft.class_3222
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.lwjgl.glfw.GLFW

/** Items, mobs and arrow catching, at night unless the sun is wanted. */
class ItemsMobsTest {
    /**
     * Time 18000 is night, so a vampire is not burnt unless a test sets noon.
     */
    private val game = Game.start().apply { server.method_30002().method_29199(18000) }
    private val player get() = game.player()
    private val world get() = game.server.method_30002()

    /**
     * Puts a new one-item stack in the given hand, the main hand by default, and returns that
     * stack.
     */
    private fun inHand(item: class_1792, hand: class_1268 = class_1268.field_5808) = class_1799(item).also { player.method_6122(hand, it) }

    /** The groups of the trinket slots where [who] wears a daylight ring. */
    private fun ringGroups(who: class_3222 = player) = TrinketsApi.getTrinketComponent(who).get()
        .getEquipped(ModItems.DAYLIGHT_RING).map { it.method_15442().inventory().slotType.group }

    @Test
    fun `the daylight ring goes on the chosen hand and stops the sunburn`() {
        world.method_29199(6000) // noon
        game.say("/vampire turn Player")
        // Over 19 ticks, every line printed is the sunburn warning.
        assertEquals(listOf("[action bar] The sun burns you!"), game.printedAfter { tick(19) }.distinct())
        // The settings payload picks the left hand, as the settings screen would, before the ring
        // is used.
        game.send(Vampirism.SETTINGS_PACKET) { VampireSettings().apply { ringHand = VampireSettings.RING_LEFT }.write(this) }
        inHand(ModItems.DAYLIGHT_RING)
        game.useItem()
        game.tick(1)
        // Using the ring put it in the offhand group, as chosen.
        assertEquals(listOf("offhand"), ringGroups())
        game.tick(60) // the fire goes out
        val health = player.method_6032()
        // With the ring worn, 40 ticks print nothing, and health does not drop.
        assertEquals(listOf<String>(), game.printedAfter { tick(40) })
        assertTrue(player.method_6032() >= health)
    }

    @Test
    fun `the ring is worn once on the chosen hand, and an ancient sire's compulsion forbids ring and feeding`() {
        game.say("/vampire turn Player")
        game.say("/vampire age Player 100")
        inHand(ModItems.DAYLIGHT_RING)
        game.useItem()
        game.tick(1)
        inHand(ModItems.DAYLIGHT_RING)
        game.useItem()
        game.tick(1)
        // A second ring used after the first is not worn: there is one ring, in the hand group,
        // since no hand was chosen.
        assertEquals(listOf("hand"), ringGroups())
        game.say("/vampire dummy spawn Bob")
        game.say("/vampire turn Bob")
        val bob = game.server.method_3760().method_14566("Bob")!!
        Vampirism.data(bob).sireUuid = player.method_5667() // Bob was turned by the player
        bob.method_6122(class_1268.field_5808, class_1799(ModItems.DAYLIGHT_RING))
        // A dummy has no client, so Bob uses the ring through a call on his own connection.
        bob.field_13987.useItem(class_1268.field_5808)
        assertEquals(listOf("hand"), ringGroups(bob))
        game.pressAbility('G', bob)
        game.tick(1)
        val flags = VampireCompulsion.STATE_VAMPIRE or VampireCompulsion.STATE_RING or VampireCompulsion.STATE_HAS_INVENTORY
        // The menu payload starts with a varint and a string, skipped here; the varint after them
        // holds the state flags.
        assertEquals(flags, game.received(VampireCompulsion.MENU_PACKET).last().apply { method_10816(); method_10808() }.method_10816())
        game.pressNumber(8) // take off your ring
        game.tick(1)
        assertEquals(listOf<String>(), ringGroups(bob))
        bob.method_6122(class_1268.field_5808, class_1799(ModItems.DAYLIGHT_RING))
        bob.field_13987.useItem(class_1268.field_5808)
        // While that order stands, Bob's ring cannot go back on.
        assertEquals(listOf<String>(), ringGroups(bob))
        game.pressNumber(8) // put it back on
        game.tick(1)
        assertEquals(listOf("hand"), ringGroups(bob))
        game.pressNumber(7) // you will not feed
        game.tick(1)
        bob.method_6122(class_1268.field_5808, class_1799(ModItems.HEART))
        bob.field_13987.useItem(class_1268.field_5808)
        assertFalse(bob.method_6115()) // not eating the heart
    }

    @Test
    fun `a heart feeds a vampire by its freshness, and only a vampire eats one`() {
        // A heart of 10 blood, made half of SPOIL_TICKS ago, so it is half fresh.
        val heart = HeartItem.create(ModItems.HEART, 10f, world.method_8510() - HeartItem.SPOIL_TICKS / 2, class_2561.method_43470("Villager"), BloodQuality.Source.VILLAGER)
        player.method_6122(class_1268.field_5808, heart)
        assertEquals(listOf("[action bar] Only a vampire can eat a heart"), game.printedAfter { useItem() })
        game.say("/vampire turn Player")
        game.say("/vampire level Player 25") // holds 32 blood, 20 of them now
        // Half freshness yields 5 of the heart's 10 blood. The 24 ticks let the eating finish, and
        // only lines about the heart are kept.
        assertEquals(listOf("[action bar] You ate the heart: 5 blood"), game.printedAfter { useItem(); tick(24) }.filter { "heart" in it })
        assertEquals(25, player.method_7344().method_7586())
        // The single heart was eaten, which leaves the hand empty.
        assertTrue(player.method_6047().method_7960())
    }

    @Test
    fun `a rib and an iron chunk shatter on their first hit`() {
        val villager = game.spawnAt(class_1299.field_6077)
        // Two ribs from this villager, so the test can see exactly one of them break.
        player.method_6122(class_1268.field_5808, BrokenOffItem.rib(villager).apply { method_7939(2) })
        game.tick(1)
        game.rightClick(villager, attack = true)
        game.tick(1)
        // One rib shattered on the first hit, and one is left.
        assertEquals(1, player.method_6047().method_7947())
        assertEquals(11f, villager.method_6032()) // the fist's 1, and 2 + 0.3 of the villager's 20
        game.tick(20)
        inHand(ModItems.IRON_CHUNK)
        // The villager goes back to the spot spawnAt gave it, so the look and the click find it
        // again.
        villager.method_5808(0.5, 64.0, 2.0, 180f, 0f)
        game.tick(1)
        game.rightClick(villager, attack = true)
        game.tick(1)
        // The iron chunk kills the villager, left at 11 health, and is used up too.
        assertFalse(villager.method_5805())
        assertTrue(player.method_6047().method_7960())
    }

    @Test
    fun `a crafted stake gets its variant, from the stake recipe that ships`() {
        val recipe = javaClass.getResourceAsStream("/data/tvd-vampires/recipes/stake.json")!!.reader().use { JsonParser.parseReader(it).asJsonObject }
        assertEquals("minecraft:crafting_shaped", recipe["type"].asString)
        assertEquals("tvd-vampires:stake", recipe["result"].asJsonObject["item"].asString)
        val stake = class_1799(ModItems.STAKE)
        // Running the crafting callback on a fresh stake writes VARIANT into its tag.
        stake.method_7982(world, player, 1)
        assertTrue(stake.method_7969()!!.method_10545(StakeItem.VARIANT))
        assertTrue(StakeItem.variant(stake) in 0 until StakeItem.VARIANTS)
    }

    @Test
    fun `a wolf refuses a vampire's bone, and a cat its cod`() {
        game.say("/vampire turn Player")
        val wolf = game.spawnAt(class_1299.field_6055)
        inHand(class_1802.field_8606)
        // The bone is refused with a message; the wolf stays untamed, and the bone is not used up.
        assertEquals(listOf("[action bar] Wolf wants nothing from you"), game.printedAfter { rightClick(wolf) })
        assertFalse(wolf.method_6181())
        assertEquals(1, player.method_6047().method_7947())
        val cat = game.spawnAt(class_1299.field_16281, 2.5)
        inHand(class_1802.field_8429)
        assertEquals(listOf("[action bar] Cat wants nothing from you"), game.printedAfter { rightClick(cat) })
    }

    @Test
    fun `wolves and cats flee vampires, iron golems hunt young ones, and tempting, begging, bonding and taming ignore them`() {
        // The bone in the main hand is for the wolf and the wheat in the offhand for the cow,
        // while the player is still mortal.
        inHand(class_1802.field_8606)
        inHand(class_1802.field_8861, class_1268.field_5810)
        val wolf = game.spawnAt(class_1299.field_6055, 0.5, 3.0)
        val cow = game.spawnAt(class_1299.field_6085, 0.5, -3.0)
        game.tick(20)
        assertTrue(wolf.method_6710()) // a mortal's bone: the wolf begs
        assertTrue(cow.method_5858(player) < 2.0) // and the cow follows the wheat
        game.say("/vampire turn Player")
        // Once turned, the player moves to z 6.5 facing south, away from the wolf at 3 and the cow
        // at -3.
        game.teleport(6.5, 0f)
        game.tick(20)
        assertFalse(wolf.method_6710())
        assertTrue(cow.method_5858(player) > 25.0)
        // Taming the wolf to the player directly is ignored too.
        wolf.method_6170(player)
        assertFalse(wolf.method_6181())
        // Emptying the inventory leaves nothing to lure with.
        player.method_31548().method_5448()
        val cat = game.spawnAt(class_1299.field_16281, 0.5, 8.5)
        val wolf2 = game.spawnAt(class_1299.field_6055, -1.5, 8.5)
        val golem = game.spawnAt(class_1299.field_6147, 3.5, 6.5)
        game.tick(20)
        assertTrue(cat.method_5858(player) > 16.0 && wolf2.method_5858(player) > 16.0)
        // Turned moments ago, the player is young, so the golem targets it.
        assertEquals(player, golem.method_5968())
        val horse = game.spawnAt(class_1299.field_6139, 0.5, 6.5)
        // After 600 ticks on the horse, the player is no longer riding, and the horse has not
        // become tame.
        player.method_5804(horse)
        game.tick(600)
        assertFalse(player.method_5765())
        assertFalse(horse.method_6727())
    }

    /**
     * Places an arrow six blocks along +z from the target, flying along -z at 1.5 a tick, so it
     * covers the distance within four ticks.
     */
    private fun shoot(at: class_3222): class_1667 = class_1667(class_1299.field_6122, world).also {
        it.method_5808(at.method_23317(), at.method_23320() - 0.2, at.method_23321() + 6.0, 180f, 0f)
        it.method_18799(class_243(0.0, 0.0, -1.5))
        world.method_8649(it)
    }

    @Test
    fun `a level 10 vampire facing an arrow catches it and throws it with the attack key`() {
        game.say("/vampire turn Player")
        game.say("/vampire level Player 10")
        val health = player.method_6032()
        shoot(player)
        // The player faces +z, so the arrow comes head-on and is caught with no harm.
        assertEquals(listOf("[action bar] Arrow caught! Attack to throw it, use to drop it"), game.printedAfter { tick(5) })
        assertEquals(health, player.method_6032())
        // The held payload carries the catcher's id and the caught item, an arrow.
        val held = game.received(ArrowCatching.HELD_PACKET).last()
        assertEquals(player.method_5628(), held.method_10816())
        assertEquals(class_1802.field_8107, held.method_10819().method_7909())
        game.click(GLFW.GLFW_MOUSE_BUTTON_LEFT) // attack: throw it
        game.tick(1)
        assertTrue(Vampirism.data(player).caughtArrow.method_7960())
        // The thrown arrow flies on along +z at more than 2.5 a tick, ahead of the player.
        assertTrue(world.entities().filterIsInstance<class_1667>().single().method_18798().field_1350 > 2.5) // thrown ahead
    }

    @Test
    fun `an arrow is dropped with the use key, deflected by a full hand, and hits below level 10 or from behind`() {
        game.say("/vampire turn Player")
        (player as ServerPlayerAccessor).`tvd$setSpawnInvulnerableTime`(0)
        // Health before minus health after one arrow; a result above 0 means the arrow hurt.
        fun hit(): Float = player.method_6032().also { shoot(player); game.tick(5) } - player.method_6032()
        assertTrue(hit() > 0f)
        game.say("/vampire level Player 10")
        game.tick(20)
        assertTrue(hit() <= 0f) // unhurt (or healing)
        // The arrow just caught is dropped with the use button.
        game.click(GLFW.GLFW_MOUSE_BUTTON_RIGHT) // use: drop it
        game.tick(1)
        val dropped = world.entities().filterIsInstance<class_1667>().single()
        assertTrue(dropped.method_18798().method_1033() < 0.6)
        // Removing it leaves the next arrow as the only one, which single() needs.
        dropped.method_31472()
        // With the stake in hand, the arrow is not caught but sent back along +z.
        inHand(ModItems.STAKE)
        assertTrue(hit() <= 0f) // unhurt (or healing)
        assertTrue(Vampirism.data(player).caughtArrow.method_7960())
        assertTrue(world.entities().filterIsInstance<class_1667>().single().method_18798().field_1350 > 0) // turned back
        // Facing north, the player is hit from behind, and the arrow hurts again.
        game.teleport(0.5, 180f)
        game.tick(20)
        assertTrue(hit() > 0f)
    }
}
