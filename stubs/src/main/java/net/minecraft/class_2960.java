// Stand-in for Minecraft's class_2960, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_2960 {
    public static class_2960 method_12829(String id) {
        return null;
    }

    public static class_2960 method_60654(String id) {
        return null;
    }

    public static class_2960 method_60655(String namespace, String path) {
        return null;
    }

    public static class_2960 method_43902(String namespace, String path) {
        return null;
    }

    public String method_12836() {
        return null;
    }

    public String method_12832() {
        return null;
    }
}
