// Stand-in for Cloth Config's FloatFieldBuilder.
package me.shedaniel.clothconfig2.impl.builders;

import net.minecraft.network.chat.Component;

public class FloatFieldBuilder extends NumberFieldBuilder<Float, FloatFieldBuilder> {
    public FloatFieldBuilder(Component fieldName, float value) {
        super(fieldName, value, Float::valueOf);
    }
}
