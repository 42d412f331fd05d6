// Stand-in for Minecraft's class_437, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_437 {
    public int field_22789;
    public int field_22790;
    public class_310 field_22787;
    public class_327 field_22793;
    public class_2561 field_22785;

    protected class_437(class_2561 title) {
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public void method_25419() {
    }

    public void method_25432() {
    }

    protected void method_41843() {
    }

    protected void method_37063(class_364 widget) {
    }

    protected void method_25429(class_364 child) {
    }
}
