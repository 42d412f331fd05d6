// Stand-in for Minecraft's class_1921, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_1921 {
    public static class_1921 method_23592(class_2960 texture, boolean flag) {
        return null;
    }

    public boolean method_24295() {
        return false;
    }
}
