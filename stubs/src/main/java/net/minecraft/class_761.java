// Stand-in for Minecraft's class_761, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_761 {
    public static int method_23794(class_638 world, class_2338 pos) {
        return 0;
    }
}
