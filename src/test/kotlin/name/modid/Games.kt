package name.modid

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.fabricmc.loader.launch.Game
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_2487
import net.minecraft.class_2540
import net.minecraft.class_2817
import net.minecraft.class_2960
import net.minecraft.class_3222
import org.lwjgl.glfw.GLFW
import kotlin.math.atan2
import kotlin.math.hypot

/** The lines the local player's client printed after [from], as the player reads them. */
fun Game.linesSince(from: Int): List<String> = client.messages.drop(from).map { Game.format(it) }

/** The last line the client printed. */
fun Game.lastLine(): String = Game.format(client.messages.last())

/** The local player types [line] and the game runs one tick; returns what the client printed. */
fun Game.say(line: String): List<String> {
    // The count is taken before typing so only lines printed by this command come back. Older
    // lines are dropped by index.
    val before = client.messages.size
    type(line)
    tick(1)
    return linesSince(before)
}

/** The local player presses a key (a GLFW key code) on the keyboard; [release] lets it go. */
fun Game.press(key: Int) = minecraft.field_1774.method_1466(0L, key, 0, org.lwjgl.glfw.GLFW.GLFW_PRESS, 0)

fun Game.release(key: Int) = minecraft.field_1774.method_1466(0L, key, 0, org.lwjgl.glfw.GLFW.GLFW_RELEASE, 0)

/** Sends what the client sends on [channel] (a key handler or a screen), written by [write]. */
fun Game.send(channel: class_2960, write: class_2540.() -> Unit) =
    client.sendPacket(class_2817(channel, PacketByteBufs.create().apply(write).toBytes()))

/** The local player looks at [target] (null: up at the sky) and holds the feed key R; the client sends it at the end of the next tick. */
fun Game.pressFeed(target: class_1297?) {
    // The facing is set before the key goes down, so the feed sent at the end of the tick carries
    // this aim.
    lookAt(target)
    press(GLFW.GLFW_KEY_R)
}

/** The feed key R let go. */
fun Game.releaseFeed() = release(GLFW.GLFW_KEY_R)

/** The payloads the client received on [channel], each ready to read. */
fun Game.received(channel: class_2960): List<class_2540> =
    client.payloads.filter { it.channel() == channel }.map { class_2540.of(it.data()) }

/** A mob of [type] spawned [distance] blocks in front of the local player (who faces +z), facing it. */
fun <T : class_1297> Game.spawn(type: class_1299<T>, distance: Double = 1.5): T {
    val p = player()
    // Creation returning null fails here at once, not later on a missing mob.
    return type.method_5883(p.method_37908())!!.also {
        it.method_5808(p.method_23317(), p.method_23318(), p.method_23321() + distance, 180f, 0f)
        // A living mob's body yaw is set to the same 180 as its position yaw, so it faces the
        // player along -z straight away.
        if (it is class_1309) it.field_6283 = 180f
        p.method_37908().method_8649(it)
    }
}

/** The local player's entity saved to NBT, logged out, and a new one read from that NBT logged in again. */
fun Game.reload(): class_3222 {
    val old = player()
    // The tag is taken before the player is removed, and the connection is held so the new entity
    // logs in on the same client.
    val tag = old.method_5647(class_2487())
    val connection = old.field_13987.field_14127
    server.method_3760().method_14611(old)
    val fresh = class_3222(server, server.method_30002(), old.method_7334())
    fresh.method_5651(tag)
    // The saved tag is read into the new player before it joins, so its join sees the reloaded
    // data.
    server.method_3760().method_14570(connection, fresh)
    return fresh
}

/** Runs [action] and one tick; returns what the client printed meanwhile. */
fun Game.printedAfter(action: Game.() -> Unit): List<String> {
    val before = client.messages.size
    action()
    tick(1)
    return linesSince(before)
}

/** A creature of [type] joins the local player's world at [x], [z] on the ground, facing [yaw] (180: north). */
fun <T : class_1297> Game.spawnAt(type: class_1299<T>, x: Double = 0.5, z: Double = 2.0, yaw: Float = 180f): T =
    type.method_5883(server.method_30002())!!.also {
        it.method_5808(x, 64.0, z, yaw, 0f)
        // Body and head yaw match [yaw], so a living creature faces that way from its first tick.
        if (it is class_1309) { it.field_6283 = yaw; it.field_6241 = yaw }
        server.method_30002().method_8649(it)
    }

/** The local player is teleported to [x], [z] on the ground facing [yaw] (0: south, 180: north); the client follows in a tick. */
fun Game.teleport(z: Double, yaw: Float, x: Double = 0.5) {
    // The empty set makes no coordinate relative, so x, z and yaw are absolute.
    player().field_13987.method_14360(x, 64.0, z, yaw, 0f, emptySet())
    tick(1)
}

/** The local player holds (or lets go of) the sneak key, Left Shift. */
fun Game.sneak(on: Boolean) {
    if (on) press(GLFW.GLFW_KEY_LEFT_SHIFT) else release(GLFW.GLFW_KEY_LEFT_SHIFT)
    tick(1)
}

/** The local player looks at [entity] and clicks it: the right button uses it, the left one ([attack]) hits it. */
fun Game.rightClick(entity: class_1297, attack: Boolean = false) {
    lookAt(entity)
    click(if (attack) GLFW.GLFW_MOUSE_BUTTON_LEFT else GLFW.GLFW_MOUSE_BUTTON_RIGHT)
}

/** The local player holds the right mouse button, using the item in hand (or what it looks at); the client acts on it that tick. */
fun Game.useItem() {
    minecraft.field_1729.method_1601(0L, GLFW.GLFW_MOUSE_BUTTON_RIGHT, GLFW.GLFW_PRESS, 0)
    tick(1)
}

/** The local player lets go of the right mouse button: an item still in use is released (a drawn bow shoots). */
fun Game.releaseUse() {
    minecraft.field_1729.method_1601(0L, GLFW.GLFW_MOUSE_BUTTON_RIGHT, GLFW.GLFW_RELEASE, 0)
    tick(1)
}

/** The local player looks at the middle of [target], or up at the sky when there is none. */
fun Game.lookAt(target: class_1297?) {
    val me = minecraft.field_1724
    // A pitch of -90 looks straight up. The yaw is left as it was.
    if (target == null) return me.method_36457(-90f)
    // Aims at half the target's height, measured from the player's eye.
    val to = target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0).method_1020(me.method_33571())
    // Minecraft yaw 0 faces +z, while atan2(z, x) gives 90 for +z, hence the -90. A target dead
    // ahead gives yaw 0. One at +x gives atan2(0, 1) = 0, so yaw -90.
    me.method_36456((Math.toDegrees(atan2(to.field_1350, to.field_1352)) - 90.0).toFloat())
    // Looking up is a negative pitch. A target 1 block up and 1 across gives 45°, so pitch -45.
    me.method_36457(-Math.toDegrees(atan2(to.field_1351, hypot(to.field_1352, to.field_1350))).toFloat())
}

/** The local player looks at [target] and presses an ability key (H heart rip, N neck snap, B share blood, G compel); the client sends it in that tick. */
fun Game.pressAbility(key: Char, target: class_1297?) {
    lookAt(target)
    // A letter's uppercase char code equals its GLFW key code ('H' is 72 = GLFW_KEY_H), so [key]
    // must be uppercase.
    press(key.code)
    release(key.code)
    tick(1)
}

/** A number key, 1 to 9 (in the compel menu: its entry of that number); the client acts on it in that tick. */
fun Game.pressNumber(n: Int) {
    // The digit key codes run in order from GLFW_KEY_0, so n = 8 presses the 8 key.
    press(GLFW.GLFW_KEY_0 + n)
    release(GLFW.GLFW_KEY_0 + n)
    tick(1)
}

/** A mouse button (GLFW_MOUSE_BUTTON_LEFT attacks, _RIGHT uses) clicked; the client acts on it in that tick. */
fun Game.click(button: Int) {
    minecraft.field_1729.method_1601(0L, button, GLFW.GLFW_PRESS, 0)
    minecraft.field_1729.method_1601(0L, button, GLFW.GLFW_RELEASE, 0)
    tick(1)
}

/** The local player presses and lets go of a key, then the game runs [ticks] ticks. */
fun Game.tap(key: Int, ticks: Int = 3) {
    press(key)
    release(key)
    tick(ticks)
}

/** The local player turns the mouse wheel ([amount] > 0: away from the player). */
fun Game.wheel(amount: Double) = minecraft.field_1729.method_1598(0L, 0.0, amount)

/** The local player moves the mouse to [x], [y] (GUI coordinates: the 854 x 480 window at GUI scale 2). */
fun Game.moveMouse(x: Double, y: Double) = minecraft.field_1729.method_1600(0L, x * 2, y * 2)

/** The local player drags with the left button held from [x0], [y0] to [x1], [y1] on the screen, in [steps] even moves (a drag event each). */
fun Game.drag(x0: Int, y0: Int, x1: Int, y1: Int, steps: Int = 1) {
    moveMouse(x0.toDouble(), y0.toDouble())
    minecraft.field_1729.method_1601(0L, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0)
    // Step i moves i/steps of the way, so the last step lands exactly on [x1], [y1]. A [steps]
    // below 1 moves nowhere after the press.
    for (i in 1..steps) moveMouse(x0 + (x1 - x0) * i / steps.toDouble(), y0 + (y1 - y0) * i / steps.toDouble())
    minecraft.field_1729.method_1601(0L, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE, 0)
}

/** The local player clicks the left mouse button at [x], [y] on the screen. */
fun Game.clickAt(x: Int, y: Int) = drag(x, y, x, y)

/** E, then the vampire button beside the inventory: the vampire status screen opens. */
fun Game.openVampireScreen() {
    tap(GLFW.GLFW_KEY_E, 1)
    // The vampire button is taken to be the last button on the inventory screen. The one-tick tap
    // above lets that screen open first.
    val button = net.fabricmc.fabric.api.client.screen.v1.Screens.getButtons(minecraft.field_1755).last()
    // The +5 offset clicks inside the button rather than on its top-left edge.
    clickAt(button.method_46426() + 5, button.method_46427() + 5)
    tick(1)
}

/** Clicks tab [tab] (0 status ... 5 settings) beside the vampire screens' centred 280 x 232 panel; returns the texts drawn. */
fun Game.vampireTab(tab: Int): List<String> {
    // Tabs sit 28 apart from y 24, so tab 5 is at y 164.
    clickAt(60, 24 + tab * 28)
    tick(2)
    // A frame is rendered so the draw context holds this screen's texts, not an older frame's.
    minecraft.render(0f)
    return minecraft.field_1773.lastDrawContext.texts
}

/** [player]'s own client sends a mod payload on [channel] (what a dummy's keys and screens would send). */
fun Game.payloadFrom(player: class_3222, channel: class_2960, write: class_2540.() -> Unit) =
    player.field_13987.onCustomPayload(class_2817(channel, PacketByteBufs.create().apply(write).toBytes()))
