// Stand-in for Minecraft's class_4286, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

import java.util.function.BiConsumer;

public class class_4286 implements class_364, class_6379 {
    public static class_8929 method_54787(class_2561 message, class_327 font) {
        // Returns null here, where Minecraft returns a new builder, so chaining on the result
        // throws.
        return null;
    }

    public boolean method_20372() {
        // Always false here, even after a press; Minecraft reports the box's current checked
        // state.
        return false;
    }

    public void method_25306() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    public int method_46426() {
        return 0;
    }

    public int method_46427() {
        return 0;
    }

    public void method_46421(int x) {
    }

    public void method_46419(int y) {
    }

    public class_2561 method_25369() {
        return null;
    }

    public static class class_8929 {
        public class_8929 method_54789(int x, int y) {
            return this;
        }

        public class_8929 method_61131(int width) {
            return this;
        }

        public class_8929 method_54794(boolean checked) {
            return this;
        }

        public class_8929 method_54791(BiConsumer<class_4286, Boolean> callback) {
            return this;
        }

        public class_8929 method_54793(class_7919 tooltip) {
            return this;
        }

        public class_4286 method_54788() {
            return null;
        }
    }
}
