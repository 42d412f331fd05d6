// Stand-in for Minecraft's class_327, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_327 {
    public int method_27525(class_2561 text) {
        return 0;
    }

    public String method_27523(String text, int width) {
        return null;
    }
}
