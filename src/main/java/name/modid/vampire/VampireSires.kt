package name.modid.vampire

import kotlin.math.floor

import name.modid.TvdVampires

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_2960
import net.minecraft.class_3222

/**
 * The sired list: the vampires a player has turned ([VampireData.progeny]), sent on request with
 * where each online one is, their level and their age in days.
 */
object VampireSires {
    /** Client -> server, empty: asks for the sired list. */
    val REQUEST_PACKET: class_2960 = TvdVampires.id("sired_request")

    /**
     * Server -> client: `[count: varint]`, then for each progeny `[name: string][online: boolean]`,
     * and when online `[dimension: string][x][y][z][level][days]`, each of those a varint.
     */
    val LIST_PACKET: class_2960 = TvdVampires.id("sired_list")

    fun register() {
        ServerPlayNetworking.registerGlobalReceiver(REQUEST_PACKET) { server, player, _, _, _ ->
            server.execute { sendList(player) }
        }
    }

    private fun sendList(player: class_3222) {
        val progeny = Vampirism.data(player).progeny
        val buf = PacketByteBufs.create()
        buf.method_10804(progeny.size)
        for ((id, name) in progeny) {
            buf.method_10814(name)
            val sired = player.field_13995.method_3760().method_14602(id)
            buf.writeBoolean(sired != null)
            if (sired != null) {
                buf.method_10814(sired.method_37908().method_27983().method_29177().toString())
                buf.method_10804(floor(sired.method_23317()).toInt())
                buf.method_10804(floor(sired.method_23318()).toInt())
                buf.method_10804(floor(sired.method_23321()).toInt())
                buf.method_10804(Vampirism.data(sired).level)
                buf.method_10804(VampireAge.days(sired))
            }
        }
        ServerPlayNetworking.send(player, LIST_PACKET, buf)
    }
}
