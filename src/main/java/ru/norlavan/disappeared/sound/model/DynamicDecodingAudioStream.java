/*
 * Decodes a whole audio clip held in memory into mono 16-bit signed little-endian PCM on demand:
 * OGG through stb_vorbis, MP3 through the JavaZoom decoder, and anything else through
 * javax.sound.sampled. The constructor reads the input into a byte array, opens one decoder and
 * takes the sample rate from it. read then fills a reusable native chunk buffer by calling
 * readOgg, readMp3 or readWav, each of which averages a frame's channels into one sample, and it
 * trims leading silence until it first finds sound. When a read yields no samples, the stream
 * closes itself and frees its native memory, which isClosed reports to DisappearedSoundInstance.
 */
package ru.norlavan.disappeared.sound.model;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import net.minecraft.client.sounds.AudioStream;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.stb.STBVorbis;
import org.lwjgl.stb.STBVorbisInfo;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

import ru.norlavan.disappeared.Constants;
import ru.norlavan.shadow.javazoom.jl.decoder.Bitstream;
import ru.norlavan.shadow.javazoom.jl.decoder.Decoder;
import ru.norlavan.shadow.javazoom.jl.decoder.Header;
import ru.norlavan.shadow.javazoom.jl.decoder.SampleBuffer;

public class DynamicDecodingAudioStream implements AudioStream {

    /**
     * Upper bound for one read: 131072 bytes, or 65536 mono samples, which also sizes the OGG temp
     * buffer.
     */
    private static final int CHUNK_BUFFER_BYTES = 131072;
    private final AudioFormat outFormat;
    /**
     * Native memory allocated once and freed in close; read returns slices of it, so returned data
     * is valid only until the next read or close.
     */
    private final ByteBuffer chunkBuffer;
    private boolean closed = false;

    /**
     * A nonzero handle selects OGG in read; otherwise a non-null mp3Bitstream selects MP3, and
     * failing that wavStream is used.
     */
    private long oggDecoder = 0;
    private int oggChannels = 1;
    private ByteBuffer oggEncodedBuffer = null;
    private ShortBuffer oggTempBuffer;

    private Bitstream mp3Bitstream = null;
    private Decoder mp3Decoder = null;
    private int mp3Channels = 1;
    private short[] mp3Samples = null;
    private int mp3FramesInChunk = 0;
    /**
     * mp3Samples holds the last decoded MP3 frame, interleaved; mp3FramesInChunk counts its sample
     * frames and mp3FrameOffset is the next one to emit, so one decoded frame can be spread over
     * several reads.
     */
    private int mp3FrameOffset = 0;

    private AudioInputStream wavStream = null;
    private int wavChannels = 1;
    private byte[] wavReadBuffer = null;

    /**
     * Becomes true at the first audible window and stays true, after which read returns samples
     * untrimmed.
     */
    private boolean isSilenceTrimmed = false;
    /**
     * RMS level, on the 16-bit sample scale that peaks at 32767, that a 20 ms window must exceed
     * to count as sound.
     */
    private final int threshold = 300;
    /**
     * Kept so getLengthInSeconds can scan the MP3 header again.
     */
    private byte[] compressedBytes;
    private String path;

    /**
     * The format is picked from the path suffix alone, in any letter case. Anything not ending in
     * ".ogg" or ".mp3" goes to AudioSystem. The input is fully read and closed first.
     */
    public DynamicDecodingAudioStream(InputStream is, String path) throws Exception {
        float sampleRate;
        this.compressedBytes = is.readAllBytes();
        this.path = path;
        is.close();

        if (path.toLowerCase().endsWith(".ogg")) {
            // stb_vorbis decodes from native memory and keeps reading this buffer, so it stays
            // allocated until close.
            oggEncodedBuffer = MemoryUtil.memAlloc(this.compressedBytes.length);
            oggEncodedBuffer.put(this.compressedBytes).flip();

            try (MemoryStack stack = MemoryStack.stackPush()) {
                IntBuffer error = stack.mallocInt(1);
                oggDecoder = STBVorbis.stb_vorbis_open_memory(oggEncodedBuffer, error, null);

                // The buffer is freed here because close will never run on a failed construction;
                // chunkBuffer has not been allocated yet.
                if (oggDecoder == 0) {
                    MemoryUtil.memFree(oggEncodedBuffer);
                    throw new IOException("Failed to open OGG. Error code: " + error.get(0));
                }

                STBVorbisInfo info = STBVorbisInfo.malloc(stack);
                STBVorbis.stb_vorbis_get_info(oggDecoder, info);

                this.oggChannels = info.channels();
                sampleRate = info.sample_rate();
            }
            // Room for 65536 frames of every channel, the most readOgg can ask for under the chunk
            // cap.
            oggTempBuffer = MemoryUtil.memAllocShort(65536 * oggChannels);
        } else if (path.toLowerCase().endsWith(".mp3")) {
            ByteArrayInputStream bais = new ByteArrayInputStream(this.compressedBytes);
            mp3Bitstream = new Bitstream(bais);
            mp3Decoder = new Decoder();

            // This header is read only to learn the channel count and rate; the stream is then
            // rewound so that readMp3 decodes this frame as well.
            Header firstFrame = mp3Bitstream.readFrame();
            if (firstFrame == null) throw new IOException("Empty MP3 file");

            // Single-channel mode decodes as one channel; every other mode decodes as two.
            this.mp3Channels = (firstFrame.mode() == Header.SINGLE_CHANNEL) ? 1 : 2;
            sampleRate = firstFrame.frequency();

            mp3Bitstream.closeFrame();
            // reset on a ByteArrayInputStream with no mark returns to offset 0, and a fresh
            // Bitstream drops anything the old one had buffered.
            bais.reset();
            mp3Bitstream = new Bitstream(bais);
        } else {
            ByteArrayInputStream bais = new ByteArrayInputStream(this.compressedBytes);
            // BufferedInputStream supplies the mark and reset that AudioSystem needs to detect the
            // format.
            wavStream = AudioSystem.getAudioInputStream(new BufferedInputStream(bais));
            AudioFormat baseFormat = wavStream.getFormat();
            // Other sample formats (8-bit, 24-bit, float, big-endian) are converted to the 16-bit
            // little-endian PCM that readWav reads.
            wavStream = AudioSystem.getAudioInputStream(new AudioFormat(baseFormat.getSampleRate(), 16, baseFormat.getChannels(), true, false), wavStream);
            this.wavChannels = baseFormat.getChannels();
            sampleRate = baseFormat.getSampleRate();
            wavReadBuffer = new byte[65536];
        }

        // Output is one channel whatever the source holds, since each reader downmixes.
        this.outFormat = new AudioFormat(sampleRate, 16, 1, true, false);
        this.chunkBuffer = MemoryUtil.memAlloc(CHUNK_BUFFER_BYTES).order(ByteOrder.LITTLE_ENDIAN);
    }

    public double getLengthInSeconds() {
        return this.getLengthInSeconds(this.compressedBytes, this.path);
    }

    @NotNull
    @Override
    public AudioFormat getFormat() {
        return outFormat;
    }

    @NotNull
    @Override
    public ByteBuffer read(int bytesToRead) throws IOException {
        // After close, every read returns an empty buffer.
        if (closed) return ByteBuffer.allocate(0);
        // Rounds down to whole 16-bit samples; for example, 4097 bytes becomes 4096, which is 2048
        // samples.
        bytesToRead = bytesToRead - (bytesToRead % 2);

        chunkBuffer.clear();

        if (bytesToRead > chunkBuffer.capacity()) {
            bytesToRead = chunkBuffer.capacity();
        }

        int samplesToRead = bytesToRead / 2;
        int samplesRead = 0;

        // A reader may return fewer samples than asked, so reading continues until the request is
        // filled, a reader returns nothing or the stream closes; an exception is only logged and
        // ends the loop like the end of the data.
        while (samplesRead < samplesToRead && !closed) {
            int readNow = 0;
            try {
                if (oggDecoder != 0) {
                    readNow = readOgg(samplesToRead - samplesRead);
                } else if (mp3Bitstream != null) {
                    readNow = readMp3(samplesToRead - samplesRead);
                } else if (wavStream != null) {
                    readNow = readWav(samplesToRead - samplesRead);
                }
            } catch (Exception e) {
                Constants.LOG.error(e.getLocalizedMessage());
            }

            if (readNow <= 0) break;
            samplesRead += readNow;
        }

        // Nothing decoded means the audio has ended, so the stream closes itself and returns an
        // empty buffer.
        if (samplesRead <= 0) {
            close();
            return ByteBuffer.allocate(0);
        }

        // Sets position 0 and the limit at the bytes written, ready for the silence scan and the
        // slice.
        chunkBuffer.flip();

        // Skip leading silence until the RMS of a 20 ms window rises above the threshold.
        if (!isSilenceTrimmed) {
            int sampleRate = (int) outFormat.getSampleRate();
            // At 48000 Hz the window is 960 samples; a chunk must hold more than one window to be
            // scanned, otherwise it is returned whole and the check waits for the next read.
            int windowSizeInSamples = Math.max(1, (int) (sampleRate * 0.02));
            int currentSamples = chunkBuffer.remaining() / 2;

            if (currentSamples > windowSizeInSamples) {
                double sum = 0;

                for (int i = 0; i < windowSizeInSamples; i++) {
                    short v = chunkBuffer.getShort(i * 2);
                    sum += (double) v * v;
                }

                int startSampleOffset = (Math.sqrt(sum / windowSizeInSamples) > threshold) ? 0 : -1;
                // Slides the window one sample at a time by subtracting the square of the sample
                // leaving and adding the square of the one entering, so each step costs O(1); the
                // loop stops at the first loud window.
                for (int i = 1; startSampleOffset < 0 && i <= currentSamples - windowSizeInSamples; i++) {
                    short outgoing = chunkBuffer.getShort((i - 1) * 2);
                    short incoming = chunkBuffer.getShort((i + windowSizeInSamples - 1) * 2);

                    sum += (double) incoming * incoming - (double) outgoing * outgoing;

                    // Math.max guards against a slightly negative sum left by floating-point
                    // rounding in the running subtraction.
                    if (Math.sqrt(Math.max(0, sum) / windowSizeInSamples) > threshold) {
                        startSampleOffset = i;
                    }
                }

                if (startSampleOffset >= 0) {
                    isSilenceTrimmed = true;
                    // The result starts at the first sample of the first loud window; for example,
                    // offset 500 skips 1000 bytes.
                    if (startSampleOffset > 0) chunkBuffer.position(startSampleOffset * 2);
                } else {
                    // An all-silent chunk is dropped by returning an empty slice, and the flag
                    // stays false so the next chunk is scanned again.
                    chunkBuffer.position(chunkBuffer.limit());
                }
            }
        }

        // slice shares the native memory from the current position and is big-endian by default,
        // so the byte order is set again.
        return chunkBuffer.slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    private int readOgg(int targetSamples) {
        oggTempBuffer.clear();
        // The limit caps stb_vorbis at targetSamples frames, which fits the temp buffer because
        // targetSamples is at most 65536.
        oggTempBuffer.limit(targetSamples * oggChannels);

        // Returns the number of frames written per channel, or zero at the end of the stream.
        int samplesPerChannel = STBVorbis.stb_vorbis_get_samples_short_interleaved(
                oggDecoder, oggChannels, oggTempBuffer);

        if (samplesPerChannel <= 0) return 0;

        oggTempBuffer.position(0);
        oggTempBuffer.limit(samplesPerChannel * oggChannels);

        for (int i = 0; i < samplesPerChannel; i++) {
            if (oggChannels == 2) {
                short l = oggTempBuffer.get();
                short r = oggTempBuffer.get();
                // The integer average truncates toward zero; for example, 1000 and -201 give 399.
                chunkBuffer.putShort((short) ((l + r) / 2));
            } else {
                // Mono, or more channels averaged the same way.
                int sum = 0;
                for (int c = 0; c < oggChannels; c++) sum += oggTempBuffer.get();
                chunkBuffer.putShort((short) (sum / oggChannels));
            }
        }
        // Writes one mono sample per frame, so the frame count is also the sample count.
        return samplesPerChannel;
    }

    /**
     * Decodes frames until targetSamples mono samples are written or the file ends, and returns
     * the number written, which can be zero.
     */
    private int readMp3(int targetSamples) throws Exception {
        int samplesWritten = 0;

        while (samplesWritten < targetSamples) {
            // Frames of the last decoded chunk that an earlier read left undelivered go out first.
            if (mp3FrameOffset >= mp3FramesInChunk) {
                var frame = mp3Bitstream.readFrame();
                if (frame == null) break;

                var output = (SampleBuffer) mp3Decoder.decodeFrame(frame, mp3Bitstream);
                mp3Samples = output.getBuffer();
                int length = output.getBufferLength();

                // The buffer length counts shorts across all channels; for example, 2304 stereo
                // shorts give 1152 frames.
                mp3FramesInChunk = length / mp3Channels;
                mp3FrameOffset = 0;
                mp3Bitstream.closeFrame();
            }

            // Stops mid-frame when the request is filled; the offset is kept in the field, so the
            // next call resumes from here.
            for (; mp3FrameOffset < mp3FramesInChunk && samplesWritten < targetSamples; mp3FrameOffset++, samplesWritten++) {
                if (mp3Channels == 2) {
                    short l = mp3Samples[mp3FrameOffset * 2];
                    short r = mp3Samples[mp3FrameOffset * 2 + 1];
                    chunkBuffer.putShort((short) ((l + r) / 2));
                } else {
                    short val = mp3Samples[mp3FrameOffset];
                    chunkBuffer.putShort(val);
                }
            }
        }
        return samplesWritten;
    }

    private int readWav(int targetSamples) throws IOException {
        // Bytes per frame after the 16-bit conversion; for example, 4 for stereo.
        int bytesPerFrame = wavChannels * 2;
        int bytesToRead = targetSamples * bytesPerFrame;

        if (bytesToRead > wavReadBuffer.length) {
            // Capped to whole frames that fit the 65536-byte buffer; for example, six channels at
            // 12 bytes per frame give 65532 bytes.
            bytesToRead = wavReadBuffer.length - (wavReadBuffer.length % bytesPerFrame);
        }

        int bytesRead = wavStream.read(wavReadBuffer, 0, bytesToRead);
        if (bytesRead <= 0) return 0;

        ByteBuffer wrapped = ByteBuffer.wrap(wavReadBuffer, 0, bytesRead).order(ByteOrder.LITTLE_ENDIAN);
        // Frames are counted by integer division of the bytes read.
        int framesRead = bytesRead / bytesPerFrame;

        for (int i = 0; i < framesRead; i++) {
            if (wavChannels == 2) {
                short l = wrapped.getShort();
                short r = wrapped.getShort();
                chunkBuffer.putShort((short) ((l + r) / 2));
            } else {
                // Mono, or more channels averaged the same way.
                int sum = 0;
                for (int c = 0; c < wavChannels; c++) sum += wrapped.getShort();
                chunkBuffer.putShort((short) (sum / wavChannels));
            }
        }
        return framesRead;
    }

    /**
     * Returns 0 when no length can be found, including after close, because close clears every
     * decoder field these branches test.
     */
    public double getLengthInSeconds(byte[] compressedBytes, String path) {
        try {
            if (path.toLowerCase().endsWith(".ogg") && oggDecoder != 0) {
                // Length in samples per channel divided by the rate; for example, 1,323,000
                // samples at 44100 Hz is 30 seconds.
                int totalSamples = STBVorbis.stb_vorbis_stream_length_in_samples(oggDecoder);
                return (double) totalSamples / outFormat.getSampleRate();
            } else if (path.toLowerCase().endsWith(".mp3") && mp3Bitstream != null) {
                // The estimate assumes a constant bitrate, dividing total bits by the first
                // frame's bitrate; for example, 480000 bytes at 128000 bit/s is 30 seconds.
                ByteArrayInputStream bais = new ByteArrayInputStream(compressedBytes);
                Bitstream bs = new Bitstream(bais);
                Header firstFrame = bs.readFrame();
                if (firstFrame != null) {
                    int bitrate = firstFrame.bitrate();
                    bs.close();
                    if (bitrate > 0) return (compressedBytes.length * 8.0) / bitrate;
                }
            } else if (wavStream != null) {
                long frameLength = wavStream.getFrameLength();
                if (frameLength != AudioSystem.NOT_SPECIFIED) {
                    return (double) frameLength / outFormat.getSampleRate();
                }
            }
        } catch (Exception e) {
            Constants.LOG.error("Failed to calculate duration: " + e.getLocalizedMessage());
        }
        return 0;
    }

    /**
     * Does its work only once, guarded by closed. The decoder is closed before the encoded buffer
     * it reads is freed, and chunkBuffer is freed last, after which earlier read results must not
     * be used.
     */
    @Override
    public void close() throws IOException {
        if (!closed) {
            closed = true;

            if (oggDecoder != 0) {
                STBVorbis.stb_vorbis_close(oggDecoder);
                oggDecoder = 0;
            }

            if (oggEncodedBuffer != null) {
                MemoryUtil.memFree(oggEncodedBuffer);
                oggEncodedBuffer = null;
            }

            if (oggTempBuffer != null) {
                MemoryUtil.memFree(oggTempBuffer);
                oggTempBuffer = null;
            }

            if (mp3Bitstream != null) {
                try {
                    mp3Bitstream.close();
                } catch (Exception ignored) {
                }
                mp3Bitstream = null;
            }

            if (wavStream != null) {
                wavStream.close();
                wavStream = null;
            }

            MemoryUtil.memFree(chunkBuffer);
        }
    }

    public boolean isClosed() {
        return closed;
    }
}
