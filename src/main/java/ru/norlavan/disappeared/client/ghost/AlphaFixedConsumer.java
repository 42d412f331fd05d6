package ru.norlavan.disappeared.client.ghost;

import net.minecraft.class_4588;

/**
 * Vertex consumer handed out by UniversalAlphaProvider: wraps the consumer of the translucent layer
 * and passes every vertex call on to it, with the fixed alpha in place of each colour's own.
 */
public class AlphaFixedConsumer implements class_4588 {
    private final class_4588 parent;
    private final int alpha;

    public AlphaFixedConsumer(class_4588 parent, int alpha) {
        this.parent = parent;
        this.alpha = alpha;
    }

    @Override
    public class_4588 method_22912(float x, float y, float z) {
        parent.method_22912(x, y, z);
        return this;
    }

    @Override
    public class_4588 method_1336(int r, int g, int b, int a) {
        parent.method_1336(r, g, b, this.alpha);
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        parent.method_22913(u, v);
        return this;
    }

    @Override
    public class_4588 method_60796(int u, int v) {
        parent.method_60796(u, v);
        return this;
    }

    @Override
    public class_4588 method_22921(int u, int v) {
        parent.method_22921(u, v);
        return this;
    }

    @Override
    public class_4588 method_22914(float x, float y, float z) {
        parent.method_22914(x, y, z);
        return this;
    }
}
