// Stand-in for Cloth Config's number field entries: a text box whose text must parse to a number within
// the bounds for the entry to be valid.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;
import java.util.function.Function;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class NumberListEntry<T extends Comparable<T>> extends AbstractConfigListEntry<T> {
    private final EditBox box;
    private final Function<String, T> parser;
    private final T min;
    private final T max;

    public NumberListEntry(Component fieldName, T value, T min, T max, Function<String, T> parser, Component tooltip, Consumer<T> saveConsumer) {
        super(fieldName, tooltip, saveConsumer);
        this.parser = parser;
        this.min = min;
        this.max = max;
        this.box = withTooltip(new EditBox(Minecraft.getInstance().font, 0, 0, 150, 20, fieldName));
        this.box.setValue(String.valueOf(value));
    }

    @Override
    public AbstractWidget getWidget() {
        return box;
    }

    @Override
    public T getValue() {
        // Text that does not parse makes this throw NumberFormatException, while Cloth Config's
        // number entries return 0 instead.
        return parser.apply(box.getValue());
    }

    @Override
    public boolean isValid() {
        try {
            T value = getValue();
            return (min == null || value.compareTo(min) >= 0) && (max == null || value.compareTo(max) <= 0);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
