// Stand-in for Cloth Config's ConfigCategory: a named group of entries.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class ConfigCategory {
    private final Component name;
    private final List<AbstractConfigListEntry<?>> entries = new ArrayList<>();

    ConfigCategory(Component name) {
        this.name = name;
    }

    public Component getName() {
        return name;
    }

    public List<AbstractConfigListEntry<?>> getEntries() {
        return entries;
    }

    public ConfigCategory addEntry(AbstractConfigListEntry<?> entry) {
        entries.add(entry);
        return this;
    }

    /**
     * The texture is ignored here, whereas Cloth Config draws it as the category's background.
     */
    public ConfigCategory setCategoryBackground(Identifier texture) {
        return this;
    }
}
