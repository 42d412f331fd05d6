/*
 * After the HUD builds its render state, draws the current overlay message again when its text
 * contains "Disappeared" in any letter case. The message goes on a new stratum so it draws above
 * what came before. The HUD's own overlay fields are read through shadows, and the fade and colour
 * math is applied to them again here.
 */
package ru.norlavan.disappeared.mixin;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.profiling.Profiler;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Hud.class)
public class MixinGui {
    @Shadow
    public Font getFont() {
        return null;
    }

    @Shadow
    @Final
    private Minecraft minecraft;
    @Shadow
    private Component overlayMessageString;
    @Shadow
    private int overlayMessageTime;
    @Shadow
    private boolean animateOverlayMessageColor;

    @Shadow
    private boolean isHidden;

    // Draws the mod's own overlay message on a new stratum so it stays on top
    @Inject(method = "extractRenderState", at = @At(value = "TAIL"))
    private void forceRenderCustomOverlay(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker, CallbackInfo ci) {

        boolean isHudHidden = isHidden;
        boolean isSpectator = minecraft.player != null && minecraft.player.isSpectator();

        // A hidden HUD skips the redraw unless the player is spectating.
        if (isHudHidden && !isSpectator) return;

        if ((overlayMessageString != null) && (overlayMessageTime > 0)) {
            String rawText = overlayMessageString.getString();

            if (!rawText.toLowerCase().contains("Disappeared".toLowerCase())) {
                return;
            }

            Profiler.get().push("forcedCustomOverlayMessage");
            Font font = this.getFont();

            // t is the ticks left minus the partial tick; alpha reaches 255 at 20 ticks and falls
            // to 0, so t = 10 gives 127.
            float t = overlayMessageTime - deltaTracker.getGameTimeDeltaPartialTick(false);
            int alpha = (int) (t * 255.0F / 20.0F);
            if (alpha > 255) alpha = 255;

            // The profiler push and pop stay paired even when nothing is drawn.
            if (alpha > 0) {
                graphics.nextStratum();
                graphics.pose().pushMatrix();

                // The origin is centred horizontally and placed 68 pixels above the bottom of the
                // GUI.
                int yOffset = graphics.guiHeight() - 68;
                graphics.pose().translate((graphics.guiWidth() / 2), yOffset);

                int maskColor;
                if (animateOverlayMessageColor) {
                    // The hue moves with t, so the colour cycles as the message runs out.
                    maskColor = Mth.hsvToArgb(t / 50.0F, 0.7F, 0.6F, alpha);
                } else {
                    // 16777215 is white in the low 24 bits, with alpha shifted into the top byte.
                    maskColor = 16777215 | (alpha << 24);
                }

                int width = font.width(overlayMessageString);
                // x = -width / 2 centres the text on the translated origin.
                graphics.textWithBackdrop(font, overlayMessageString, -width / 2, -4, width, maskColor);

                graphics.pose().popMatrix();
            }

            Profiler.get().pop();
        }
    }
}
