// Stand-in for Minecraft's SoundEngine: compile-only, the target of a mixin.
package net.minecraft.client.sounds;

public class SoundEngine {
    public void stopAll() {
    }
}
