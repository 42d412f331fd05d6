// Stand-in for Cloth Config's DoubleFieldBuilder.
package me.shedaniel.clothconfig2.impl.builders;

import net.minecraft.network.chat.Component;

public class DoubleFieldBuilder extends NumberFieldBuilder<Double, DoubleFieldBuilder> {
    public DoubleFieldBuilder(Component fieldName, double value) {
        super(fieldName, value, Double::valueOf);
    }
}
