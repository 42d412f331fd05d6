// Stand-in for Minecraft's class_1113, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_1113 {
    public static Object method_43221() {
        return null;
    }
}
