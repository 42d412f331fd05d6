// Stand-in for Cloth Config's config screen: one column of entry widgets per category and a save button
// that, while every entry is valid, hands each value to its save consumer and returns to the parent.
// Escape returns to the parent without saving.
package me.shedaniel.clothconfig2.gui;

import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Every category is laid out as its own column side by side, whereas Cloth Config shows one
 * category at a time behind tabs.
 */
public class ClothConfigScreen extends Screen {
    private static final int COLUMN_WIDTH = 200;
    private static final int ROW_HEIGHT = 20;
    private final Screen parent;
    private final List<ConfigCategory> categories;
    private Button saveButton;

    public ClothConfigScreen(Screen parent, Component title, List<ConfigCategory> categories) {
        super(title);
        this.parent = parent;
        this.categories = categories;
    }

    @Override
    protected void init() {
        for (int column = 0; column < categories.size(); column++) {
            List<AbstractConfigListEntry<?>> entries = categories.get(column).getEntries();
            for (int row = 0; row < entries.size(); row++) {
                AbstractWidget widget = entries.get(row).getWidget();
                widget.setPosition(10 + column * (COLUMN_WIDTH + 10), 30 + row * ROW_HEIGHT);
                widget.setSize(COLUMN_WIDTH, ROW_HEIGHT - 2);
                addRenderableWidget(widget);
            }
        }
        saveButton = addRenderableWidget(Button.builder(Component.literal("Save & Quit"), b -> save())
                .bounds(width / 2 - 75, height - 24, 150, 20).build());
    }

    private boolean allValid() {
        return categories.stream().flatMap(category -> category.getEntries().stream()).allMatch(AbstractConfigListEntry::isValid);
    }

    private void save() {
        if (!allValid()) return;
        categories.forEach(category -> category.getEntries().forEach(AbstractConfigListEntry::save));
        minecraft.gui.setScreen(parent);
    }

    @Override
    public void onClose() {
        // This leaves without saving and without asking, whereas Cloth Config first asks for
        // confirmation when entries have unsaved changes.
        minecraft.gui.setScreen(parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        saveButton.active = allValid();
        graphics.text(font, title, (width - font.width(title)) / 2, 6, 0xFFFFFFFF, true);
        for (int column = 0; column < categories.size(); column++) {
            graphics.text(font, categories.get(column).getName(), 10 + column * (COLUMN_WIDTH + 10), 18, 0xFFFFFFFF, true);
        }
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
