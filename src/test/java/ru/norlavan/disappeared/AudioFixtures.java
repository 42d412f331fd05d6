/*
 * Builds signed little-endian 16-bit PCM WAV fixtures for tests. The caller's operator yields each
 * interleaved sample value by index, and the bytes are written out through AudioSystem.
 */
package ru.norlavan.disappeared;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.IntUnaryOperator;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Writes 16-bit PCM WAV files whose samples are given per sample index (interleaved when stereo).
 */
public final class AudioFixtures {
    private AudioFixtures() {
    }

    public static Path writeWav(Path file, int sampleRate, int channels, int frames, IntUnaryOperator sample) throws IOException {
        // Two bytes per sample, and frames counts sample frames. A stereo file of 10 frames
        // therefore asks the operator for indices 0 to 19. Each value is cast to short, so
        // out-of-range values wrap: 40000 becomes -25536.
        ByteBuffer data = ByteBuffer.allocate(frames * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < frames * channels; i++) data.putShort((short) sample.applyAsInt(i));
        AudioFormat format = new AudioFormat(sampleRate, 16, channels, true, false);
        // Parent folders are created first, so fixtures can go into new sound subfolders.
        Files.createDirectories(file.getParent());
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data.array()), format, frames), AudioFileFormat.Type.WAVE, file.toFile());
        return file;
    }
}
