/*
 * Captures packets meant for a DummyPlayer instead of sending them anywhere, turning two packet
 * kinds into that player's pendingPush. method_10743 forwards to method_10752, which finds the
 * player through the listener's field_14140. The other overrides return fixed values or do
 * nothing.
 */
package name.modid.testing

import net.minecraft.class_243
import net.minecraft.class_2535
import net.minecraft.class_2561
import net.minecraft.class_2596
import net.minecraft.class_2598
import net.minecraft.class_2664
import net.minecraft.class_2743
import net.minecraft.class_3244
import net.minecraft.class_7648

class DummyConnection : class_2535(class_2598.field_11941) {

    override fun method_10743(packet: class_2596<*>) {
        method_10752(packet, null)
    }

    override fun method_10752(packet: class_2596<*>, listener: class_7648?) {
        // Returns without effect unless the listener is a class_3244 whose field_14140 is a
        // DummyPlayer.
        val player = (method_10744() as? class_3244)?.field_14140 as? DummyPlayer ?: return
        if (packet is class_2743) {
            if (packet.method_11818() == player.method_5628()) {
                // Each component is divided by 8000.0, so 16000 becomes 2.0; this replaces any
                // earlier pendingPush.
                player.pendingPush = class_243(
                    packet.method_11815() / 8000.0,
                    packet.method_11816() / 8000.0,
                    packet.method_11819() / 8000.0,
                )
            }
        } else if (packet is class_2664) {
            val push = class_243(packet.method_11472().toDouble(), packet.method_11473().toDouble(), packet.method_11474().toDouble())
            // Adds to the existing pendingPush, or to method_18798 when none is set, so several
            // class_2664 packets in a row add up.
            player.pendingPush = (player.pendingPush ?: player.method_18798()).method_1019(push)
        }
    }

    override fun method_10758(): Boolean = true

    override fun method_10772(): Boolean = false

    override fun method_10754() {}

    override fun method_10757() {}

    override fun method_10747(reason: class_2561) {}

    override fun method_10768() {}

    override fun method_10760(threshold: Int, validateDecompressed: Boolean) {}
}
