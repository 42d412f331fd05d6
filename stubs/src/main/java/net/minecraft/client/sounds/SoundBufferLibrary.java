// Stand-in for Minecraft's SoundBufferLibrary: the stand-in client ships no game sound files.
package net.minecraft.client.sounds;

import java.io.FileNotFoundException;
import java.util.concurrent.CompletableFuture;

import net.minecraft.resources.Identifier;

public class SoundBufferLibrary {
    public CompletableFuture<AudioStream> getStream(Identifier id, boolean repeatInstantly) {
        return CompletableFuture.failedFuture(new FileNotFoundException(id.toString()));
    }
}
