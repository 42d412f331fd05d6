// Stand-in for Minecraft's class_4184, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_4184 {
    public class_243 method_19326() {
        return null;
    }
}
