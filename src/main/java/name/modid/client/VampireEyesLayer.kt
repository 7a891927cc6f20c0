package name.modid.client

import kotlin.math.exp
import kotlin.math.sin

import name.modid.vampire.VampireData

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1664
import net.minecraft.class_1921
import net.minecraft.class_3883
import net.minecraft.class_3887
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4608
import net.minecraft.class_591
import net.minecraft.class_630
import net.minecraft.class_742

/** The vampire eyes layer, with two styles:
 *
 *   **Classic** - a full-bright eye core plus one or more slightly larger glowing
 *      halo shells around the head.
 *   **New** - veins drawn on the head with normal lighting, and a full-bright core
 *      whose brightness pulses, with extra glow from [VampireGlow] when it is available.
 **/
@Environment(EnvType.CLIENT)
class VampireEyesLayer(parent: class_3883<class_742, class_591<class_742>>) :
    class_3887<class_742, class_591<class_742>>(
        parent
    ) {
    override fun method_4199(
        poseStack: class_4587,
        buffer: class_4597,
        packedLight: Int,
        player: class_742,
        limbSwing: Float,
        limbSwingAmount: Float,
        partialTick: Float,
        ageInTicks: Float,
        netHeadYaw: Float,
        headPitch: Float
    ) {
        // Returns before the head scale is touched, so nothing needs restoring.
        if (player.method_5767()) return

        val gazer = ClientVampire.gazerId == player.method_5628()
        // A mask of 0 counts as no mask.
        val own = ClientVampire.eyeMaskOf(player)?.takeIf { it != 0L }
        // Without a mask of their own, a player only gets the default eyes while being the gazer
        val mask = own ?: if (gazer) VampireData.DEFAULT_EYES else return
        val head =
            this.method_17165().field_3398
        // With the hat layer shown, the eyes are drawn a bit larger so they sit on top of it
        val surface = if (player.method_7348(class_1664.field_7563)) HAT_SCALE else 1f
        // Set for every part drawn below and put back to 1 afterwards, whatever it was before.
        head.field_37938 = surface
        head.field_37939 = surface
        head.field_37940 = surface
        if (ClientVampire.eyeStyleOf(player) == VampireData.EYES_NEW) {
            renderNew(poseStack, buffer, packedLight, player, head, mask, ageInTicks, gazer, surface)
        } else {
            renderClassic(poseStack, buffer, head, mask, ageInTicks, gazer, surface)
        }
        head.field_37938 = 1f
        head.field_37939 = 1f
        head.field_37940 = 1f
    }

    /** The new vampire eyes: veins under the skin and a full-bright core that pulses
     *  twice in quick succession. Textures come from [EyeTextures.newStyle].
     */
    private fun renderNew(
        poseStack: class_4587,
        buffer: class_4597,
        packedLight: Int,
        player: class_742,
        head: class_630,
        mask: Long,
        ageInTicks: Float,
        gazer: Boolean, surface: Float
    ) {
        val textures = EyeTextures.newStyle(mask)
        head.method_22698(
            poseStack,
            buffer.getBuffer(class_1921.method_23580(textures.veins)),
            packedLight,
            class_4608.field_21444
        )

        // Position in a 1.1 second cycle, offset per player so they don't beat together
        val t = (ageInTicks / 20f + player.method_5628() * 0.37f) % 1.1f
        // Two peaks at 0.1 s and 0.3 s, the second 0.6 high, each about 0.1 s wide; at t = 0.1 the
        // first peak gives 1 and the cap holds it there.
        val beat = (exp(-((t - 0.1f) * 18f) * ((t - 0.1f) * 18f)) + 0.6f * exp(-((t - 0.3f) * 18f) * ((t - 0.3f) * 18f)))
            .coerceAtMost(1f)
        // With the flicker this stays between 0.79 and 1.03.
        val bright = 0.82f + 0.18f * beat + 0.03f * sin(ageInTicks * 1.7f)
        val eyes = class_1921.method_23026(textures.core)
        // 15728880 is full brightness
        head.method_22699(poseStack, buffer.getBuffer(eyes), 15728880, class_4608.field_21444, bright, bright, bright, 1f)
        // While the blur hides the name, the glow is skipped and only the core and veins show.
        if (VampireBlur.hidesName(player)) return
        // Without the glow consumer, fall back to the classic halo shells
        val consumer = VampireGlow.consumer(buffer, eyes)
        if (consumer != null) {
            // The gazer's glow is drawn four times over to brighten it.
            repeat(if (gazer) 4 else 1) {
                head.method_22699(
                    poseStack,
                    consumer,
                    15728880,
                    class_4608.field_21444,
                    bright, bright, bright, 1f
                )
            }
        } else {
            renderClassicHalo(poseStack, buffer, head, mask, ageInTicks, gazer, surface)
        }
    }

    // Classic vampire eyes: a full-bright core plus the halo shells
    private fun renderClassic(
        poseStack: class_4587,
        buffer: class_4597,
        head: class_630,
        mask: Long,
        ageInTicks: Float,
        gazer: Boolean, surface: Float
    ) {
        val textures = EyeTextures.forMask(mask)
        head.method_22698(
            poseStack,
            buffer.getBuffer(class_1921.method_23026(textures.core)),
            15728880,
            class_4608.field_21444
        )

        renderClassicHalo(poseStack, buffer, head, mask, ageInTicks, gazer, surface)
    }

    private fun renderClassicHalo(
        poseStack: class_4587,
        buffer: class_4597,
        head: class_630,
        mask: Long,
        ageInTicks: Float,
        gazer: Boolean, surface: Float
    ) {
        val textures = EyeTextures.forMask(mask)
        // Ranges from 0.7 to 1.0 over about 31 ticks.
        val pulse = 0.85f + 0.15f * sin(ageInTicks * 0.2f)
        // The gazer gets three halo shells, everyone else one
        for (scale in if (gazer) floatArrayOf(1.07f, 1.12f, 1.18f)
        else floatArrayOf(1.07f)
        ) {
            // Shells scale on top of the hat scale, so with the hat shown 1.07 becomes about 1.21.
            head.field_37938 = scale * surface
            head.field_37939 = scale * surface
            head.field_37940 = scale * surface
            head.method_22699(
                poseStack,
                buffer.getBuffer(class_1921.method_23026(textures.glow)),
                15728880,
                class_4608.field_21444,
                pulse, pulse, pulse, 1f
            )
        }
        // Put back to the surface scale, matching what the caller set before calling.
        head.field_37938 = surface
        head.field_37939 = surface
        head.field_37940 = surface
    }

    companion object {
        /** Head scale used while the hat layer is shown. */
        private const val HAT_SCALE = 1.135f
    }
}
