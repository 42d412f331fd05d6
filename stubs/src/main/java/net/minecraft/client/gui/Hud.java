// Stand-in for Minecraft's Hud: holds the overlay message (printed when set) and the fields the overlay
// mixin reads; nothing is drawn.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class Hud {
    private final Minecraft minecraft;
    private Component overlayMessageString;
    private int overlayMessageTime;
    private boolean animateOverlayMessageColor;
    private boolean isHidden;

    public Hud(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Font getFont() {
        return minecraft.font;
    }

    public void setOverlayMessage(Component message, boolean animateColor) {
        overlayMessageString = message;
        overlayMessageTime = 60;
        animateOverlayMessageColor = animateColor;
        System.out.println("[overlay] " + message.getString());
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
    }
}
