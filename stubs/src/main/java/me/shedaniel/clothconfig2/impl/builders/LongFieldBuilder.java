// Stand-in for Cloth Config's LongFieldBuilder.
package me.shedaniel.clothconfig2.impl.builders;

import net.minecraft.network.chat.Component;

public class LongFieldBuilder extends NumberFieldBuilder<Long, LongFieldBuilder> {
    public LongFieldBuilder(Component fieldName, long value) {
        super(fieldName, value, Long::valueOf);
    }
}
