/*
 * Output contract for decoded audio: open with a Decoder, write ranges of 16-bit samples, flush,
 * close, and report the playback position.
 */
package ru.norlavan.shadow.javazoom.jl.player;

import ru.norlavan.shadow.javazoom.jl.decoder.Decoder;
import ru.norlavan.shadow.javazoom.jl.decoder.JavaLayerException;

public interface AudioDevice {
    void open(Decoder decoder) throws JavaLayerException;
    boolean isOpen();

    void write(short[] samples, int offs, int len) throws JavaLayerException;
    void close();

    void flush();

    int getPosition();
}
