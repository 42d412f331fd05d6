// Stand-in for Cloth Config's AbstractFieldBuilder: the settings every entry builder shares.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import net.minecraft.network.chat.Component;

public abstract class AbstractFieldBuilder<T, A extends AbstractConfigListEntry<T>, SELF extends AbstractFieldBuilder<T, A, SELF>> {
    protected final Component fieldName;
    protected final T value;
    protected T defaultValue;
    protected Component tooltip;
    protected Consumer<T> saveConsumer = value -> {
    };

    protected AbstractFieldBuilder(Component fieldName, T value) {
        this.fieldName = fieldName;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    protected SELF self() {
        return (SELF) this;
    }

    /**
     * The default is stored but never read here, whereas Cloth Config uses it as the value the
     * entry's reset button restores.
     */
    public SELF setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return self();
    }

    public SELF setTooltip(Component tooltip) {
        this.tooltip = tooltip;
        return self();
    }

    public SELF setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return self();
    }

    public abstract A build();
}
