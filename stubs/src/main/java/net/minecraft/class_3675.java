// Stand-in for Minecraft's class_3675, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_3675 {
    public enum class_307 {
        field_1668
    }
}
