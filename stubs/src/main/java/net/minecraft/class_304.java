// Stand-in for Minecraft's class_304, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_304 {
    public class_304(String name, class_3675.class_307 type, int code, String category) {
    }

    public class_304(String name, int code, String category) {
    }

    public boolean method_1436() {
        return false;
    }
}
