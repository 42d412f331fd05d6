// Stand-in for Minecraft's LocalPlayer: overlay messages go to the HUD, which prints them.
package net.minecraft.client.player;

import net.minecraft.class_746;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends class_746 {
    public void sendOverlayMessage(Component message) {
        Minecraft.getInstance().gui.hud.setOverlayMessage(message, false);
    }
}
