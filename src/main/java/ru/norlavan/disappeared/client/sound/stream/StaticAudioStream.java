/*
 * Serves one fully decoded buffer of 16-bit signed little-endian mono PCM in consecutive chunks.
 * method_19719 reports the matching AudioFormat. Each method_19720 call returns a view of the next
 * bytes and advances the shared buffer, so reads run strictly forward.
 */
package ru.norlavan.disappeared.client.sound.stream;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFormat;

import net.minecraft.class_4234;

public class StaticAudioStream implements class_4234
{
    private final ByteBuffer data;
    private final AudioFormat format;

    public StaticAudioStream(ByteBuffer data, int sampleRate)
    {
        this.data = data;
        this.format = new AudioFormat(sampleRate, 16, 1, true, false);
    }

    @Override
    public AudioFormat method_19719() { return format; }

    @Override
    public ByteBuffer method_19720(int size)
    {
        // At most size bytes; once the buffer is drained the returned slice has limit 0.
        int toRead = Math.min(size, data.remaining());
        ByteBuffer slice = data.slice().order(ByteOrder.LITTLE_ENDIAN);
        slice.limit(toRead);
        data.position(data.position() + toRead);
        return slice;
    }

    @Override
    public void close() {}
}
