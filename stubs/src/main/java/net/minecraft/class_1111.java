// Stand-in for Minecraft's class_1111, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

import java.util.function.Function;

public class class_1111 {
    public class_1111(class_2960 id, Function<Object, Float> volume, Function<Object, Float> pitch, int weight,
            class_1112 type, boolean stream, boolean preload, int attenuation) {
    }

    public enum class_1112 {
        field_5473
    }
}
