/*
 * Draws a vampire player's visible state as an extra layer over the player model and exposes a
 * static entry for blood on the first-person arm. The main pass reads the player's vampirism data
 * and per-entity action values, then draws in a fixed order: head veins, hand, wrist and mouth
 * stains, the stake, the held arrow, and last the after-images. Each attached piece pushes the
 * pose stack, copies a model part's transform, offsets, draws and pops, so it follows its limb
 * without disturbing later pieces. All stains go through one helper that unpacks an RGB int and
 * skips near-invisible alpha.
 */
package name.modid.client

import name.modid.TvdVampires
import name.modid.item.ModItems
import name.modid.vampire.Blood
import name.modid.vampire.VampireStates
import name.modid.vampire.Vampirism

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1306
import net.minecraft.class_1799
import net.minecraft.class_1921
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_3883
import net.minecraft.class_3887
import net.minecraft.class_4587
import net.minecraft.class_4588
import net.minecraft.class_4597
import net.minecraft.class_4608
import net.minecraft.class_591
import net.minecraft.class_630
import net.minecraft.class_742
import net.minecraft.class_7833
import net.minecraft.class_811

/**
 * Paints vampirism's state onto the player model: veins, blood stains, the stake, the held
 * arrow and the after-images.
 */
@Environment(EnvType.CLIENT)
class VampireStateLayer(parent: class_3883<class_742, class_591<class_742>>) :
    class_3887<class_742, class_591<class_742>>(parent) {

    override fun method_4199(
        poseStack: class_4587,
        buffer: class_4597,
        light: Int,
        player: class_742,
        limbSwing: Float,
        limbSwingAmount: Float,
        partialTick: Float,
        ageInTicks: Float,
        netHeadYaw: Float,
        headPitch: Float
    ) {
        // When method_5767 is true, the whole pass, after-images included, is skipped.
        if (player.method_5767()) return

        val data = Vampirism.data(player)
        val model = method_17165()

        // Veins over the head
        if (data.has(VampireStates.DESICCATED)) {
            model.field_3398.method_22698(
                poseStack, buffer.getBuffer(class_1921.method_23580(VEINS)), light,
                class_4608.field_21444
            )
        }

        // The bloodied hand on the main arm, the bitten wrist on the off arm
        val mainArm = if (player.method_6068() == class_1306.field_6183) model.field_3401 else model.field_27433
        val offArm = if (player.method_6068() == class_1306.field_6183) model.field_27433 else model.field_3401
        // Alphas come from VampireActions keyed by entity id, and renderStain skips anything at or
        // under 0.01, so a player with no blood showing draws no stains.
        renderStain(
            poseStack, buffer, light, mainArm, BLOODY_HAND,
            VampireActions.handBlood(player.method_5628()), VampireActions.handColour(player.method_5628())
        )
        // The wrist is always tinted Blood.RED, while the hand and mouth take per-player colours.
        renderStain(
            poseStack, buffer, light, offArm, BITTEN_WRIST,
            VampireActions.wristBlood(player.method_5628()), Blood.RED
        )

        // Blood on the mouth
        val head = model.field_3398
        renderStain(
            poseStack, buffer, light, head, MOUTH_BLOOD,
            VampireActions.mouthBlood(player.method_5628()), VampireActions.mouthColour(player.method_5628())
        )

        // The stake, through the front or the back
        if (data.has(VampireStates.STAKED)) {
            // STAKED_BACK is only consulted while STAKED is set, and it picks the back placement.
            renderStake(poseStack, buffer, light, player, data.has(VampireStates.STAKED_BACK))
        }

        // The held arrow, on the main arm
        val held = ClientVampire.heldArrow(player)
        if (!held.method_7960()) {
            // The sideways nudge is -0.06 when the main arm is field_6183 and 0.06 otherwise,
            // mirroring the arrow across arms; the pop afterwards keeps these transforms off the
            // after-images.
            poseStack.method_22903()
            mainArm.method_22703(poseStack)
            poseStack.method_22904(if (player.method_6068() == class_1306.field_6183) -0.06 else 0.06, 0.62, 0.0)
            poseStack.method_22907(class_7833.field_40714.rotationDegrees(42f))
            poseStack.method_22907(class_7833.field_40718.rotationDegrees(90f))
            poseStack.method_22905(0.8f, 0.8f, 0.8f)
            HeldArrowRenderer.render(held, poseStack, buffer, light)
            poseStack.method_22909()
        }

        renderAfterImages(poseStack, buffer, light, player, partialTick)
    }

    /**
     * Front placement sits at z -0.28 turned 90°, back at z +0.28 turned -90°. Both are then
     * tilted 45° and scaled to 0.55 before the stake item is drawn through the item renderer with
     * the entity id as its last argument.
     */
    private fun renderStake(
        poseStack: class_4587,
        buffer: class_4597,
        light: Int,
        player: class_742,
        back: Boolean
    ) {
        poseStack.method_22903()
        method_17165().field_3391.method_22703(poseStack)
        if (back) {
            poseStack.method_22904(0.06, 0.3, 0.28)
            poseStack.method_22907(class_7833.field_40716.rotationDegrees(-90f))
        } else {
            poseStack.method_22904(0.06, 0.3, -0.28)
            poseStack.method_22907(class_7833.field_40716.rotationDegrees(90f))
        }
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(45f))
        poseStack.method_22905(0.55f, 0.55f, 0.55f)
        class_310.method_1551().method_1480().method_23177(
            player, STAKE, class_811.field_4319,
            false, poseStack, buffer, player.method_37908(), light, class_4608.field_21444, player.method_5628()
        )
        poseStack.method_22909()
    }

    /**
     * The after-images: copies of the model drawn at the trail's earlier positions, offset from
     * the player in the body's own frame.
     */
    private fun renderAfterImages(
        poseStack: class_4587,
        buffer: class_4597,
        light: Int,
        player: class_742,
        partialTick: Float
    ) {
        val trail = VampireSpeedEffects.trail(player) ?: return
        val mc = class_310.method_1551()
        // First person: no after-images of the local player
        if (player === mc.field_1724 && mc.field_1690.method_31044().method_31034()) return

        val now = player.method_30950(partialTick)
        // Degrees are 180 minus field_6283, converted to radians; ghost rotates by the negative of
        // this to bring world offsets into the body's frame.
        val yaw = Math.toRadians((180f - player.field_6283).toDouble())
        val trailType = class_1921.method_23580(player.method_3117())
        // With a blur consumer, the ghosts are drawn as an interpolated smear shaded by age;
        // without one they share the plain entity buffer with a fixed tint, one ghost per stored
        // position.
        val smear = VampireBlur.trailConsumer(buffer, trailType)
        val consumer: class_4588 = smear ?: buffer.getBuffer(trailType)
        // The direction of travel, to keep ghosts behind the player
        val headingX = player.method_23317() - player.field_6014
        val headingZ = player.method_23321() - player.field_5969

        fun ghost(x: Double, y: Double, z: Double, alpha: Float, shade: Float) {
            // Offsets are taken from the position interpolated at partialTick. For example, a
            // point 0.1 to the side and 0.1 back gives 0.01 + 0.01 = 0.02 < 0.04, so it is
            // skipped.
            val dx = x - now.field_1352
            val dy = y - now.field_1351
            val dz = z - now.field_1350
            // Never ghost a body parked on top of the real one
            if (dx * dx + dz * dz < 0.04) return
            // Only behind the direction of travel: a ghost ahead would hang where the player has not been
            if (dx * headingX + dz * headingZ > 0.0) return
            if (alpha <= 0.02f) return
            // Rotate the offset into the body's frame
            val cos = Math.cos(-yaw)
            val sin = Math.sin(-yaw)
            val rx = (dx * cos + dz * sin)
            val rz = (-dx * sin + dz * cos)
            poseStack.method_22903()
            poseStack.method_22904(-rx / 0.9375, -dy / 0.9375, rz / 0.9375)
            // The smear tints grey by shade; the fallback ignores shade and uses a fixed
            // 0.55/0.42/0.48 tint.
            if (smear != null) {
                // Into the blur: shaded by age
                method_17165().method_2828(poseStack, consumer, light, class_4608.field_21444, shade, shade, shade, alpha)
            } else {
                method_17165().method_2828(poseStack, consumer, light, class_4608.field_21444, 0.55f, 0.42f, 0.48f, alpha)
            }
            poseStack.method_22909()
        }

        if (smear == null) {
            // Alpha is strength × (0.38 − 0.08i). At strength 1 that gives 0.38, 0.30, 0.22, 0.14
            // and 0.06, then −0.02 at i = 5, which the 0.02 cutoff drops.
            trail.positions.forEachIndexed { i, pos ->
                ghost(pos.field_1352, pos.field_1351, pos.field_1350, trail.strength * (0.38f - i * 0.08f), 1f)
            }
            return
        }
        // The smear: SMEAR_STEPS copies interpolated from each after-image to the next, fading
        // and darkening with age.
        val steps = SMEAR_STEPS
        // prev starts at the current position, so the first segment runs from the player to the
        // first stored point. With s running from 1, each segment's start, already drawn as the
        // previous end, is not drawn again.
        var prev = now
        trail.positions.forEachIndexed { i, pos ->
            for (s in 1..steps) {
                val f = s.toDouble() / steps
                // Example: at age 1, alpha is 0.10 × strength and shade is 0.8. Larger ages push
                // alpha below the 0.02 cutoff.
                val age = (i + f.toFloat()) / VampireSpeedEffects.TRAIL
                ghost(
                    prev.field_1352 + (pos.field_1352 - prev.field_1352) * f,
                    prev.field_1351 + (pos.field_1351 - prev.field_1351) * f,
                    prev.field_1350 + (pos.field_1350 - prev.field_1350) * f,
                    trail.strength * (0.85f - 0.75f * age),
                    1f - 0.2f * age
                )
            }
            prev = pos
        }
    }

    companion object {
        private const val SMEAR_STEPS = 3
        /**
         * Lazy, so ModItems.STAKE is read only when a stake is first drawn.
         */
        private val STAKE: class_1799 by lazy { class_1799(ModItems.STAKE) }
        /** Overlay textures: the veins, the bloodied hand, the bitten wrist and the blood on the mouth. */
        private val VEINS: class_2960 = TvdVampires.id("textures/entity/veins.png")
        private val BLOODY_HAND: class_2960 = TvdVampires.id("textures/entity/bloody_hand.png")
        private val BITTEN_WRIST: class_2960 = TvdVampires.id("textures/entity/bitten_wrist.png")
        private val MOUTH_BLOOD: class_2960 = TvdVampires.id("textures/entity/mouth_blood.png")

        /** First-person blood on the rendered arm */
        @JvmStatic
        fun renderFirstPersonBlood(
            poseStack: class_4587,
            buffer: class_4597,
            light: Int,
            player: class_742,
            arm: class_630,
            model: class_591<*>
        ) {
            // The check is by identity against field_3401. The stain is dominant when that side
            // matches the main arm, so a right arm on a field_6183-main player gets the hand stain
            // and the other arm gets the wrist.
            val isRight = arm === model.field_3401
            val dominant = isRight == (player.method_6068() == class_1306.field_6183)
            if (dominant) {
                renderStain(
                    poseStack, buffer, light, arm, BLOODY_HAND,
                    VampireActions.handBlood(player.method_5628()), VampireActions.handColour(player.method_5628())
                )
            } else {
                renderStain(
                    poseStack, buffer, light, arm, BITTEN_WRIST,
                    VampireActions.wristBlood(player.method_5628()), Blood.RED
                )
            }
        }

        /**
         * Colour is read as 0xRRGGBB with any top byte ignored, and alpha comes from the argument.
         * For example, 0xFF8A0303 gives red 138/255 ≈ 0.54, and green and blue 3/255 ≈ 0.01.
         */
        private fun renderStain(
            poseStack: class_4587,
            buffer: class_4597,
            light: Int,
            part: class_630,
            texture: class_2960,
            alpha: Float,
            colour: Int
        ) {
            if (alpha <= 0.01f) return
            part.method_22699(
                poseStack,
                buffer.getBuffer(class_1921.method_23580(texture)),
                light,
                class_4608.field_21444,
                ((colour shr 16) and 0xFF) / 255f,
                ((colour shr 8) and 0xFF) / 255f,
                (colour and 0xFF) / 255f,
                alpha
            )
        }
    }
}
