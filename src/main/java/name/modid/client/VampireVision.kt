package name.modid.client

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_310

/**
 * Vampire sight: the local vampire sees in the dark. Night vision is kept on the client's own
 * player only, without particles or icon, and taken away when the player stops being a vampire.
 */
@Environment(EnvType.CLIENT)
object VampireVision {
    /** Renewed at half of this, so it never reaches the flicker of its last ten seconds. */
    private const val TICKS = 600

    private var seeing = false

    fun tick(client: class_310) {
        val player = client.field_1724 ?: return
        if (ClientVampire.localIsVampire()) {
            val current = player.method_6112(class_1294.field_5925)
            if (current == null || current.method_5584() < TICKS / 2) {
                player.method_6092(class_1293(class_1294.field_5925, TICKS, 0, true, false, false))
            }
            seeing = true
        } else if (seeing) {
            player.method_6016(class_1294.field_5925)
            seeing = false
        }
    }

    fun reset() {
        seeing = false
    }
}
