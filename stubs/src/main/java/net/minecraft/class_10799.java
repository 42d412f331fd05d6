// Stand-in for Minecraft's class_10799, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_10799 {
    public static Object field_56883;
    public static Object field_59968;
}
