/*
 * A client-only button that keeps its own on/off flag, flips it on each press and shows a 16x16
 * icon instead of a text label. The tooltip repeats buttonText followed by a coloured ON or OFF,
 * and while the flag is off a red diagonal stroke is drawn over the icon.
 */
package ru.norlavan.disappeared.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_7919;

@Environment(EnvType.CLIENT)
public class IconButton extends class_4185 {

    private boolean enabled;
    private class_2960 icon;
    private class_2561 enabledText;
    private class_2561 disabledText;
    private class_2561 buttonText;

    protected IconButton(class_2960 icon, int x, int y, int width, int height, class_2561 buttonText, boolean state, class_4241 onPress) {
        super(x, y, width, height, class_2561.method_43473(), onPress, field_40754);

        this.icon = icon;
        this.buttonText = buttonText;

        this.enabled = state;
        updTooltip();
    }

    private void updTooltip() {
        // With buttonText "Mute " and the flag on, the tooltip reads "Mute §aON"; no separator is
        // added, so any spacing must come from buttonText.
        this.method_47400(class_7919.method_47407(class_2561.method_30163(enabled ? (buttonText.getString() + "§aON") : (buttonText.getString() + "§cOFF"))));
    }

    @Override
    public void method_25306() {
        // Runs for mouse and keyboard presses alike. The state flips and the tooltip is rebuilt
        // before the superclass call. Anything that call triggers therefore already sees the new
        // value through isEnabled.
        this.enabled = !this.enabled;
        updTooltip();
        super.method_25306();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        super.method_48579(context, mouseX, mouseY, deltaTicks);
        // The icon is inset 2 px from the button's corner and drawn from a 16x16 texture in full.
        context.method_25290(class_10799.field_59968, icon, this.method_46426() + 2, this.method_46427() + 2, 0, 0, 16, 16, 16, 16);

        if(!enabled) {
            int x = this.method_46426() + 2;
            int y = this.method_46427() + 2;

            int color = (0xFFFF0000);

            // Each step draws a 2x2 square one pixel further left and down. For example, i = 3
            // covers x+13..x+15, y+1..y+3 and i = 15 covers x+1..x+3, y+13..y+15, so 13 squares
            // form a line from the icon's top-right to its bottom-left.
            for (int i = 3; i < 16; i++) {
                context.method_25294(x + 16 - i, y + i - 2, x + 16 - i + 2, y + i, color);
            }
        }
    }

    public boolean isEnabled() {return enabled;}

}
