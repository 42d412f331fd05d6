// Stand-in for Cloth Config's IntFieldBuilder.
package me.shedaniel.clothconfig2.impl.builders;

import net.minecraft.network.chat.Component;

public class IntFieldBuilder extends NumberFieldBuilder<Integer, IntFieldBuilder> {
    public IntFieldBuilder(Component fieldName, int value) {
        super(fieldName, value, Integer::valueOf);
    }
}
