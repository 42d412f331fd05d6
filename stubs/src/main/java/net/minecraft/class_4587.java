// Stand-in for Minecraft's class_4587, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_4587 {
    public void method_22903() {
    }

    public void method_22904(double x, double y, double z) {
    }

    public void method_22909() {
    }
}
