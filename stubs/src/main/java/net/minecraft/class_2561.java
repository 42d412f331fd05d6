// Stand-in for Minecraft's class_2561, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_2561 {
    public static class_2561 method_30163(String text) {
        return null;
    }

    public static class_2561 method_43470(String text) {
        return null;
    }

    public static class_2561 method_43471(String key) {
        return null;
    }

    public static class_2561 method_43473() {
        return null;
    }

    public class_2561 method_27692(class_124 formatting) {
        return null;
    }

    public String method_54160() {
        return null;
    }

    public String getString() {
        return null;
    }
}
