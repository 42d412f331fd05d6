// Stand-in for Minecraft's class_9848, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_9848 {
    public static int method_71346(float alpha, int color) {
        return 0;
    }
}
