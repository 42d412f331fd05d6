// Stand-in for Minecraft's class_4597, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);
}
