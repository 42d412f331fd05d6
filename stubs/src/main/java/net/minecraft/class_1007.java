// Stand-in for Minecraft's class_1007, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_1007 extends class_897<class_742, class_10055> {
    public void method_62604(class_742 player, class_10055 state, float tickDelta) {
    }
}
