// Stand-in for Minecraft's class_124, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public enum class_124 {
    field_1067
}
