/*
 * Decoder error codes: the unknown-error code equals the base of 512.
 */
package ru.norlavan.shadow.javazoom.jl.decoder;

public interface DecoderErrors extends JavaLayerErrors {
    int UNKNOWN_ERROR = 512;
    int UNSUPPORTED_LAYER = 513;
    int ILLEGAL_SUBBAND_ALLOCATION = 514;
}
