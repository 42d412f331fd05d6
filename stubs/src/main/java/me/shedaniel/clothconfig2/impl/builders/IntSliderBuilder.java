// Stand-in for Cloth Config's IntSliderBuilder.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.gui.entries.IntegerSliderEntry;

import net.minecraft.network.chat.Component;

public class IntSliderBuilder extends AbstractFieldBuilder<Integer, IntegerSliderEntry, IntSliderBuilder> {
    private int min;
    private int max;

    public IntSliderBuilder(Component fieldName, int value, int min, int max) {
        super(fieldName, value);
        this.min = min;
        this.max = max;
    }

    public IntSliderBuilder setMin(int min) {
        this.min = min;
        return this;
    }

    public IntSliderBuilder setMax(int max) {
        this.max = max;
        return this;
    }

    @Override
    public IntegerSliderEntry build() {
        return new IntegerSliderEntry(fieldName, value, min, max, tooltip, saveConsumer);
    }
}
