package name.modid

import net.fabricmc.loader.launch.Game

/** The lines the local player's client printed after [from], as the player reads them. */
fun Game.linesSince(from: Int): List<String> = client.messages.drop(from).map { Game.format(it) }

/** The local player types [line] and the game runs one tick; returns what the client printed. */
fun Game.say(line: String): List<String> {
    val before = client.messages.size
    type(line)
    tick(1)
    return linesSince(before)
}
