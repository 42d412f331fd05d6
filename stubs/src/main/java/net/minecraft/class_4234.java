// Stand-in for Minecraft's class_4234, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

public interface class_4234 extends AutoCloseable {
    AudioFormat method_19719();

    ByteBuffer method_19720(int size);

    @Override
    void close();
}
