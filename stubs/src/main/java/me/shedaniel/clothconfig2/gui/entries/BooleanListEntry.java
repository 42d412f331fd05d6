// Stand-in for Cloth Config's BooleanListEntry: a button that flips the value.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class BooleanListEntry extends AbstractConfigListEntry<Boolean> {
    private final Button button;
    private boolean value;

    public BooleanListEntry(Component fieldName, boolean value, Component tooltip, Consumer<Boolean> saveConsumer) {
        super(fieldName, tooltip, saveConsumer);
        this.value = value;
        this.button = withTooltip(Button.builder(message(), b -> {
            this.value = !this.value;
            b.setMessage(message());
        }).build());
    }

    private Component message() {
        // The button shows the field name and true or false, whereas Cloth Config shows the name
        // beside a Yes or No toggle.
        return Component.literal(getFieldName().getString() + ": " + value);
    }

    @Override
    public AbstractWidget getWidget() {
        return button;
    }

    @Override
    public Boolean getValue() {
        return value;
    }
}
