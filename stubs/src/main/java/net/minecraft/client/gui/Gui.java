// Stand-in for Minecraft's Gui: the open screen (changes are printed) and the HUD.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    /**
     * The screen size is fixed in this stub, while Minecraft opens screens at the window's scaled
     * size.
     */
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;
    public final Hud hud;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.hud = new Hud(minecraft);
    }

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen == null) {
            System.out.println("[screen] closed");
        } else {
            screen.init(WIDTH, HEIGHT);
            System.out.println("[screen] " + screen.getClass().getSimpleName() + " opened");
        }
    }
}
