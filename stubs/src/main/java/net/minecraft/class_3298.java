// Stand-in for Minecraft's class_3298, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

import java.io.InputStream;

public class class_3298 {
    public InputStream method_14482() {
        return null;
    }
}
