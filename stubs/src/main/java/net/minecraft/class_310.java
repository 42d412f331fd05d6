// Stand-in for Minecraft's class_310, the numbered name of Minecraft: compile-only signatures for the older
// classes. The named class extends it, so both names stand for one object, as in the game.
package net.minecraft;

import java.io.File;

public class class_310 {
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public class_327 field_1772;
    public RenderAccess field_1773;
    public File field_1697;

    public static class_310 method_1551() {
        return null;
    }

    public class_3300 method_1478() {
        return null;
    }

    public SoundAccess method_1483() {
        return null;
    }

    public class_898 method_1561() {
        return null;
    }

    public void method_1507(class_437 screen) {
    }

    public void method_1562() {
    }

    public void execute(Runnable task) {
    }

    public static class RenderAccess {
        public Object method_62906() {
            return null;
        }
    }

    public static class SoundAccess {
        public void method_4873(class_1102 sound) {
        }

        public void method_4870(class_1102 sound) {
        }

        public boolean method_4877(class_1102 sound) {
            return false;
        }

        public void method_4875(class_2960 id, class_3419 category) {
        }
    }
}
