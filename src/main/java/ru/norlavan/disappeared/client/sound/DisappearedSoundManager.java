/*
 * Starts sounds from a resource identifier or from a file and keeps track of them so they can all
 * be stopped together. The work is split across threads: opening streams and measuring audio run
 * on CompletableFuture's default executor, while each ExternalSoundInstance is created and handed
 * to the sound system on the client thread through execute. getSoundDurationAndPlay first resolves
 * a string to an identifier or a File, then measures how long the loudest stretch of audio lasts,
 * caches that value per source, and plays the sound. stopAllSounds stops every tracked instance
 * and empties the list.
 */
package ru.norlavan.disappeared.client.sound;

import com.mojang.text2speech.Narrator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import javax.sound.sampled.AudioFormat;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_4234;

import ru.norlavan.disappeared.client.sound.stream.SoundStreamFactory;

public class DisappearedSoundManager {
    /**Sound instances kept so that stopAllSounds() can stop them*/
    public static List<ExternalSoundInstance> ACTIVE_SOUND_INSTANCES = new ArrayList<>();
    /**Shout duration cache: key is the identifier string or the {@link File file's} absolute path*/
    private static final Map<Object, Long> SHOUT_CACHE = new ConcurrentHashMap<>(); // Avoids reading the whole audio stream each time a sound is played

    /**Plays sound from a file or an identifier*/
    public static void playSound(Object rawSource, class_243 pos, float volume) {
        // The method returns at once. If the factory returns a null stream, nothing plays and no
        // error is reported.
        CompletableFuture.runAsync(() -> {
            class_4234 stream = SoundStreamFactory.getStream(rawSource);
            if (stream != null) {
                class_310.method_1551().execute(() -> {
                    // The volume is divided by 100 and raised by 0.05, so 50 gives 0.55 and 0
                    // still gives 0.05.
                    ExternalSoundInstance instance = new ExternalSoundInstance(stream, pos, (volume / 100) + 0.05f);
                    class_310.method_1551().method_1483().method_4873(instance);
                    ACTIVE_SOUND_INSTANCES.add(instance);
                });
            }
        });
    }

    /**
     * Measures the loudest continuous part of the sound, plays the sound and returns that duration in milliseconds.
     * */
    public static CompletableFuture<Long> getSoundDurationAndPlay(Object rawSource, class_243 pos, float volume) {
        return getSoundDurationAndPlay(rawSource, pos, volume, false);
    }

    /**
     * Measures the loudest continuous part of the sound, plays the sound and returns that duration in milliseconds
     * (at least 350, or 0 on error).
     */
    public static CompletableFuture<Long> getSoundDurationAndPlay(Object rawSource, class_243 pos, float volume, boolean onlyLoudPart) {
        // A string counts as an identifier only when method_12829 parses it and method_14486
        // returns a non-empty result for it; any other string is treated as a file path. Sources
        // that are not strings pass through unchanged.
        if (rawSource instanceof String source) {
            class_2960 identifier = class_2960.method_12829(source);
            if (identifier == null || class_310.method_1551().method_1478().method_14486(identifier).isEmpty()) {
                rawSource = new File(source);
            } else {
                rawSource = class_2960.method_12829(source);
            }
        }

        // A final copy is needed because the lambda below cannot capture rawSource, which is
        // reassigned above.
        Object finalRawSource = rawSource;
        return CompletableFuture.supplyAsync(() -> {
            try {
                long duration = 0;

                // Cache key: identifier string or absolute file path
                String key = "";
                // Files are keyed by absolute path, so the same file reached through different
                // relative paths shares one cache entry.
                if (finalRawSource instanceof class_2960 identifier) key = identifier.toString();
                else if (finalRawSource instanceof File file) {
                    key = file.getAbsolutePath();
                }

                // A value is stored only after a stream opened and was measured. When the factory
                // returns null nothing is cached, the duration stays 0, and it is raised to 350 on
                // return.
                if (!SHOUT_CACHE.containsKey(key)) {
                    try (class_4234 calcStream = SoundStreamFactory.getStream(finalRawSource)) {
                        if (calcStream != null) {
                            // Read all audio data
                            ByteArrayOutputStream allData = new ByteArrayOutputStream();
                            ByteBuffer chunk;
                            // The stream is read in chunks of up to 65536 bytes until a read comes
                            // back empty, so the whole decoded audio ends up in memory.
                            while ((chunk = calcStream.method_19720(65536)).hasRemaining()) {
                                byte[] bytes = new byte[chunk.remaining()];
                                chunk.get(bytes);
                                allData.write(bytes);
                            }

                            byte[] fullBytes = allData.toByteArray();
                            ByteBuffer buffer = ByteBuffer.wrap(fullBytes).order(ByteOrder.LITTLE_ENDIAN);

                            // Get audio format details
                            AudioFormat format = calcStream.method_19719();
                            // These values give the byte size of a 0.1-second window. At 44100 Hz,
                            // with 2 channels and 16-bit samples, that is 44100*2*2*0.1 = 17640
                            // bytes.
                            int bytesPerSample = format.getSampleSizeInBits() / 8;
                            int channels = format.getChannels();
                            float sampleRate = format.getSampleRate();

                            // Calculate sample window size (0.1 second)
                            int windowSize = (int)(sampleRate * channels * bytesPerSample * 0.1);

                            // Find loudest window
                            int maxPeak = 0;
                            int loudByteIndex = 0;
                            // Only whole windows are scanned, so a trailing part shorter than one
                            // window is skipped. At each sample step a little-endian 16-bit value
                            // is read, and the window with the highest absolute value wins, with
                            // the earliest one taking ties. Audio shorter than one window leaves
                            // maxPeak and loudByteIndex at 0.
                            for (int i = 0; i < fullBytes.length - windowSize; i += windowSize) {
                                int currentPeak = 0;
                                for (int j = i; j < i + windowSize && (j + 1) < fullBytes.length; j += bytesPerSample) {
                                    currentPeak = Math.max(currentPeak, Math.abs(buffer.getShort(j)));
                                }
                                if (currentPeak > maxPeak) {
                                    maxPeak = currentPeak;
                                    loudByteIndex = i;
                                }
                            }

                            // Find continuous loud section
                            int shoutThreshold = (int)(maxPeak * 0.3);
                            // From the loudest window onward, windows are counted while their peak
                            // stays above 30% of maxPeak. With a maxPeak of 20000 the threshold is
                            // 6000, and the loudest window itself always counts when maxPeak is
                            // above 0.
                            int continuousLoudWindows = 0;
                            for (int i = loudByteIndex; i < fullBytes.length - windowSize; i += windowSize) {
                                int currentWindowPeak = 0;
                                for (int j = i; j < i + windowSize && (j + 1) < fullBytes.length; j += bytesPerSample) {
                                    currentWindowPeak = Math.max(currentWindowPeak, Math.abs(buffer.getShort(j)));
                                }

                                if (currentWindowPeak > shoutThreshold) {
                                    continuousLoudWindows++;
                                } else {
                                    break; // End window
                                }
                            }

                            // Convert windows to milliseconds: 0.1 sec -> 100 ms
                            long shoutDurationMs = continuousLoudWindows * 100L;
                            // Five loud windows give 500 ms, which passes the floor below
                            // unchanged, while two give 200 ms and are raised to 350.
                            duration = shoutDurationMs;

                            SHOUT_CACHE.put(key, duration);
                        }
                    }
                } else duration = SHOUT_CACHE.get(key);

                // Playing runs asynchronously too, so nothing here lags the game
                playSound(pos, volume, finalRawSource);
                // The cache holds the raw measurement, and the 350 ms floor is applied on every
                // return.
                return duration >= 350 ? duration : 350; // At least 350 ms
            } catch (Exception e) {
                // An exception while resolving, reading or measuring is logged and returns 0, and
                // the sound is not played.
                Narrator.LOGGER.error(e.getLocalizedMessage());
                return 0L;
            }
        });
    }

    /**
     * Plays sound asynchronously at the given volume without the extra boost
     */
    private static void playSound(class_243 pos, float volume, Object rawSource) {
        // This works like the public playSound but uses only volume/100, so 50 gives 0.5. Its
        // different parameter order is what keeps the two signatures apart.
        CompletableFuture.runAsync(() -> {
            class_4234 stream = SoundStreamFactory.getStream(rawSource);
            if (stream != null) {
                class_310.method_1551().execute(() -> {
                    ExternalSoundInstance instance = new ExternalSoundInstance(stream, pos, volume / 100);
                    class_310.method_1551().method_1483().method_4873(instance);
                    ACTIVE_SOUND_INSTANCES.add(instance);
                });
            }
        });
    }

    public static void stopAllSounds() {
        // Each tracked instance is stopped, the list is cleared, and then anything still playing
        // under disappeared:template_event in class_3419.field_15248 is stopped. That is the id
        // and category every ExternalSoundInstance is created with.
        ACTIVE_SOUND_INSTANCES.forEach((externalSoundInstance -> class_310.method_1551().method_1483().method_4870(externalSoundInstance)));
        ACTIVE_SOUND_INSTANCES.clear();
        class_310.method_1551().method_1483().method_4875(class_2960.method_60655("disappeared", "template_event"), class_3419.field_15248);
    }
}
