// Stand-in for Minecraft's class_332, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

import org.joml.Matrix3x2fStack;

public class class_332 {
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_49601(int x, int y, int width, int height, int color) {
    }

    /**
     * Returns null here, while Minecraft's draw context returns its matrix stack, so pushing or
     * translating on the result throws.
     */
    public Matrix3x2fStack method_51448() {
        return null;
    }

    public void method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
    }

    public void method_51440(class_327 font, class_2561 text, int x, int y, int width, int color, boolean shadow) {
    }

    public void method_25290(Object pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
    }

    public void method_27534(class_327 font, class_2561 text, int x, int y, int color) {
    }

    public void method_27535(class_327 font, class_2561 text, int x, int y, int color) {
    }

    public void method_25303(class_327 font, String text, int x, int y, int color) {
    }
}
