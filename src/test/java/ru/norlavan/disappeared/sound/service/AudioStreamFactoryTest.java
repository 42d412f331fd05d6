/*
 * Checks that AudioStreamFactory returns null, without throwing, for a missing resource, a
 * resource that is not audio, a missing file and a text file named .ogg. It returns a stream for a
 * bundled OGG resource.
 */
package ru.norlavan.disappeared.sound.service;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.sounds.AudioStream;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

class AudioStreamFactoryTest {
    @Test
    void missingOrNonAudioSourceGivesNull(@TempDir Path dir) throws Exception {
        assertNull(AudioStreamFactory.getStreamFromResource(Identifier.fromNamespaceAndPath("disappeared", "example/missing.ogg")));
        assertNull(AudioStreamFactory.getStreamFromResource(Identifier.fromNamespaceAndPath("disappeared", "lang/en_us.json")));
        assertNull(AudioStreamFactory.getStreamFromFile(dir.resolve("missing.wav").toFile()));
        assertNull(AudioStreamFactory.getStreamFromFile(Files.writeString(dir.resolve("notes.ogg"), "not audio").toFile()));
        // try-with-resources closes the stream the factory opened.
        try (AudioStream stream = AudioStreamFactory.getStreamFromResource(Identifier.fromNamespaceAndPath("disappeared", "example/discord-joining.ogg"))) {
            assertNotNull(stream);
        }
    }
}
