// Stand-in for Minecraft's Level: identity is what the mod compares.
package net.minecraft.world.level;

public class Level {
    private final String name;

    public Level(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
