package name.modid.client

import kotlin.math.roundToInt

import name.modid.item.DaylightRingItem

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_2338
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_746

/**
 * The sun's glare on a vampire: a warm wash over the screen while the local vampire stands in
 * sunlight, rising slowly and falling back once in the shade. [VampireOverlays] burns its
 * embers by [burn].
 */
@Environment(EnvType.CLIENT)
object SunGlare {
    /**
     * Per tick: the glare takes 50 ticks to reach full strength and 25 to fade out completely.
     */
    private const val RISE = 0.02f
    private const val FALL = 0.04f

    /** 0..1, how strongly the sun burns the local vampire. */
    var burn = 0f
        private set

    fun register() {
        // This only draws; tick has to be called once per client tick for burn to change.
        HudRenderCallback.EVENT.register { graphics, _ -> render(graphics) }
    }

    fun tick(client: class_310) {
        val player = client.field_1724
        // Where Sunlight burns: not in creative or spectator mode, nor with the daylight ring worn.
        burn = if (player != null && ClientVampire.localIsVampire() && !player.method_7337() && !player.method_7325()
            && !DaylightRingItem.isWorn(player) && exposed(player)
        ) {
            (burn + RISE).coerceAtMost(1f)
        } else (burn - FALL).coerceAtLeast(0f)
    }

    /** As [name.modid.vampire.Sunlight.isExposed] judges it: daytime, not wet, open sky above the eyes and bright there. */
    private fun exposed(player: class_746): Boolean {
        val world = player.method_37908()
        if (!world.method_8530() || player.method_5637()) return false
        // Sky and light are checked at the block holding the eyes, not the feet.
        val eye = class_2338.method_49637(player.method_23317(), player.method_23320(), player.method_23321())
        return world.method_8311(eye) && player.method_5718() > 0.5f
    }

    // Brightest at the top of the screen, where the sun is.
    private fun render(graphics: class_332) {
        // Nothing is drawn once the glare has fully faded.
        if (burn <= 0f) return
        // The top alpha goes up to 0x70 (112 of 255), and the bottom uses a third of it. For
        // example, burn 0.5 gives 56 at the top and 18 at the bottom.
        val alpha = (burn * 0x70).roundToInt()
        graphics.method_25296(
            0, 0, graphics.method_51421(), graphics.method_51443(),
            (alpha shl 24) or 0xFFF0C0, (alpha / 3 shl 24) or 0xFF9030
        )
    }
}
