// Stand-in for Cloth Config's IntegerSliderEntry: a slider over the whole numbers from min to max.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class IntegerSliderEntry extends AbstractConfigListEntry<Integer> {
    private final AbstractSliderButton slider;
    private int value;

    public IntegerSliderEntry(Component fieldName, int value, int min, int max, Component tooltip, Consumer<Integer> saveConsumer) {
        super(fieldName, tooltip, saveConsumer);
        this.value = value;
        this.slider = withTooltip(new AbstractSliderButton(0, 0, 150, 20, Component.empty(), (double) (value - min) / (max - min)) {
            {
                updateMessage();
            }

            @Override
            protected void updateMessage() {
                // The label is the field name followed by the value, while Cloth Config's default
                // slider text is "Value: " followed by the number.
                setMessage(Component.literal(fieldName.getString() + ": " + IntegerSliderEntry.this.value));
            }

            @Override
            protected void applyValue() {
                IntegerSliderEntry.this.value = (int) Math.round(min + this.value * (max - min));
            }
        });
    }

    @Override
    public AbstractWidget getWidget() {
        return slider;
    }

    @Override
    public Integer getValue() {
        return value;
    }
}
