// Stand-in for Minecraft's AbstractSelectionList: entries in rows of itemHeight from the list's top,
// less the scroll amount; clicks, drags and keys go to the entry under the pointer or the focused one.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractScrollArea {
    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private E selected;
    private E focused;

    protected AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.itemHeight = itemHeight;
    }

    public List<E> children() {
        return children;
    }

    protected int addEntry(E entry) {
        entry.list = this;
        children.add(entry);
        return children.size() - 1;
    }

    protected void clearEntries() {
        children.clear();
        selected = null;
        focused = null;
    }

    @Override
    protected int contentHeight() {
        return children.size() * itemHeight + 4;
    }

    public int getRowWidth() {
        return 220;
    }

    public int getRowLeft() {
        return getX() + width / 2 - getRowWidth() / 2;
    }

    protected int getRowTop(int index) {
        return getY() + 4 - (int) scrollAmount() + index * itemHeight;
    }

    private E entryAt(double mouseX, double mouseY) {
        for (E entry : children) {
            if (entry.isMouseOver(mouseX, mouseY)) return entry;
        }
        return null;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!isMouseOver(event.x(), event.y())) return false;
        E entry = entryAt(event.x(), event.y());
        if (entry == null || !entry.mouseClicked(event, doubleClick)) return false;
        if (focused != null && focused != entry) focused.setFocused(false);
        focused = entry;
        selected = entry;
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        return focused != null && focused.mouseReleased(event);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        return focused != null && focused.mouseDragged(event, dx, dy);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        return focused != null && focused.keyPressed(event);
    }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractListBackground(graphics);
        graphics.enableScissor(getX(), getY(), getX() + width, getY() + height);
        extractListItems(graphics, mouseX, mouseY, partialTick);
        graphics.disableScissor();
        extractListSeparators(graphics);
        extractScrollbar(graphics, mouseX, mouseY);
    }

    protected void extractListItems(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (E entry : children) {
            // Entries only partly inside the list are recorded whole, because scissoring does
            // nothing in this stub.
            if (entry.getY() + itemHeight < getY() || entry.getY() > getY() + height) continue;
            // The selection is always outlined in white here, while Minecraft uses grey when the
            // list is not focused.
            if (entry == selected) extractSelection(graphics, entry, 0xFFFFFFFF);
            entry.extractContent(graphics, mouseX, mouseY, entry.isMouseOver(mouseX, mouseY), partialTick);
        }
    }

    protected void extractSelection(GuiGraphicsExtractor graphics, E entry, int outlineColor) {
        // Only one solid fill is made here, while Minecraft then fills the inside black so that
        // just an outline remains.
        graphics.fill(entry.getX() - 2, entry.getY() - 2, entry.getX() + entry.getWidth() + 2, entry.getY() + entry.getHeight() + 2, outlineColor);
    }

    /**
     * Empty in this stub, while Minecraft draws the list's background texture here.
     */
    protected void extractListBackground(GuiGraphicsExtractor graphics) {
    }

    /**
     * Empty in this stub, while Minecraft draws separator lines above and below the list.
     */
    protected void extractListSeparators(GuiGraphicsExtractor graphics) {
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        AbstractSelectionList<E> list;
        private boolean focused;

        public abstract void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick);

        public int getX() {
            return list.getRowLeft();
        }

        @SuppressWarnings("unchecked")
        public int getY() {
            return list.getRowTop(list.children.indexOf((E) this));
        }

        public int getWidth() {
            return list.getRowWidth();
        }

        public int getHeight() {
            return list.itemHeight;
        }

        public ScreenRectangle getRectangle() {
            return new ScreenRectangle(getX(), getY(), getWidth(), getHeight());
        }

        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            return mouseX >= getX() && mouseY >= getY() && mouseX < getX() + getWidth() && mouseY < getY() + getHeight();
        }

        @Override
        public void setFocused(boolean focused) {
            this.focused = focused;
        }

        @Override
        public boolean isFocused() {
            return focused;
        }
    }
}
