/*
 * Exercises feeding through the feed key R. The client sends the held key, and the server grabs
 * the creature the player looks at and takes a sip every 20 ticks. Each sip turns blood into food,
 * xp and quality, and the grab ends on release, a refusal or a break-free. Drained creatures are
 * checked through their blood, their attributes and the level payloads sent to trackers; refusals
 * are checked through the action bar line.
 */
package name.modid

import name.modid.vampire.Blood
import name.modid.vampire.BloodFeeding
import name.modid.vampire.Vampirism
import net.fabricmc.loader.launch.Game
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1934
import net.minecraft.class_5134
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Feeding and creature blood, and the rules of the grab: the local player at midnight, past the join grace. */
class FeedingTest {
    private val game = Game.start()
    private val player get() = game.player()

    /**
     * Time 18000 is midnight, and the 60 ticks run out the grace after joining, so neither blocks
     * feeding.
     */
    init {
        game.server.method_30002().method_29199(18000)
        game.tick(60)
    }

    private fun feedOn(victim: class_1297?): String {
        // Letting go ends any grab still running. The new press then starts a fresh grab, and two
        // ticks carry the outcome back to the client.
        game.releaseFeed()
        game.tick(1)
        game.pressFeed(victim)
        game.tick(2)
        return game.lastLine()
    }
    private fun dummy(name: String) = game.say("/vampire dummy spawn $name").let { game.server.method_3760().method_14566(name)!! }

    @Test
    fun `holding R at a villager grabs it, sips every 20 ticks until it dies drained, letting go releases`() {
        game.say("/vampire turn Player")
        game.say("/vampire level Player 10") // 2.9 blood a sip; a villager resists 228 ticks
        player.method_7344().method_7580(10)
        val villager = game.spawn(class_1299.field_6077)
        game.pressFeed(villager)
        game.tick(8) // the key sent, the grab, and the first sip 6 ticks after it
        // A level 10 sip of 2.9 leaves the villager 17.1 of its 20 blood, adds 2.9 xp, and raises
        // food from 10 to 11. The values are rounded to hundredths.
        assertEquals(listOf(17.1f, 11f, 2.9f, 50.29f), listOf(Blood.get(villager), player.method_7344().method_7586().toFloat(),
            Vampirism.data(player).xp, Vampirism.data(player).bloodQuality).map { Math.round(it * 100) / 100f })
        // The bar shows 18 for 17.1 blood, so it rounds up.
        assertEquals("[action bar] Villager: 18 / 20 blood", game.lastLine())
        villager.method_5942().startMovingTo(villager.method_19538().method_1031(5.0, 0.0, 0.0), 1.0)
        val x = villager.method_23317()
        // After 19 ticks the game is one tick short of the second sip, so the blood has not
        // changed, and the held villager has not walked.
        game.tick(19)
        assertEquals(17.1f, Blood.get(villager))
        assertEquals(x, villager.method_23317(), 1e-6) // held: its AI is off
        // Sips fall 8, 28, and so on up to 128 ticks after the press. Seven sips of 2.9 would be
        // 20.3, more than the 20 the villager holds. The food ends at 10 plus half of 20, and the
        // 25 xp are the 20 blood sipped plus 5 for the kill.
        game.tick(101) // the 7th sip empties it
        assertFalse(villager.method_5805())
        // half the blood as food; the xp of the sips and of the kill
        assertEquals(listOf(20, 25f), listOf(player.method_7344().method_7586(), Vampirism.data(player).xp))

        val other = game.spawn(class_1299.field_6077)
        game.releaseFeed()
        game.tick(1)
        game.pressFeed(other)
        // The grab is held 20 ticks, long enough for one sip. The 40 ticks after letting go only
        // add regained blood, about 0.13 at a 300th of 20 a second, which is within the 0.2
        // allowed.
        game.tick(20)
        game.releaseFeed()
        game.tick(40)
        assertEquals(17.1f, Blood.get(other), 0.2f)
        // The last animation payload is the stop: the player's id, the victim's id, then
        // ANIM_STOP.
        val anim = game.received(BloodFeeding.ANIM_PACKET).last()
        assertEquals(listOf(player.method_5628(), other.method_5628(), BloodFeeding.ANIM_STOP.toByte()),
            listOf(anim.method_10816(), anim.method_10816(), anim.readByte()))
    }

    @Test
    fun `a drained creature is slowed and weakened, regains its blood, and trackers get its blood level`() {
        game.say("/vampire turn Player")
        val villager = game.spawn(class_1299.field_6077)
        // Each level payload holds an entity id followed by that entity's blood in percent; only
        // the villager's are kept.
        fun levels() = game.received(Blood.LEVEL_PACKET).filter { it.method_10816() == villager.method_5628() }.map { it.readByte().toInt() }
        game.pressFeed(villager)
        // 68 ticks hold four level 1 sips of 2. That takes 8 of the 20 blood, so the level falls
        // 10 points a sip.
        game.tick(68) // 4 sips of 2
        game.releaseFeed()
        game.tick(2)
        assertEquals(12f, Blood.get(villager), 0.1f)
        assertEquals(listOf(90, 80, 70, 60), levels())
        // 40 % lost: a quarter of the way from the 20 % grace to empty, snapped to 5 % steps, of the 60 % strongest penalty
        assertEquals(0.2125, villager.method_26825(class_5134.field_23719), 1e-6)
        // Both attributes lose the same 15 %: 0.25 × 0.85 is 0.2125, and 2 × 0.85 is 1.7.
        assertEquals(1.7, villager.method_26825(class_5134.field_23721), 1e-6)
        game.reload() // a player who starts tracking it gets its level too
        game.tick(1)
        assertEquals(60, levels().last())

        // Regaining 8 blood at 20/300 a second takes 120 seconds, which is 2400 ticks; the last 20
        // ticks leave room.
        game.tick(2420) // a 300th of its blood a second
        assertEquals(20f, Blood.get(villager))
        assertEquals(0.25, villager.method_26825(class_5134.field_23719), 1e-6)
        assertEquals(100, levels().last())
    }

    @Test
    fun `a held player breaks free after round(5 x strength over resistance) sneak presses, a mob on its timer`() {
        game.say("/vampire turn Player")
        // Grabs a fresh dummy at the given level and counts sneak press-and-release pairs, two
        // ticks each, until the bar says the hold broke. It gives up after 50 pairs.
        fun presses(level: Int, name: String, vampire: Boolean = false): Int {
            game.say("/vampire level Player $level")
            val victim = dummy(name)
            if (vampire) game.say("/vampire turn $name")
            game.releaseFeed()
            game.tick(1)
            game.pressFeed(victim)
            game.tick(2)
            var presses = 0
            while (!game.lastLine().endsWith("pushed you off") && presses < 50) {
                victim.method_5660(true)
                game.tick(1)
                victim.method_5660(false)
                game.tick(1)
                presses++
            }
            // A second grab right away is refused while the feeder recovers. Removing the dummy
            // and waiting 40 ticks clears the way for the next round.
            assertEquals("You are still recovering", feedOn(victim).removePrefix("[action bar] "))
            game.say("/vampire dummy remove $name")
            game.tick(40)
            return presses
        }
        // strength 10 + level - 1 against a quarter of a mortal's max health, or a vampire's own strength
        assertEquals(listOf(10, 12, 5), listOf(presses(1, "Bob"), presses(3, "Cid"), presses(1, "Dan", vampire = true)))

        game.releaseFeed()
        game.tick(1)
        // A villager's 20 health gives resistance 5, so 60 × 10 / 5 = 120 ticks. The key reaches
        // the server a tick late, so the villager is still held after 120 ticks and free after
        // 121.
        game.pressFeed(game.spawn(class_1299.field_6077)) // 60 ticks × strength / resistance
        game.tick(120)
        assertFalse(game.lastLine().endsWith("pushed you off"))
        game.tick(1)
        assertEquals("[action bar] Villager pushed you off", game.lastLine())
    }

    @Test
    fun `the feed key is refused with its reason`() {
        assertEquals("[action bar] You are not a vampire", feedOn(null))
        game.say("/vampire turn Player")
        assertEquals("[action bar] Nothing to feed on", feedOn(null))
        val bob = dummy("Bob")
        bob.method_7336(class_1934.field_9220)
        assertEquals("[action bar] You can't feed on that now", feedOn(bob))
        bob.method_7336(class_1934.field_9215)
        game.say("/vampire turn Bob")
        game.say("/vampire level Bob 25")
        game.say("/vampire quality Bob 121") // strength 34 × 2: at least 4 × Player's 10
        assertEquals("[action bar] Too strong for you to hold", feedOn(bob))
        game.say("/vampire level Bob 1")
        player.method_7344().method_7580(0)
        game.tick(1)
        assertEquals("[action bar] You are too desiccated", feedOn(bob))
        game.say("/vampire dummy remove Bob")
        assertEquals("[action bar] It has no blood", feedOn(game.spawn(class_1299.field_6137, 2.0)))
        // None of the refusals sent an animation payload.
        assertTrue(game.received(BloodFeeding.ANIM_PACKET).isEmpty())
    }

    @Test
    fun `sips fill a vampire's blood up to its level's maximum and move its quality by the source, up to the cap`() {
        game.say("/vampire turn Player")
        game.say("/vampire level Player 25")
        game.say("/vampire quality Player 99") // rich: 1.55 × 4.4 blood a sip, of 32 at most
        game.tick(20)
        val slowed = player.method_26825(class_5134.field_23719)
        fun bloodAndQuality() = listOf(player.method_7344().method_7586().toFloat(), Math.round(Vampirism.data(player).bloodQuality * 1000) / 1000f)
        game.pressFeed(game.spawn(class_1299.field_6077))
        game.tick(8)
        // One sip of 1.55 × 4.4 = 6.82 adds half of itself as food, taking 20 to 23, and pulls
        // quality up from 99.
        assertEquals(listOf(23f, 99.682f), bloodAndQuality())
        game.tick(40)
        // Two more sips reach 30, and quality stops at the cap of 100.
        assertEquals(listOf(30f, 100f), bloodAndQuality())
        game.tick(20)
        assertTrue(player.method_26825(class_5134.field_23719) > slowed)

        game.releaseFeed()
        game.tick(1)
        game.pressFeed(game.spawn(class_1299.field_6051))
        // A zombie's sip fills the rest, up to 32.
        game.tick(8)
        assertEquals(listOf(32f, 98.636f), bloodAndQuality()) // a zombie's rotten blood lowers quality
        game.releaseFeed()
    }
}
