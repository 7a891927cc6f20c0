/*
 * Hooks on method_3228 and method_22976 of class_759 change what each hand shows and how it is
 * posed. For method_3228, an argument hook swaps the main-hand stack, the HEAD hook may push a
 * pose and records that in tvd$moved, and the RETURN hook pops it and then draws a held arrow with
 * its own push and pop; this pairing keeps the shared pose stack balanced. For method_22976, an
 * active feed pose replaces the vanilla arm rendering with two calls to tvd$drawArm.
 */
package name.modid.client.mixin;

import name.modid.client.ActionPoses;
import name.modid.client.ClientVampire;
import name.modid.client.FeedPoses;
import name.modid.client.HeldArrowRenderer;
import name.modid.client.VampireActions;
import name.modid.item.ModItems;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_759;
import net.minecraft.class_7833;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Applies vampire action poses and substitute items to the first-person hands.
@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public abstract class ItemInHandRendererMixin {
    /**
     * Shadowed so that tvd$drawArm can call the target's own method; the empty body here is
     * replaced by the target's at runtime.
     */
    @Shadow
    private void method_3219(class_4587 poseStack, class_4597 buffer, int light,
                            float equippedProgress, float swingProgress, class_1306 arm) {
    }

    @Unique
    private boolean tvd$moved; // whether tvd$moveItem pushed a pose that still has to be popped

    // The main hand shows the action's trophy, a stake while countering,
    // or nothing while an arrow is held.
    @ModifyVariable(method = "method_3228", at = @At("HEAD"), argsOnly = true)
    private class_1799 tvd$heldThings(class_1799 itemStack, class_742 player, float partialTicks,
                                      float pitch, class_1268 hand) {
        // Only hand field_5808 gets substitutes; any other hand keeps its stack.
        if (hand != class_1268.field_5808) {
            return itemStack;
        }
        class_1799 trophy = VampireActions.trophy(player);
        // The checks run in priority order: a non-empty trophy wins over the stake, and the stake
        // wins over hiding the stack for an arrow.
        if (!trophy.method_7960()) {
            return trophy;
        }
        if (ActionPoses.countersWithStake(player.method_5628())) {
            // A new stack is built on each call.
            return new class_1799(ModItems.INSTANCE.getSTAKE());
        }
        if (!ClientVampire.heldArrow(player).method_7960()) {
            // field_8037 replaces the stack while an arrow is held; tvd$afterItem then draws the
            // arrow itself.
            return class_1799.field_8037;
        }
        return itemStack;
    }

    @Inject(method = "method_3228", at = @At("HEAD"))
    private void tvd$moveItem(class_742 player, float partialTicks, float pitch, class_1268 hand,
                              float swingProgress, class_1799 itemStack, float equippedProgress,
                              class_4587 poseStack, class_4597 buffer, int light, CallbackInfo ci) {
        // Cleared first so that tvd$afterItem pops only when this call pushed.
        tvd$moved = false;
        if (hand == class_1268.field_5810) {
            // Offhand offset from the current action, if it has one.
            float[] bottle = ActionPoses.offhandOffset(player);
            if (bottle == null) {
                return;
            }
            // toMiddle is 1 for arm field_6183 and -1 otherwise, and it mirrors x and the last two
            // rotations; e.g. bottle[0] = 0.2 becomes -0.2 for the other arm.
            float toMiddle = player.method_6068() == class_1306.field_6183 ? 1 : -1;
            // Pushed here and popped in tvd$afterItem, so the offset wraps all of vanilla's
            // drawing for this hand.
            poseStack.method_22903();
            poseStack.method_46416(bottle[0] * toMiddle, bottle[1], bottle[2]);
            // Rotations are applied about field_40714, then field_40716, then field_40718; only
            // the last two flip sign with the arm.
            poseStack.method_22907(class_7833.field_40714.rotationDegrees(bottle[3]));
            poseStack.method_22907(class_7833.field_40716.rotationDegrees(bottle[4] * toMiddle));
            poseStack.method_22907(class_7833.field_40718.rotationDegrees(bottle[5] * toMiddle));
            tvd$moved = true;
            // Returning here skips the main-hand offset below for this hand.
            return;
        }
        // Main-hand offsets are looked up by the value of method_5628, offhand ones by the player
        // itself; both arrays use the same six-value layout.
        float[] offset = ActionPoses.itemOffset(player.method_5628());
        if (offset == null) {
            return;
        }
        // Same sign rule as for the offhand: 1 for field_6183, -1 otherwise.
        float side = (player.method_6068() == class_1306.field_6183) ? 1 : -1;
        poseStack.method_22903();
        poseStack.method_46416(offset[0] * side, offset[1], offset[2]);
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(offset[3]));
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(offset[4] * side));
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(offset[5] * side));
        tvd$moved = true;
    }

    // Undoes the item pose, then draws the held arrow in the main hand.
    @Inject(method = "method_3228", at = @At("RETURN"))
    private void tvd$afterItem(class_742 player, float partialTicks, float pitch, class_1268 hand, float swingProgress,
                              class_1799 itemStack, float equippedProgress, class_4587 poseStack, class_4597 buffer,
                              int light, CallbackInfo ci) {
        // Pops only what tvd$moveItem pushed, which balances the stack before the arrow pushes its
        // own pose.
        if (tvd$moved) {
            poseStack.method_22909();
            tvd$moved = false;
        }
        // Only the main hand draws the held arrow.
        if (hand != class_1268.field_5808) {
            return;
        }
        class_1799 arrow = ClientVampire.heldArrow(player);
        if (arrow.method_7960()) {
            return;
        }
        float side = (player.method_6068() == class_1306.field_6183) ? 1 : -1;
        poseStack.method_22903();
        // Worked through: for arm field_6183 with equippedProgress 0.5, the translation is (0.5,
        // -0.72, -0.85); for the other arm, x is -0.5.
        poseStack.method_46416(side * 0.5f, -0.42f + equippedProgress * -0.6f, -0.85f);
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(12f));
        // After a 12-degree turn about field_40714, this rotates 98 degrees for field_6183 and 82
        // otherwise; the next line scales every axis by 0.85.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(90f + 8f * side));
        poseStack.method_22905(0.85f, 0.85f, 0.85f);
        HeldArrowRenderer.INSTANCE.render(arrow, poseStack, buffer, light);
        // Popped right after rendering so this pose never reaches later drawing.
        poseStack.method_22909();
    }

    // While a feed pose is active, both arms are drawn from it instead of the normal hands.
    @Inject(method = "method_22976", at = @At("HEAD"), cancellable = true)
    private void tvd$feedingArms(float partialTick, class_4587 poseStack,
                                 class_4597.class_4598 bufferSource, class_746 player,
                                 int light, CallbackInfo ci) {
        // A null result returns early and lets the vanilla arm rendering run.
        float[] arms = FeedPoses.firstPerson(player.method_5628());
        if (arms == null) {
            return;
        }
        // When the main arm is field_6182, slot 0 drives field_6182 and slot 4 drives field_6183,
        // and tvd$drawArm also flips x and roll.
        boolean mirrored = player.method_6068() == class_1306.field_6182;
        tvd$drawArm(poseStack, bufferSource, light, mirrored ? class_1306.field_6182 : class_1306.field_6183,
                arms, 0, mirrored);
        tvd$drawArm(poseStack, bufferSource, light, mirrored ? class_1306.field_6183 : class_1306.field_6182,
                arms, 4, mirrored);
        // The buffer source is flushed here because cancelling skips the rest of method_22976.
        bufferSource.method_22993();
        ci.cancel();
    }

    // One arm: arms[off..off+2] offset (NaN = skip the arm), off+3 roll,
    // and arms[8 + off / 4] the swing progress if present.
    @Unique
    private void tvd$drawArm(class_4587 poseStack, class_4597 bufferSource, int light,
                             class_1306 side, float[] arms, int off, boolean mirrored) {
        // NaN in the first slot skips only this arm; the other arm can still be drawn.
        if (Float.isNaN(arms[off])) {
            return;
        }
        // Swing for off 0 is arms[8] and for off 4 is arms[9]; when the array is shorter, e.g. of
        // length 8, swing is 0.
        float swing = arms.length > 8 + off / 4 ? arms[8 + off / 4] : 0f;
        float s = mirrored ? -1f : 1f; // x and roll flip with the main arm
        poseStack.method_22903();
        poseStack.method_46416(arms[off] * s, arms[off + 1], arms[off + 2]);
        // Only a roll about field_40718 is applied, and it is mirrored with s.
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(arms[off + 3] * s));
        // equippedProgress is fixed at 0, so only the swing value varies between calls.
        method_3219(poseStack, bufferSource, light, 0f, swing, side);
        poseStack.method_22909();
    }
}
