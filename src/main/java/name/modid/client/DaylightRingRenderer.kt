package name.modid.client

import dev.emi.trinkets.api.SlotReference
import dev.emi.trinkets.api.TrinketsApi
import dev.emi.trinkets.api.client.TrinketRenderer

import kotlin.jvm.JvmStatic

import name.modid.TvdVampires
import name.modid.item.DaylightRingItem
import name.modid.item.ModItems

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1007
import net.minecraft.class_1306
import net.minecraft.class_1309
import net.minecraft.class_156
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_1921
import net.minecraft.class_2960
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4608
import net.minecraft.class_5603
import net.minecraft.class_5606
import net.minecraft.class_5607
import net.minecraft.class_5609
import net.minecraft.class_583
import net.minecraft.class_591
import net.minecraft.class_630
import net.minecraft.class_742

/**
 * Worn Daylight Ring, drawn on the forearm of the arm it is worn on, in third and first person.
 * A metal pass plus a bright pass that sparkles with a smooth pulse.
 */
@Environment(EnvType.CLIENT)
object DaylightRingRenderer : TrinketRenderer {

    private val TEXTURE: class_2960 = TvdVampires.id("textures/entity/daylight_ring_worn.png")

    // Texture x offsets of the ring's colours.
    private const val SILVER = 0
    private const val SILVER_DARK = 8
    private const val LAPIS = 12
    private const val LAPIS_LIGHT = 16
    private const val GLINT = 20

    /** A baked ring: the metal, plus a bright pass that does the sparkling. */
    private class Ring(val metal: class_630, val shine: class_630)

    // One ring per arm and arm width, baked on first use.
    private val rightWide: Ring by lazy { bake(-3f, 4f) }
    private val leftWide: Ring by lazy { bake(-1f, 4f) }
    private val rightSlim: Ring by lazy { bake(-2f, 3f) }
    private val leftSlim: Ring by lazy { bake(-1f, 3f) }

    /** Bakes a ring centred across an arm of the given x offset and width. */
    private fun bake(armX: Float, armWidth: Float): Ring {
        val cx = armX + armWidth / 2f
        // Sits low on the arm, near the wrist.
        val y = 8.75f

        fun root(name: String, parts: class_5606): class_630 {
            val mesh = class_5609()
            mesh.method_32111().method_32117(name, parts, class_5603.field_27701)
            return class_5607.method_32110(mesh, 32, 16).method_32109()
        }

        val metal = root(
            "ring",
            class_5606.method_32108()
                // Band: a wide flat strap across the arm, with a raised bezel.
                .method_32101(SILVER, 0).method_32097(cx - 1.15f, y, -2.16f, 2.3f, 0.42f, 0.18f)
                .method_32101(SILVER_DARK, 0).method_32097(cx - 0.55f, y - 0.27f, -2.36f, 1.1f, 0.96f, 0.22f)
                // Four tiny studs at the bezel's corners.
                .method_32101(SILVER, 0).method_32097(cx - 0.50f, y - 0.32f, -2.50f, 0.15f, 0.15f, 0.15f)
                .method_32101(SILVER, 0).method_32097(cx + 0.35f, y - 0.32f, -2.50f, 0.15f, 0.15f, 0.15f)
                .method_32101(SILVER, 0).method_32097(cx - 0.50f, y + 0.61f, -2.50f, 0.15f, 0.15f, 0.15f)
                .method_32101(SILVER, 0).method_32097(cx + 0.35f, y + 0.61f, -2.50f, 0.15f, 0.15f, 0.15f)
                // Central lapis stone, with a lighter face.
                .method_32101(LAPIS, 0).method_32097(cx - 0.38f, y - 0.13f, -2.52f, 0.76f, 0.68f, 0.20f)
                .method_32101(LAPIS_LIGHT, 0).method_32097(cx - 0.26f, y - 0.09f, -2.60f, 0.52f, 0.22f, 0.10f)
        )
        // A bright pass over just the stone's face and its glint.
        val shine = root(
            "shine",
            class_5606.method_32108()
                .method_32101(LAPIS_LIGHT, 0).method_32097(cx - 0.26f, y - 0.09f, -2.61f, 0.52f, 0.22f, 0.10f)
                .method_32101(GLINT, 0).method_32097(cx - 0.22f, y - 0.07f, -2.64f, 0.14f, 0.14f, 0.04f)
        )
        return Ring(metal, shine)
    }

    override fun render(
        stack: class_1799, slotReference: SlotReference, contextModel: class_583<out class_1309>,
        poseStack: class_4587, buffer: class_4597, light: Int, entity: class_1309,
        limbAngle: Float, limbDistance: Float, tickDelta: Float, animationProgress: Float,
        headYaw: Float, headPitch: Float
    ) {
        if (entity !is class_742 || contextModel !is class_591<*>) return

        // Draw on the arm the slot resolves to.
        val side = DaylightRingItem.armFor(slotReference, entity)
        val arm = if (side == class_1306.field_6183) contextModel.field_3401 else contextModel.field_27433
        draw(poseStack, buffer, light, arm, side, entity.method_3121() == "slim")
    }

    /** First person: draws the ring on the rendered arm if a ring is worn on that side. */
    @JvmStatic
    fun renderFirstPerson(
        renderer: class_1007, poseStack: class_4587, buffer: class_4597, light: Int,
        player: class_742, arm: class_630
    ) {
        val side = if (arm == renderer.method_4038().field_3401) class_1306.field_6183 else class_1306.field_6182
        if (side in ringArms(player)) draw(poseStack, buffer, light, arm, side, player.method_3121() == "slim")
    }

    private fun draw(
        poseStack: class_4587, buffer: class_4597, light: Int,
        arm: class_630, side: class_1306, slim: Boolean
    ) {
        val ring = when {
            side == class_1306.field_6183 && slim -> rightSlim
            side == class_1306.field_6183 -> rightWide
            slim -> leftSlim
            else -> leftWide
        }

        poseStack.method_22903()
        // Follow the arm's pose.
        arm.method_22703(poseStack)

        // Base metal at world light; the shine pass below is drawn full-bright.
        ring.metal.method_22698(poseStack, buffer.getBuffer(class_1921.method_23578(TEXTURE)), light, class_4608.field_21444)

        val wave = Math.sin(class_156.method_658() / 700.0).toFloat() * 0.5f + 0.5f
        val sparkle = wave * wave * wave // a smooth pulse, sharpened toward its peak
        val a = 0.15f + 0.55f * sparkle // a subtle constant gleam, brightening with the pulse
        ring.shine.method_22699(
            poseStack, buffer.getBuffer(class_1921.method_23026(TEXTURE)), 0xF000F0,
            class_4608.field_21444, a, a, a, 1f
        )
        poseStack.method_22909()
    }

    /** Arms on which [player] wears a Daylight Ring. */
    private fun ringArms(player: class_1657): Set<class_1306> {
        val arms = HashSet<class_1306>()
        TrinketsApi.getTrinketComponent(player).ifPresent { component ->
            component.forEach { slot, stack ->
                if (stack.method_31574(ModItems.DAYLIGHT_RING)) arms.add(DaylightRingItem.armFor(slot, player))
            }
        }
        return arms
    }
}
