// Stand-in for Minecraft's class_243, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_243 {
    public double field_1352;
    public double field_1351;
    public double field_1350;

    public class_243 method_1031(double x, double y, double z) {
        return null;
    }

    public boolean method_24802(class_243 other, double distance) {
        return false;
    }
}
