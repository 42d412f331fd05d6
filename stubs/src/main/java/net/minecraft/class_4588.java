// Stand-in for Minecraft's class_4588, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_4588 {
}
