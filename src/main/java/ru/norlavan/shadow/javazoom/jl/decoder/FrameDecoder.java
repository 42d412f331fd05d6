/*
 * Contract for decoding a single frame, signalling failure with DecoderException.
 */
package ru.norlavan.shadow.javazoom.jl.decoder;

public interface FrameDecoder {
    void decodeFrame() throws DecoderException;
}
