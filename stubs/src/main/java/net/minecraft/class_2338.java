// Stand-in for Minecraft's class_2338, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_2338 {
    public static class_2338 method_49638(class_243 pos) {
        return null;
    }
}
