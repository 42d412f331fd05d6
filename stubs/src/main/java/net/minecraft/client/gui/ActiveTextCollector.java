// Stand-in for Minecraft's collector of widget labels: draws a widget's text through the graphics.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class ActiveTextCollector {
    private final GuiGraphicsExtractor graphics;
    private final AbstractWidget widget;

    ActiveTextCollector(GuiGraphicsExtractor graphics, AbstractWidget widget) {
        this.graphics = graphics;
        this.widget = widget;
    }

    public void acceptCentered(Component text) {
        // Text wider than the widget just overflows here, while Minecraft scrolls it inside the
        // widget.
        if (text.getString().isEmpty()) return;
        Font font = net.minecraft.client.Minecraft.getInstance().font;
        graphics.text(font, text, widget.getX() + (widget.getWidth() - font.width(text)) / 2,
                widget.getY() + (widget.getHeight() - 8) / 2, 0xFFFFFFFF, true);
    }
}
