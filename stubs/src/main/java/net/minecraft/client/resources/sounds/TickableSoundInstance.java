// Stand-in for Minecraft's TickableSoundInstance: ticked by the sound manager until stopped.
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
    boolean isStopped();

    void tick();
}
