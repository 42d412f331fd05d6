// Stand-in for Minecraft's class_897, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_897<T, S> {
    public S method_55269() {
        return null;
    }

    public void method_62354(T entity, S state, float tickDelta) {
    }

    public void method_3936(S state, class_4587 matrices, class_4597 consumers, int light) {
    }
}
