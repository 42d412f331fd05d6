// Stand-in for Minecraft's class_364, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public interface class_364 {
}
