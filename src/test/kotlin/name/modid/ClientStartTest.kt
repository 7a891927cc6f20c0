/*
 * Starts the game once and checks the client half of the mod's start: no loader failures, the feed
 * and compel key bindings, the sync receiver acting on a server command, and the mod's render
 * layers on the player and on the other mob renderer checked.
 */
package name.modid

import name.modid.client.ClientVampire
import name.modid.client.SkeletonRibLayer
import name.modid.client.TvdVampiresClient
import name.modid.client.VampireEyesLayer
import name.modid.client.VampireStateLayer
import net.fabricmc.loader.launch.Game
import net.fabricmc.loader.launch.Loader
import net.minecraft.class_1299
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The mod's start, client half: the client entrypoint's key bindings, receivers and layers are in place. */
class ClientStartTest {
    @Test
    fun `the client entrypoint registers keys, receivers and render layers, and the client mixins apply`() {
        val game = Game.start()
        // Any failure while loading is printed as the assertion message.
        assertTrue(Loader.failures().isEmpty(), Loader.failures().toString())
        assertEquals("R", TvdVampiresClient.feedKey.method_16007().string)
        assertEquals("key.tvd-vampires.compel", TvdVampiresClient.compelKey.method_1431())

        // the vampire_sync receiver puts the server's word into the client's state
        game.say("/vampire turn Player")
        // The turn runs on the server, so this passes only if the sync receiver updated the
        // client.
        assertTrue(ClientVampire.localIsVampire())

        val dispatcher = game.minecraft.method_1561()
        // Only the "default" player model's renderer is checked for the eye and state layers.
        val layers = dispatcher.playerRenderer("default").features()
        assertTrue(layers.any { it is VampireEyesLayer } && layers.any { it is VampireStateLayer }, layers.toString())
        assertTrue(dispatcher.renderer(class_1299.field_6076).features().any { it is SkeletonRibLayer })
    }
}
