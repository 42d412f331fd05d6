/*
 * An Error subtype with only a no-argument constructor and no message.
 */
package ru.norlavan.shadow.javazoom.jl.decoder;

public class JavaLayerError extends Error {
    public JavaLayerError() {
    }
}
