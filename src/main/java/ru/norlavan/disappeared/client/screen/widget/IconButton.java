/*
 * A toggle button that draws a 16x16 icon inset 2 pixels from its top-left corner and keeps an
 * on/off flag of its own. Each press flips the flag, rebuilds the tooltip from buttonText plus a
 * coloured ON or OFF suffix, and then runs the superclass handler, which calls onPress. While the
 * flag is off, a red diagonal stroke is painted over the icon.
 */
package ru.norlavan.disappeared.client.screen.widget;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_7919;

public class IconButton extends class_4185 {
    private final class_2960 icon;
    private boolean enabled;
    private final class_2561 buttonText;

    public IconButton(class_2960 icon, int x, int y, int width, int height, class_2561 buttonText, boolean state, class_4241 onPress) {
        super(x, y, width, height, class_2561.method_43473(), onPress, field_40754);
        this.icon = icon;
        this.buttonText = buttonText;
        this.enabled = state;

        // updTooltip runs only here and on press, so without this call no tooltip would show the
        // starting state until the first press.
        this.updTooltip();
    }

    private void updTooltip() {
        // The label is flattened with getString, so any styling on buttonText is dropped, and the
        // § codes colour only the suffix: a label "Sound" becomes "Sound§aON" or "Sound§cOFF".
        this.method_47400(
                class_7919.method_47407(class_2561.method_30163(this.enabled ? this.buttonText.getString() + "§aON" : this.buttonText.getString() + "§cOFF"))
        );
    }

    @Override
    public void method_25306() {
        // Runs for mouse and keyboard presses alike. The flag and tooltip change before the
        // superclass call, so anything that call triggers already reads the new value from
        // isEnabled().
        this.enabled = !this.enabled;
        this.updTooltip();
        super.method_25306();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        super.method_48579(context, mouseX, mouseY, deltaTicks);
        context.method_25290(
                class_10799.field_59968,
                this.icon,
                this.method_46426() + 2,
                this.method_46427() + 2,
                0.0F,
                0.0F,
                16,
                16,
                16,
                16
        );

        if (!this.enabled) {
            int x = this.method_46426() + 2;
            int y = this.method_46427() + 2;
            int color = 0xFFFF0000;

            // Each pass fills a block 2 pixels wide and 2 tall, stepping one pixel left and one
            // down. At i=3 it spans x+13..x+15 and y+1..y+3; at i=15 it spans x+1..x+3 and
            // y+13..y+15. Together the blocks form a line from the icon's top-right toward its
            // bottom-left.
            for(int i = 3; i < 16; ++i) {
                context.method_25294(x + 16 - i, y + i - 2, x + 16 - i + 2, y + i, color);
            }

        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
