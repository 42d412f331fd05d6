package ru.norlavan.disappeared.client.ghost;

import net.minecraft.class_4588;

/**
 * Vertex consumer handed out by UniversalAlphaProvider: wraps the consumer of the translucent layer
 * together with the alpha its vertices are drawn at.
 */
public class AlphaFixedConsumer extends class_4588 {
    private final class_4588 parent;
    private final int alpha;

    public AlphaFixedConsumer(class_4588 parent, int alpha) {
        this.parent = parent;
        this.alpha = alpha;
    }
}
