// Stand-in for Minecraft's AbstractScrollArea: a widget with a vertical scroll amount and a scrollbar.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public abstract class AbstractScrollArea extends AbstractWidget {
    private double scrollAmount;

    protected AbstractScrollArea(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    protected abstract int contentHeight();

    public double scrollAmount() {
        return scrollAmount;
    }

    public void setScrollAmount(double scrollAmount) {
        this.scrollAmount = Math.clamp(scrollAmount, 0, maxScrollAmount());
    }

    public int maxScrollAmount() {
        return Math.max(0, contentHeight() - height);
    }

    protected double scrollRate() {
        return 10;
    }

    protected boolean scrollable() {
        return maxScrollAmount() > 0;
    }

    protected int scrollBarX() {
        return getX() + width - scrollbarWidth();
    }

    public int scrollbarWidth() {
        return 6;
    }

    protected int scrollerHeight() {
        return Math.clamp((long) height * height / Math.max(1, contentHeight()), 32, Math.max(32, height - 8));
    }

    protected int scrollBarY() {
        int max = maxScrollAmount();
        return max == 0 ? getY() : (int) (scrollAmount * (height - scrollerHeight()) / max) + getY();
    }

    /**
     * A press over the scrollbar is not handled in this stub, while Minecraft lets the scroller be
     * clicked and dragged.
     */
    protected boolean isOverScrollbar(double mouseX, double mouseY) {
        return mouseX >= scrollBarX() && mouseX <= scrollBarX() + scrollbarWidth() && mouseY >= getY() && mouseY < getY() + height;
    }

    protected ScrollbarSettings defaultSettings(int scrollRate) {
        return new ScrollbarSettings(Identifier.withDefaultNamespace("widget/scroller"), Identifier.withDefaultNamespace("widget/scroller_background"), null, scrollRate);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!visible) return false;
        setScrollAmount(scrollAmount - scrollY * scrollRate());
        return true;
    }

    protected void extractScrollbar(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        if (scrollable()) {
            // A grey fill replaces the scroller sprites Minecraft draws, and no scrollbar
            // background is drawn.
            graphics.fill(scrollBarX(), scrollBarY(), scrollBarX() + scrollbarWidth(), scrollBarY() + scrollerHeight(), 0xFF808080);
        }
    }

    public record ScrollbarSettings(Identifier scrollerSprite, Identifier backgroundSprite, Identifier disabledScrollerSprite, int scrollRate) {
    }
}
