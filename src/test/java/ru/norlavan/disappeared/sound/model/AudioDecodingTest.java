/*
 * Feeds DynamicDecodingAudioStream the bundled OGG, MP3 and WAV files and WAV files written per
 * test, then checks its format, its reported length and how many bytes its reads return. Output is
 * 16-bit signed little-endian mono at the source rate. Leading silence is dropped using 20 ms RMS
 * windows, and stereo is averaged to mono. The stream closes itself after a read finds no more
 * data, which drain relies on to stop. Reads are sized in bytes, so a sample count is half the
 * returned bytes.
 */
package ru.norlavan.disappeared.sound.model;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.IntUnaryOperator;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import ru.norlavan.disappeared.AudioFixtures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * DynamicDecodingAudioStream on the audio fixtures and on generated 8000 Hz WAV files (20 ms window = 160 samples).
 */
class AudioDecodingTest {
    /**
     * JUnit supplies a fresh folder per test for the generated WAV files.
     */
    @TempDir
    Path dir;

    /**
     * Columns are file name, sample rate, reported length in seconds, trailing silence and tone
     * length.
     */
    @ParameterizedTest
    @CsvSource({
            "tone.ogg, 22050, 0.9, 0.2, 0.7", // 19845 samples / 22050 Hz
            "tone.mp3, 16000, 0.972, 0.2, 0.7", // 3888 bytes * 8 / 32000 bps
            "tone.wav, 8000, 0.25, 0.05, 0.2", // 2000 frames / 8000 Hz
            "TONE.MP3, 16000, 0.972, 0.2, 0.7"}) // the suffix in any letter case
    void decodesToMonoPcmAtSourceRateWithoutLeadingSilence(String name, int rate, double length, double silence, double tone) throws Exception {
        // The resource is loaded by its lower-case name while the given name is passed on. This
        // checks that an upper-case suffix is still recognised.
        DynamicDecodingAudioStream stream = new DynamicDecodingAudioStream(getClass().getResourceAsStream("/audio/" + name.toLowerCase()), name);
        AudioFormat format = stream.getFormat();
        assertEquals(new AudioFormat(rate, 16, 1, true, false).toString(), format.toString());
        assertEquals(length, stream.getLengthInSeconds(), 1e-6);
        double seconds = (double) drain(stream) / rate;
        // Decoded time must keep over 80% of the tone yet fall short of the full length by more
        // than half the silence. For tone.wav that is between 0.16 s and 0.225 s.
        assertTrue(seconds > 0.8 * tone && seconds < length - silence / 2, name + ": " + seconds + " s");
    }

    @Test
    void trimsLeadingSilenceFromTheFirstWindowLouderThanThreshold() throws Exception {
        // Samples 0-999 have RMS exactly 300 (silent: it must exceed 300), 1000-1999 are loud, then silence again.
        DynamicDecodingAudioStream stream = open(1, 3000, i -> i < 1000 ? 300 : i < 2000 ? 1000 : 0);
        // 320 bytes are samples 0-159, one window, returned whole. The next 1280 bytes are samples
        // 160-799, all at the threshold, so nothing comes back and the stream stays open.
        assertEquals(320, stream.read(320).remaining(), "one window or less is returned untouched");
        assertEquals(0, stream.read(1280).remaining(), "an all-silent chunk gives an empty buffer");
        assertFalse(stream.isClosed());
        // Chunk 800-1999: the first window whose RMS exceeds 300 is 841-1000, holding one loud sample.
        ByteBuffer chunk = stream.read(2400);
        assertEquals(2 * (2000 - 841), chunk.remaining());
        assertEquals(300, chunk.getShort(0));
        // The following 1000 silent samples (2000 bytes) come back in full, since trimming only
        // applies before the first loud window.
        assertEquals(2000, stream.read(2000).remaining(), "silence after the first loud window is kept");
        stream.close();
    }

    @Test
    void mixesStereoToMonoByAveragingWithoutOverflow() throws Exception {
        // Frames 0-99: L=1000, R=3000; frames 100-199: L=R=30000.
        DynamicDecodingAudioStream stream = open(2, 200, i -> i >= 200 ? 30000 : i % 2 == 0 ? 1000 : 3000);
        ByteBuffer mono = stream.read(1000);
        // 200 frames become 200 mono samples, 400 bytes, even though 1000 bytes were asked for.
        assertEquals(400, mono.remaining());
        // (1000+3000)/2 = 2000. For the last sample at byte 398, the sum 60000 exceeds the 16-bit
        // range, yet the average must still be 30000.
        assertEquals(2000, mono.getShort(0));
        assertEquals(30000, mono.getShort(398));
        stream.close();
    }

    @Test
    void roundsOddReadsDownCapsReadsAndClosesOnce() throws Exception {
        DynamicDecodingAudioStream stream = open(1, 100000, i -> 1000);
        // A 7-byte read is rounded down to 6 bytes, three samples.
        assertEquals(6, stream.read(7).remaining());
        // A 1 MiB request is capped at 131072 bytes, 65536 samples.
        assertEquals(131072, stream.read(1 << 20).remaining());
        // Draining gives the rest: 100000 minus the 3 and 65536 samples already read.
        assertEquals(100000 - 3 - 65536, drain(stream), "a capped read loses no samples");
        stream.close();
        // A second close has no further effect, and a read after closing returns an empty buffer.
        stream.close();
        assertEquals(0, stream.read(100).remaining());
        assertTrue(stream.isClosed());
    }

    @Test
    void mp3ReadsEndingInsideAFrameLoseNoSamples() throws Exception {
        // 576 samples per frame: reads of 2048 samples end inside a frame.
        int whole = drain(new DynamicDecodingAudioStream(getClass().getResourceAsStream("/audio/tone.mp3"), "tone.mp3"), 131072);
        int chunked = drain(new DynamicDecodingAudioStream(getClass().getResourceAsStream("/audio/tone.mp3"), "tone.mp3"), 4096);
        // At 16000 Hz one 20 ms window is 320 samples, the allowed difference.
        assertEquals(whole, chunked, 320, "up to one 20 ms window of trimming may differ");
    }

    @Test
    void eightBitWavIsConvertedTo16BitSamples() throws Exception {
        // Unsigned 8-bit: 192 is +64, i.e. 16384 in 16-bit.
        Path wav = dir.resolve("eight.wav");
        byte[] data = new byte[400];
        Arrays.fill(data, (byte) 192);
        // Writes 400 unsigned 8-bit mono samples at 8000 Hz as a WAV file.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), new AudioFormat(8000, 8, 1, false, false), 400), AudioFileFormat.Type.WAVE, wav.toFile());
        DynamicDecodingAudioStream stream = new DynamicDecodingAudioStream(Files.newInputStream(wav), wav.toString());
        ByteBuffer samples = stream.read(1000);
        // Each 1-byte sample becomes 2 bytes: 400 samples give 800 bytes.
        assertEquals(800, samples.remaining());
        assertEquals(16384, samples.getShort(0), 256);
        stream.close();
    }

    /** Reads until the stream closes itself after a read that found no more data; returns the samples read. */
    private static int drain(DynamicDecodingAudioStream stream) throws Exception {
        // Default read size of 4096 bytes, 2048 samples.
        return drain(stream, 4096);
    }

    private static int drain(DynamicDecodingAudioStream stream, int bytesPerRead) throws Exception {
        int samples = 0;
        while (!stream.isClosed()) samples += stream.read(bytesPerRead).remaining() / 2;
        return samples;
    }

    private DynamicDecodingAudioStream open(int channels, int frames, IntUnaryOperator sample) throws Exception {
        // AudioFixtures writes an 8000 Hz WAV whose samples come from the given function.
        Path wav = AudioFixtures.writeWav(dir.resolve("input.wav"), 8000, channels, frames, sample);
        return new DynamicDecodingAudioStream(Files.newInputStream(wav), wav.toString());
    }
}
