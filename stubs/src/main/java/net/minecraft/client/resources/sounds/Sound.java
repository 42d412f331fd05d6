// Stand-in for Minecraft's Sound: one playable sound file and how it is played.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.util.valueproviders.SampledFloat;

public class Sound {
    private final Identifier location;
    private final boolean stream;

    /**
     * Stores only location and stream; the game keeps every argument.
     */
    public Sound(Identifier location, SampledFloat volume, SampledFloat pitch, int weight, Type type, boolean stream, boolean preload, int attenuationDistance) {
        this.location = location;
        this.stream = stream;
    }

    public Identifier getPath() {
        return Identifier.fromNamespaceAndPath(location.getNamespace(), "sounds/" + location.getPath() + ".ogg");
    }

    public boolean shouldStream() {
        return stream;
    }

    public enum Type {
        FILE, SOUND_EVENT
    }
}
