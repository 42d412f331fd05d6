/*
 * Callback that supplies an InputStream for a given resource path.
 */
package ru.norlavan.shadow.javazoom.jl.decoder;

import java.io.InputStream;

public interface JavaLayerHook {
    InputStream getResourceAsStream(String path);
}
