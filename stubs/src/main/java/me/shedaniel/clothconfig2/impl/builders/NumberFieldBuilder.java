// Stand-in for the part Cloth Config's number field builders share: bounds and the text parser.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Function;

import me.shedaniel.clothconfig2.gui.entries.NumberListEntry;

import net.minecraft.network.chat.Component;

public abstract class NumberFieldBuilder<T extends Comparable<T>, SELF extends NumberFieldBuilder<T, SELF>> extends AbstractFieldBuilder<T, NumberListEntry<T>, SELF> {
    private final Function<String, T> parser;
    private T min;
    private T max;

    protected NumberFieldBuilder(Component fieldName, T value, Function<String, T> parser) {
        super(fieldName, value);
        this.parser = parser;
    }

    public SELF setMin(T min) {
        this.min = min;
        return self();
    }

    public SELF setMax(T max) {
        this.max = max;
        return self();
    }

    @Override
    public NumberListEntry<T> build() {
        return new NumberListEntry<>(fieldName, value, min, max, parser, tooltip, saveConsumer);
    }
}
