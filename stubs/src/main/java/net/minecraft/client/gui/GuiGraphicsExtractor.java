// Stand-in for Minecraft's GuiGraphicsExtractor: records what a screen draws (text, blits with their
// texture ids, fills, tooltips) as lines that the stand-in client prints.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.cursor.CursorType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    private final List<String> drawn = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final int width;
    private final int height;
    private Component tooltip;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public List<String> drawn() {
        return drawn;
    }

    public Component tooltip() {
        return tooltip;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    /**
     * Does nothing in this stub, while Minecraft starts a new layer drawn above earlier content.
     */
    public void nextStratum() {
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // Positions are recorded as given, without the pose transform that Minecraft applies to
        // drawing.
        boolean present = Minecraft.getInstance().getTextureManager().exists(texture);
        drawn.add("blit " + texture + (present ? "" : " (missing)") + " at " + x + "," + y + " " + width + "x" + height + " uv " + (int) u + "," + (int) v);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        drawn.add("sprite " + sprite + " at " + x + "," + y + " " + width + "x" + height);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add("text \"" + text + "\" at " + x + "," + y);
    }

    /**
     * Wrapping is ignored, so the whole text is recorded as one line at x,y.
     */
    public void textWithWordWrap(Font font, Component text, int x, int y, int lineWidth, int color, boolean shadow) {
        text(font, text, x, y, color, shadow);
    }

    /**
     * No backdrop is drawn in this stub; only the text is recorded.
     */
    public void textWithBackdrop(Font font, Component text, int x, int y, int width, int color) {
        text(font, text, x, y, color, false);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        drawn.add("fill " + x0 + "," + y0 + " to " + x1 + "," + y1 + String.format(" #%08X", color));
    }

    /**
     * Scissoring is ignored in this stub, so nothing is clipped, while Minecraft clips later
     * drawing to the rectangle.
     */
    public void enableScissor(int x0, int y0, int x1, int y1) {
    }

    public void disableScissor() {
    }

    public void setTooltipForNextFrame(Component text, int mouseX, int mouseY) {
        tooltip = text;
    }

    /**
     * Ignored in this stub, while Minecraft sets the pointer's cursor shape for the frame.
     */
    public void requestCursor(CursorType cursor) {
    }

    public ActiveTextCollector textRendererForWidget(AbstractWidget widget, HoveredTextEffects effects) {
        return new ActiveTextCollector(this, widget);
    }

    public enum HoveredTextEffects {
        NONE, TOOLTIP_ONLY, TOOLTIP_AND_CURSOR
    }
}
