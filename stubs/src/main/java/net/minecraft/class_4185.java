// Stand-in for Minecraft's class_4185, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

import java.util.function.Function;
import java.util.function.Supplier;

public class class_4185 implements class_364, class_6379 {
    public static Function<Supplier<class_2561>, class_2561> field_40754;

    public boolean field_22763;
    public float field_22765;
    public int field_22758;
    public int field_22759;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress,
            Function<Supplier<class_2561>, class_2561> narration) {
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        // Returns null here, where Minecraft returns a new builder, so chaining on the result
        // throws.
        return null;
    }

    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /**
     * Does nothing here; in Minecraft pressing runs the press action given when the button was
     * made.
     */
    public void method_25306() {
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean method_49606() {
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

    public void method_25355(class_2561 message) {
    }

    public void method_25365(boolean focused) {
    }

    public void method_47400(class_7919 tooltip) {
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        public class_7840(class_2561 message, class_4241 onPress) {
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            return this;
        }

        public class_7840 method_46436(class_7919 tooltip) {
            return this;
        }

        public class_4185 method_46431() {
            // Returns null here instead of the new button Minecraft builds.
            return null;
        }
    }
}
