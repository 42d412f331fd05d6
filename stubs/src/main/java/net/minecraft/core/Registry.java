// Stand-in for Minecraft's Registry: answers which ids are registered.
package net.minecraft.core;

import java.util.function.Predicate;

import net.minecraft.resources.Identifier;

public class Registry {
    private final Predicate<Identifier> registered;

    public Registry(Predicate<Identifier> registered) {
        this.registered = registered;
    }

    public boolean containsKey(Identifier id) {
        return registered.test(id);
    }
}
