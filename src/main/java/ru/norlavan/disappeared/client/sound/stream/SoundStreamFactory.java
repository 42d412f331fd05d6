/*
 * Turns a sound file, given as a File or as a class_2960 looked up through class_310, into a mono
 * 16-bit in-memory stream. getStream reads the bytes, rejects anything over 15 MB and picks the
 * WAV, MP3 or OGG decoder from the lowercased name's extension. Each decoder returns mono float
 * samples plus their sample rate. processAudio then trims, normalizes and fades them, and the
 * result is packed into a little-endian direct buffer wrapped in a StaticAudioStream. Caught
 * exceptions, unknown source types, unknown extensions and failed OGG decodes all end as a null
 * return, so callers must check for null.
 */
package ru.norlavan.disappeared.client.sound.stream;

import com.mojang.text2speech.Narrator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_4234;

import org.lwjgl.stb.STBVorbis;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

import ru.norlavan.disappeared.Disappeared;
import ru.norlavan.shadow.javazoom.jl.decoder.Bitstream;
import ru.norlavan.shadow.javazoom.jl.decoder.Decoder;
import ru.norlavan.shadow.javazoom.jl.decoder.Header;
import ru.norlavan.shadow.javazoom.jl.decoder.SampleBuffer;

public class SoundStreamFactory
{
    /**
     * Shared static state read by processAudio; getStream overwrites it from the config before
     * each decode, so a changed threshold takes effect on the next call. It is compared against
     * absolute sample values.
     */
    private static float SILENCE_THRESHOLD = 0.03f;
    /**
     * 15 * 1024 * 1024 = 15,728,640 bytes, checked against the encoded file and not the decoded
     * size.
     */
    private static final long MAX_FILE_SIZE = 15 * 1024 * 1024;

    /**
     * Mono float samples and the rate they were decoded at, handed from a decoder to processAudio
     * and then to StaticAudioStream.
     */
    private record DecodedData(float[] pcm, int sampleRate) {}

    public static class_4234 getStream(Object rawSource)
    {
        SILENCE_THRESHOLD = Disappeared.CONFIG.THRESHOLD.get();
        try
        {
            byte[] fileData;
            String fileName;

            if (rawSource instanceof File file)
            {
                fileData = Files.readAllBytes(file.toPath());
                fileName = file.getName().toLowerCase();
            }
            else if (rawSource instanceof class_2960 id)
            {
                // A missing resource yields null before any decoding is attempted.
                Optional<class_3298> resource = class_310.method_1551().method_1478().method_14486(id);
                if (resource.isEmpty()) return null;
                // try-with-resources closes the resource stream once its bytes are copied.
                try (InputStream in = resource.get().method_14482())
                {
                    fileData = in.readAllBytes();
                }
                // The lowercased id.method_12832() supplies the name whose extension selects the
                // decoder.
                fileName = id.method_12832().toLowerCase();
            }
            else return null;

            if (fileData.length > MAX_FILE_SIZE)
            {
                Narrator.LOGGER.warn("Sound file is too large! Limit: 15MB");
                return null;
            }

            DecodedData data;
            // Only the name is checked, not the content, and the lowercasing above makes ".OGG"
            // match ".ogg" too.
            if (fileName.endsWith(".wav")) data = decodeWav(fileData);
            else if (fileName.endsWith(".mp3")) data = decodeMp3(fileData);
            else if (fileName.endsWith(".ogg")) data = decodeOgg(fileData);
            else return null;

            // decodeOgg returns null when STB cannot decode the data.
            if (data == null) return null;

            float[] processedPcm = processAudio(data.pcm, data.sampleRate);

            // 16-bit signed little-endian mono PCM
            ByteBuffer buffer = ByteBuffer.allocateDirect(processedPcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
            // processAudio leaves every sample within -1..1, so scaling by 32767 stays in short
            // range; e.g. 0.5 gives 16383.5, truncated to 16383.
            for (float s : processedPcm)
            {
                buffer.putShort((short)(s * 32767));
            }
            // flip sets the limit to the bytes written and the position to 0, so the stream reads
            // from the start.
            buffer.flip();

            return new StaticAudioStream(buffer, data.sampleRate);
        }
        catch (Exception e)
        {
            // Any decoding or I/O exception is logged and turned into a null result.
            Narrator.LOGGER.error(e.getLocalizedMessage());
            return null;
        }
    }

    // Reads 16-bit WAV data and mixes stereo down to mono
    private static DecodedData decodeWav(byte[] data) throws Exception
    {
        AudioInputStream ais = AudioSystem.getAudioInputStream(new ByteArrayInputStream(data));
        int channels = ais.getFormat().getChannels();
        int rate = (int) ais.getFormat().getSampleRate();
        byte[] bytes = ais.readAllBytes();

        // One output sample per frame of 2 bytes per channel; e.g. 4000 bytes of stereo give 1000
        // samples.
        float[] pcm = new float[bytes.length / (2 * channels)];
        for (int i = 0; i < pcm.length; i++)
        {
            if (channels >= 2)
            {
                // Each sample is assembled little-endian: the high byte shifted left 8, the low
                // byte masked with 0xFF so its sign does not spread; e.g. bytes 0x34, 0x12 give
                // 0x1234 = 4660.
                short l = (short)((bytes[i * 4 + 1] << 8) | (bytes[i * 4] & 0xFF));
                short r = (short)((bytes[i * 4 + 3] << 8) | (bytes[i * 4 + 2] & 0xFF));
                // Left and right are summed, not averaged; processAudio later rescales the peak
                // anyway.
                pcm[i] = (l + r) / 32768f;
            }
            else
            {
                pcm[i] = (short)((bytes[i * 2 + 1] << 8) | (bytes[i * 2] & 0xFF)) / 32768f;
            }
        }
        return new DecodedData(pcm, rate);
    }

    private static DecodedData decodeMp3(byte[] data) throws Exception
    {
        Bitstream bitstream = new Bitstream(new ByteArrayInputStream(data));
        Decoder decoder = new Decoder();
        List<float[]> chunks = new ArrayList<>();
        int totalSize = 0;
        // Used only when the stream yields no frames; otherwise every frame overwrites it, so the
        // last frame's rate is kept.
        int rate = 44100;

        Header frame;
        while ((frame = bitstream.readFrame()) != null)
        {
            SampleBuffer output = (SampleBuffer) decoder.decodeFrame(frame, bitstream);
            rate = output.getSampleFrequency();
            short[] pcm = output.getBuffer();
            int chan = output.getChannelCount();
            // The buffer length counts interleaved shorts, so dividing by the channel count gives
            // frames.
            float[] floatPcm = new float[output.getBufferLength() / chan];

            for(int i = 0; i < floatPcm.length; i++)
            {
                if (chan >= 2) floatPcm[i] = (pcm[i*2] + pcm[i*2+1]) / 32768f;
                else floatPcm[i] = pcm[i] / 32768f;
            }
            // Per-frame chunks and a running total let the final array be allocated once and
            // filled by arraycopy below.
            chunks.add(floatPcm);
            totalSize += floatPcm.length;
            // Each frame is closed after decoding, before the loop reads the next one.
            bitstream.closeFrame();
        }

        float[] result = new float[totalSize];
        int offset = 0;
        for (float[] chunk : chunks)
        {
            System.arraycopy(chunk, 0, result, offset, chunk.length);
            offset += chunk.length;
        }
        return new DecodedData(result, rate);
    }

    private static DecodedData decodeOgg(byte[] data)
    {
        // STB decodes from native memory, so the bytes are copied into a memAlloc buffer and
        // flipped for reading; the finally block frees it on every path, including the early null
        // return.
        ByteBuffer rawData = MemoryUtil.memAlloc(data.length).put(data).flip();
        try (MemoryStack stack = MemoryStack.stackPush())
        {
            // One-int stack buffers receive the channel count and rate; they are released when the
            // stack is popped at the end of the try.
            IntBuffer channelsBuf = stack.mallocInt(1);
            IntBuffer rateBuf = stack.mallocInt(1);
            ShortBuffer pcm = STBVorbis.stb_vorbis_decode_memory(rawData, channelsBuf, rateBuf);
            if (pcm == null) return null;

            int channels = channelsBuf.get(0);
            int rate = rateBuf.get(0);
            // remaining() counts interleaved shorts; dividing by channels gives frames.
            float[] floatPcm = new float[pcm.remaining() / channels];
            for(int i = 0; i < floatPcm.length; i++)
            {
                if (channels >= 2) floatPcm[i] = (pcm.get(i*2) + pcm.get(i*2+1)) / 32768f;
                else floatPcm[i] = pcm.get(i) / 32768f;
            }
            // STB allocated the decoded samples with LWJGL's allocator.
            MemoryUtil.memFree(pcm);
            return new DecodedData(floatPcm, rate);
        }
        finally
        {
            MemoryUtil.memFree(rawData);
        }
    }

    // Trims leading/trailing silence (if enabled), normalizes and applies 5 ms fade-in/out
    private static float[] processAudio(float[] samples, int rate)
    {
        if (samples.length == 0) return samples;
        // start skips forward over samples below the threshold and end skips back without passing
        // start; e.g. with 0.05 and [0.01, 0.2, 0.3, 0.02], start is 1, end is 2 and length is 2.
        int start = 0;
        while (start < samples.length && Math.abs(samples[start]) < SILENCE_THRESHOLD) start++;
        int end = samples.length - 1;
        while (end > start && Math.abs(samples[end]) < SILENCE_THRESHOLD) end--;

        // With trimming on, input with at most one sample above the threshold yields an empty
        // result.
        if (start >= end && Disappeared.CONFIG.TRIM_SILENCE.get()) return new float[0];

        int length = end - start + 1;
        float[] processed = new float[length];
        System.arraycopy(samples, start, processed, 0, length);

        // With trimming off, the trimmed copy is discarded and the caller's array is normalized
        // and faded in place.
        if (!Disappeared.CONFIG.TRIM_SILENCE.get()) processed = samples;

        float max = 0;
        for (float s : processed)
        {
            float abs = Math.abs(s);
            if (abs > max) max = abs;
        }
        // Five milliseconds of samples: at 44100 Hz, (int)(44100 * 0.005) = 220. Below 200 Hz this
        // is 0 and neither fade condition can be true, so it never divides by zero.
        int fadeSamples = (int)(rate * 0.005);
        // An all-zero buffer has max 0 and is returned unscaled and unfaded, which avoids dividing
        // by zero.
        if (max > 0)
        {
            for (int i = 0; i < processed.length; i++)
            {
                processed[i] /= max;
                // Gain rises linearly from 0 at the first sample and falls to 0 at the last; a
                // clip shorter than two fade lengths gets both factors on some samples.
                if (i < fadeSamples) processed[i] *= (float) i / fadeSamples;
                int fromEnd = processed.length - 1 - i;
                if (fromEnd < fadeSamples) processed[i] *= (float) fromEnd / fadeSamples;
            }
        }
        return processed;
    }
}
