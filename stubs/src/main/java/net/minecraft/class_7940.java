// Stand-in for Minecraft's class_7940, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_7940 implements class_364 {
    public class_7940(int x, int y, class_2561 message, class_327 font) {
    }

    public class_7940 method_48984(int maxWidth) {
        return this;
    }
}
