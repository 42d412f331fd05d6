// Stand-in for Cloth Config's AbstractConfigListEntry: one setting on the config screen, with its
// widget, its current value and the consumer that saving hands the value to.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

public abstract class AbstractConfigListEntry<T> {
    private final Component fieldName;
    private final Component tooltip;
    private final Consumer<T> saveConsumer;

    protected AbstractConfigListEntry(Component fieldName, Component tooltip, Consumer<T> saveConsumer) {
        this.fieldName = fieldName;
        this.tooltip = tooltip;
        this.saveConsumer = saveConsumer;
    }

    protected <W extends AbstractWidget> W withTooltip(W widget) {
        if (tooltip != null && !tooltip.getString().isEmpty()) widget.setTooltip(Tooltip.create(tooltip));
        return widget;
    }

    public Component getFieldName() {
        return fieldName;
    }

    public abstract AbstractWidget getWidget();

    public abstract T getValue();

    public boolean isValid() {
        return true;
    }

    public void save() {
        saveConsumer.accept(getValue());
    }
}
