/*
 * Plain button that shows a centered 16×16 icon instead of text and runs the caller's press
 * action. withTooltip sets the tooltip and returns the widget for chaining.
 */
package ru.norlavan.disappeared.screen.widgets;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.NonNull;

public class IconButtonWidget extends Button {
    public final Identifier ICON;

    public IconButtonWidget(int x, int y, int width, int height, Identifier icon, OnPress onPress) {
        // The message and narration are empty, so the label drawn by extractDefaultLabel is blank.
        super(x,
                y,
                width,
                height,
                Component.empty(),
                onPress, supplier -> Component.empty());

        this.ICON = icon;
    }

    @Override
    protected void extractContents(final @NonNull GuiGraphicsExtractor guiGraphicsExtractor, int mouseX, int mouseY, float partialTick) {
        extractDefaultSprite(guiGraphicsExtractor);
        extractDefaultLabel(guiGraphicsExtractor.textRendererForWidget(this, GuiGraphicsExtractor.HoveredTextEffects.NONE));

        // Centers the icon: a 20-wide button at x=0 puts it at 0 + 10 - 8 = 2. On a button
        // narrower than 16, the icon extends past the edges.
        int x = getX() + width / 2 - 8;
        int y = getY() + height / 2 - 8;

        guiGraphicsExtractor.blit(RenderPipelines.GUI_TEXTURED, ICON, x, y, 0.0f, 0.0f, 16, 16, 16, 16);
    }

    public IconButtonWidget withTooltip(Tooltip tooltip) {
        this.setTooltip(tooltip);
        return this;
    }
}
