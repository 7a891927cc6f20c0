package name.modid

import name.modid.vampire.BloodFeeding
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
import net.minecraft.class_1268
import net.minecraft.class_2824
import net.minecraft.class_2846
import net.minecraft.class_2886
import org.lwjgl.glfw.GLFW
import kotlin.math.atan2
import kotlin.math.hypot

/** The lines the local player's client printed after [from], as the player reads them. */
fun Game.linesSince(from: Int): List<String> = client.messages.drop(from).map { Game.format(it) }

/** The last line the client printed. */
fun Game.lastLine(): String = Game.format(client.messages.last())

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

/** Sends what the client sends on [channel] (a key handler or a screen), written by [write]. */
fun Game.send(channel: class_2960, write: class_2540.() -> Unit) =
    client.sendPacket(class_2817(channel, PacketByteBufs.create().apply(write).toBytes()))

/** The feed key R pressed at [target] (null: at nothing), as TvdVampiresClient's key handler sends it. */
fun Game.pressFeed(target: class_1297?) = send(BloodFeeding.FEED_PACKET) { writeBoolean(true); method_10804(target?.method_5628() ?: -1) }

/** The feed key R let go. */
fun Game.releaseFeed() = send(BloodFeeding.FEED_PACKET) { writeBoolean(false); method_10804(-1) }

/** The payloads the client received on [channel], each ready to read. */
fun Game.received(channel: class_2960): List<class_2540> =
    client.payloads.filter { it.channel() == channel }.map { class_2540.of(it.data()) }

/** A mob of [type] spawned [distance] blocks in front of the local player (who faces +z), facing it. */
fun <T : class_1297> Game.spawn(type: class_1299<T>, distance: Double = 1.5): T {
    val p = player()
    return type.method_5883(p.method_37908())!!.also {
        it.method_5808(p.method_23317(), p.method_23318(), p.method_23321() + distance, 180f, 0f)
        if (it is class_1309) it.field_6283 = 180f
        p.method_37908().method_8649(it)
    }
}

/** The local player's entity saved to NBT, logged out, and a new one read from that NBT logged in again. */
fun Game.reload(): class_3222 {
    val old = player()
    val tag = old.method_5647(class_2487())
    val connection = old.field_13987.field_14127
    server.method_3760().method_14611(old)
    val fresh = class_3222(server, server.method_30002(), old.method_7334())
    fresh.method_5651(tag)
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
        if (it is class_1309) { it.field_6283 = yaw; it.field_6241 = yaw }
        server.method_30002().method_8649(it)
    }

/** The local player is teleported to [x], [z] on the ground facing [yaw] (0: south, 180: north); the client follows in a tick. */
fun Game.teleport(z: Double, yaw: Float, x: Double = 0.5) {
    player().field_13987.method_14360(x, 64.0, z, yaw, 0f, emptySet())
    tick(1)
}

/** The local player holds (or lets go of) the sneak key, Left Shift. */
fun Game.sneak(on: Boolean) {
    if (on) press(GLFW.GLFW_KEY_LEFT_SHIFT) else release(GLFW.GLFW_KEY_LEFT_SHIFT)
    tick(1)
}

/** The local player right-clicks [entity] with [hand], or [attack]s it. */
fun Game.rightClick(entity: class_1297, hand: class_1268 = class_1268.field_5808, attack: Boolean = false) =
    client.sendPacket(class_2824(entity.method_5628(), attack, hand))

/** The local player uses the item in [hand]. */
fun Game.useItem(hand: class_1268 = class_1268.field_5808) = client.sendPacket(class_2886(hand))

/** The local player lets go of the use key (a drawn bow shoots). */
fun Game.releaseUse() = client.sendPacket(class_2846())

/** The local player looks at the middle of [target], or up at the sky when there is none. */
fun Game.lookAt(target: class_1297?) {
    val me = minecraft.field_1724
    if (target == null) return me.method_36457(-90f)
    val to = target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0).method_1020(me.method_33571())
    me.method_36456((Math.toDegrees(atan2(to.field_1350, to.field_1352)) - 90.0).toFloat())
    me.method_36457(-Math.toDegrees(atan2(to.field_1351, hypot(to.field_1352, to.field_1350))).toFloat())
}

/** The local player looks at [target] and presses an ability key (H heart rip, N neck snap, B share blood, G compel); the client sends it in that tick. */
fun Game.pressAbility(key: Char, target: class_1297?) {
    lookAt(target)
    press(key.code)
    release(key.code)
    tick(1)
}

/** A number key, 1 to 9 (in the compel menu: its entry of that number); the client acts on it in that tick. */
fun Game.pressNumber(n: Int) {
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
