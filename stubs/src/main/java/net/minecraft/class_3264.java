// Stand-in for Minecraft's class_3264, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public enum class_3264 {
    field_14188
}
