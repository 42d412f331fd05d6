/*
 * Checks the lengths SoundLengthCache reports for file paths. A missing file gives 2 seconds, and
 * WAV, OGG and MP3 give their real length whatever the suffix case. An unknown suffix or
 * unreadable data gives 0. Results are cached by path string, so the value stored for a missing
 * file stays after the file appears.
 */
package ru.norlavan.disappeared.sound.model;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The cache is static and keyed by path; every case uses its own file in a fresh temp dir.
 */
class SoundLengthCacheTest {
    @TempDir
    Path dir;

    @Test
    void missingFileGivesTwoSecondsThatStayCachedAfterTheFileAppears() throws Exception {
        Path later = dir.resolve("later.ogg");
        // The first lookup of the missing path stores 2.0. After the file is copied there, the
        // second lookup still returns the stored value.
        assertEquals(2.0, SoundLengthCache.getOrCreateLength(later.toString()));
        copy("tone.ogg", "later.ogg");
        assertEquals(2.0, SoundLengthCache.getOrCreateLength(later.toString()));
    }

    @Test
    void knownFormatsGiveTheirLength() throws Exception {
        // WAV and OGG lengths are samples over rate. MP3 length is file bits over 32000 bits per
        // second, so 3888 bytes gives 0.972 s.
        assertEquals(2000 / 8000.0, length(copy("tone.wav", "a.wav")), 1e-9);
        assertEquals(19845 / 22050.0, length(copy("tone.ogg", "a.ogg")), 1e-9);
        assertEquals(19845 / 22050.0, length(copy("tone.ogg", "b.OGG")), 1e-9);
        Path mp3 = copy("tone.mp3", "a.mp3");
        assertEquals(Files.size(mp3) * 8 / 32000.0, length(mp3), 1e-9);
    }

    @Test
    void unknownExtensionOrUnreadableDataGivesZero() throws Exception {
        // Valid WAV data under a .flac name gives 0, as do the text files carrying audio suffixes.
        copy("tone.wav", "tone.flac");
        for (String name : List.of("bad.ogg", "bad.mp3", "bad.wav")) Files.writeString(dir.resolve(name), "not audio at all");
        for (String name : List.of("tone.flac", "bad.ogg", "bad.mp3", "bad.wav")) {
            assertEquals(0.0, length(dir.resolve(name)), name);
        }
    }

    private Path copy(String fixture, String name) throws Exception {
        try (InputStream in = getClass().getResourceAsStream("/audio/" + fixture)) {
            Path target = dir.resolve(name);
            Files.copy(in, target);
            return target;
        }
    }

    private static double length(Path file) {
        return SoundLengthCache.getOrCreateLength(file.toString());
    }
}
