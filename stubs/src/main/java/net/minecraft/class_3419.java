// Stand-in for Minecraft's class_3419, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public enum class_3419 {
    field_15248
}
