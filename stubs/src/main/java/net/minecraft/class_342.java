// Stand-in for Minecraft's class_342, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 implements class_364 {
    public boolean field_22763;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
    }

    public void method_25348(double mouseX, double mouseY) {
    }

    public void method_25357(double mouseX, double mouseY) {
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public void method_1852(String text) {
    }

    public void method_1863(Consumer<String> listener) {
    }

    public void method_1888(boolean editable) {
    }

    public void method_47400(class_7919 tooltip) {
    }
}
