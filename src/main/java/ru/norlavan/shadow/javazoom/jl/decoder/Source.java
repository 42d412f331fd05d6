/*
 * A byte source contract with optional seeking; length() may return LENGTH_UNKNOWN, which is -1.
 */
package ru.norlavan.shadow.javazoom.jl.decoder;

import java.io.IOException;

public interface Source {
    long LENGTH_UNKNOWN = -1;

    int read(byte[] b, int off, int len) throws IOException;
    boolean willReadBlock();

    boolean isSeekable();
    long length();
    long tell();
    long seek(long pos);
}
