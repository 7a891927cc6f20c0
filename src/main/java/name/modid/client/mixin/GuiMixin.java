/*
 * Four hooks on class_329 route some messages to VampireActionBar and let BloodHud change drawing
 * in method_1760 and method_37299. The shadowed field_2041 is reset when a message is claimed, and
 * field_2042 is passed to BloodHud for its extra row. The two method_37299 hooks work as a pair:
 * the HEAD one may set a shader tint and the TAIL one always restores white, so the tint covers
 * only that one call.
 */
package name.modid.client.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import name.modid.client.BloodHud;
import name.modid.client.VampireActionBar;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class GuiMixin {
    @Shadow
    private int field_2042;

    @Shadow
    private int field_2041;

    // Messages claimed by VampireActionBar are shown there instead of the vanilla action bar.
    @Inject(method = "method_1758", at = @At("HEAD"), cancellable = true)
    private void tvd$vampireActionBar(class_2561 message, boolean animateColor, CallbackInfo ci) {
        if (VampireActionBar.claims(message)) {
            VampireActionBar.show(message);
            field_2041 = 0;
            // Cancelling here means vanilla never processes the claimed message.
            ci.cancel();
        } else {
            // Any message that is not claimed clears VampireActionBar first, and then the vanilla
            // handling continues.
            VampireActionBar.clear();
        }
    }

    // BloodHud may draw its own icon in place of a status-bar texture
    @Redirect(
        method = "method_1760",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_332;method_25302(Lnet/minecraft/class_2960;IIIIII)V"
        )
    )
    private void tvd$drawBloodDroplets(class_332 graphics, class_2960 texture, int x, int y, int u, int v, int w, int h) {
        // When tryDraw returns false, the original texture call is made with its arguments
        // unchanged, so icons that BloodHud does not handle draw as before.
        if (!BloodHud.tryDraw(graphics, x, y, u, v, w, h)) {
            graphics.method_25302(texture, x, y, u, v, w, h);
        }
    }

    // Extra blood row after the status bars
    @Inject(method = "method_1760", at = @At("TAIL"))
    private void tvd$extraBloodRow(class_332 graphics, CallbackInfo ci) {
        // field_2042 is read from the target instance and handed over as it is; BloodHud decides
        // how to use it.
        BloodHud.drawExtraBlood(graphics, field_2042);
    }

    // Tints every heart but the first type while BloodHud asks for darkened hearts
    @Inject(method = "method_37299", at = @At("HEAD"))
    private void tvd$darkHeartsStart(class_332 graphics, @Coerce Enum<?> type, int x, int y, int v, boolean blinking, boolean half, CallbackInfo ci) {
        // Ordinal 0 is never tinted. When tinting is skipped, the TAIL hook still resets the color
        // to white, which changes nothing.
        if (type.ordinal() == 0 || !BloodHud.darkenHearts()) {
            return;
        }
        // Later drawing is multiplied by these RGB factors; e.g. a white pixel becomes about (158,
        // 97, 107) out of 255.
        RenderSystem.setShaderColor(0.62f, 0.38f, 0.42f, 1.0f);
    }

    @Inject(method = "method_37299", at = @At("TAIL"))
    private void tvd$darkHeartsEnd(class_332 graphics, @Coerce Enum<?> type, int x, int y, int v, boolean blinking, boolean half, CallbackInfo ci) {
        // Always resets to opaque white, even when the HEAD hook set nothing, so the tint never
        // reaches drawing after this call.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
    }
}
