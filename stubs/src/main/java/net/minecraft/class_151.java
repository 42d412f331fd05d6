// Stand-in for Minecraft's class_151, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_151 extends RuntimeException {
}
