/*
 * Lets callers fetch a sound instance's pre-decoded audio stream as a future.
 */
package ru.norlavan.disappeared.sound.model;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.sounds.AudioStream;

public interface IAudioStreamSoundInstance {
    CompletableFuture<AudioStream> disappeared$getStream();
}
