package name.modid.testing

import com.mojang.authlib.GameProfile

import net.minecraft.class_1282
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.server.MinecraftServer

class DummyPlayer(server: MinecraftServer, level: class_3218, profile: GameProfile) :
    class_3222(server, level, profile) {

    /** Velocity received from a motion or explosion packet, applied at the start of the next tick. */
    var pendingPush: class_243? = null

    init {
        field_6011.method_12778(field_7518, 0x7F.toByte())
    }

    override fun method_5773() {
        // every ten server ticks, resync the connection's position and move the player in the chunk source
        if (field_13995.method_3780() % 10 == 0) {
            field_13987.method_14372()
            method_51469().method_14178().method_14096(this)
        }
        pendingPush?.let { method_18799(it); pendingPush = null }
        super.method_5773()
        method_14226()
    }

    override fun method_6078(cause: class_1282) {
        super.method_6078(cause)
        DummyPlayers.onDeath(this)
    }
}
