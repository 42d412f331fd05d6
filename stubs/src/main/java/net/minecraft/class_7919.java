// Stand-in for Minecraft's class_7919, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_7919 {
    public static class_7919 method_47407(class_2561 text) {
        return null;
    }
}
