// Stand-in for Minecraft's SoundInstance, with the getAudioStream default method that Fabric API adds.
package net.minecraft.client.resources.sounds;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.sounds.AudioStream;
import net.minecraft.client.sounds.SoundBufferLibrary;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    Identifier getIdentifier();

    Sound getSound();

    SoundSource getSource();

    boolean isLooping();

    float getVolume();

    double getX();

    double getY();

    double getZ();

    static RandomSource createUnseededRandom() {
        return RandomSource.create();
    }

    default CompletableFuture<AudioStream> getAudioStream(SoundBufferLibrary loader, Identifier id, boolean repeatInstantly) {
        return loader.getStream(id, repeatInstantly);
    }
}
