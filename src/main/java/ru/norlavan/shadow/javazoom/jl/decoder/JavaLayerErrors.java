/*
 * Base error codes: 256 for bitstream errors and 512 for decoder errors.
 */
package ru.norlavan.shadow.javazoom.jl.decoder;

public interface JavaLayerErrors {
    int BITSTREAM_ERROR = 256;
    int DECODER_ERROR = 512;
}
