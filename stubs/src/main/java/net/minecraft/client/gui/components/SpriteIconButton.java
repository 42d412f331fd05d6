// Stand-in for Minecraft's SpriteIconButton: a button with a sprite drawn beside or instead of its text.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class SpriteIconButton extends Button {
    private final Identifier sprite;
    private final int spriteWidth;
    private final int spriteHeight;
    private final boolean iconOnly;

    private SpriteIconButton(Builder builder) {
        super(0, 0, builder.width, builder.height, builder.message, builder.onPress, narration -> narration.get());
        this.sprite = builder.sprite;
        this.spriteWidth = builder.spriteWidth;
        this.spriteHeight = builder.spriteHeight;
        this.iconOnly = builder.iconOnly;
    }

    public static Builder builder(Component message, OnPress onPress, boolean iconOnly) {
        return new Builder(message, onPress, iconOnly);
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractDefaultSprite(graphics);
        if (!iconOnly) extractDefaultLabel(graphics.textRendererForWidget(this, GuiGraphicsExtractor.HoveredTextEffects.NONE));
        // In both modes the sprite goes 2 pixels in from the left edge, centred only vertically;
        // Minecraft's icon-only button centres the sprite in the button, and its text-and-icon
        // button puts the sprite beside the label.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, getX() + 2, getY() + (height - spriteHeight) / 2, spriteWidth, spriteHeight);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private final boolean iconOnly;
        private int width = 150;
        private int height = 20;
        private Identifier sprite;
        private int spriteWidth;
        private int spriteHeight;

        private Builder(Component message, OnPress onPress, boolean iconOnly) {
            this.message = message;
            this.onPress = onPress;
            this.iconOnly = iconOnly;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder sprite(Identifier sprite, int width, int height) {
            this.sprite = sprite;
            this.spriteWidth = width;
            this.spriteHeight = height;
            return this;
        }

        public SpriteIconButton build() {
            return new SpriteIconButton(this);
        }
    }
}
