/*
 * Finds the playing length in seconds of an audio file on disk and memoizes it, per path string,
 * in a static concurrent map. OGG length comes from the stb_vorbis sample count, MP3 length is
 * estimated from the file size and the first frame's bitrate, and WAV length comes from the frame
 * count and rate. A missing file yields 2.0, and anything unreadable or with another suffix yields
 * 0.0. Both of these results are cached like real lengths, so later changes to the file are not
 * seen.
 */
package ru.norlavan.disappeared.sound.model;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.ConcurrentHashMap;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.lwjgl.stb.STBVorbis;
import org.lwjgl.stb.STBVorbisInfo;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

import ru.norlavan.disappeared.Constants;
import ru.norlavan.shadow.javazoom.jl.decoder.Bitstream;
import ru.norlavan.shadow.javazoom.jl.decoder.Header;

public class SoundLengthCache {
    /**
     * Keyed by the exact path string and never cleared, so two spellings of the same file are
     * measured separately.
     */
    private static final ConcurrentHashMap<String, Double> CACHE = new ConcurrentHashMap<>();

    public static double getOrCreateLength(String path) {
        // computeIfAbsent runs calculateLength at most once per path, even when callers arrive
        // concurrently.
        return CACHE.computeIfAbsent(path, SoundLengthCache::calculateLength);
    }

    private static double calculateLength(String path) {
        File file = new File(path);
        // A missing file gets 2.0 seconds, and that value is cached too.
        if (!file.exists()) return 2.0;

        try (FileInputStream fis = new FileInputStream(file)) {
            if (path.toLowerCase().endsWith(".ogg")) {
                byte[] bytes = fis.readAllBytes();
                // The native copy is freed in the finally block whether or not the decoder opens;
                // a failed open falls through to 0.0.
                ByteBuffer encodedBuffer = MemoryUtil.memAlloc(bytes.length);
                encodedBuffer.put(bytes).flip();

                try (MemoryStack stack = MemoryStack.stackPush()) {
                    IntBuffer error = stack.mallocInt(1);
                    long decoder = STBVorbis.stb_vorbis_open_memory(encodedBuffer, error, null);
                    if (decoder != 0) {
                        int totalSamples = STBVorbis.stb_vorbis_stream_length_in_samples(decoder);
                        STBVorbisInfo info = STBVorbisInfo.malloc(stack);
                        STBVorbis.stb_vorbis_get_info(decoder, info);

                        // For example, 1,323,000 samples at 44100 Hz gives 30 seconds.
                        double len = (double) totalSamples / info.sample_rate();
                        STBVorbis.stb_vorbis_close(decoder);
                        return len;
                    }
                } finally {
                    MemoryUtil.memFree(encodedBuffer);
                }
            } else if (path.toLowerCase().endsWith(".mp3")) {
                Bitstream bs = new Bitstream(fis);
                Header firstFrame = bs.readFrame();
                if (firstFrame != null) {
                    int bitrate = firstFrame.bitrate();
                    bs.close();
                    // Uses the whole file size; at a constant bitrate, 3,840,000 bytes at 320000
                    // bit/s gives 96 seconds.
                    if (bitrate > 0) return (file.length() * 8.0) / bitrate;
                }
            } else if (path.toLowerCase().endsWith(".wav")) {
                // BufferedInputStream supplies the mark and reset that AudioSystem needs to detect
                // the format.
                try (BufferedInputStream bis = new BufferedInputStream(fis);
                     AudioInputStream wavStream = AudioSystem.getAudioInputStream(bis)) {
                    long frameLength = wavStream.getFrameLength();
                    if (frameLength != AudioSystem.NOT_SPECIFIED) {
                        return (double) frameLength / wavStream.getFormat().getSampleRate();
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged, and the 0.0 that follows is returned and cached.
            Constants.LOG.error("Failed to pre-calculate duration for " + path, e);
        }
        return 0.0;
    }
}
