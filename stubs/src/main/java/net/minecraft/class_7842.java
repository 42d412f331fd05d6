// Stand-in for Minecraft's class_7842, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_7842 {
    public class_7842(int x, int y, int width, int height, class_2561 message, class_327 font) {
    }

    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
    }

    protected void method_47399(class_6382 builder) {
    }

    public class_8130 method_46438(int i) {
        return null;
    }

    public int method_46426() {
        return 0;
    }

    public int method_46427() {
        return 0;
    }
}
