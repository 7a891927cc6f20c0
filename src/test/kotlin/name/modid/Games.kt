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

/** The local player presses a key (a GLFW key code) on the keyboard; [release] lets it go. */
fun Game.press(key: Int) = minecraft.field_1774.method_1466(0L, key, 0, org.lwjgl.glfw.GLFW.GLFW_PRESS, 0)

fun Game.release(key: Int) = minecraft.field_1774.method_1466(0L, key, 0, org.lwjgl.glfw.GLFW.GLFW_RELEASE, 0)
