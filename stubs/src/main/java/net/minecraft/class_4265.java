// Stand-in for Minecraft's class_4265, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

import java.util.List;

public class class_4265<E> implements class_364 {
    public class_4265(class_310 client, int width, int height, int y, int itemHeight) {
    }

    public int method_25321(E entry) {
        return 0;
    }

    public int method_25322() {
        return 0;
    }

    protected class_364 method_25336() {
        return null;
    }

    public List<E> method_25396() {
        // Returns null here, unlike Minecraft, which returns the list's entries, so looping over
        // the result throws.
        return null;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public abstract static class class_4266<E> {
        public abstract void method_25343(class_332 context, int index, int y, int x, int width, int height, int mouseX,
                int mouseY, boolean hovered, float delta);

        public boolean method_25402(double mouseX, double mouseY, int button) {
            return false;
        }

        public abstract List<? extends class_364> method_25396();

        public abstract List<? extends class_6379> method_37025();
    }
}
