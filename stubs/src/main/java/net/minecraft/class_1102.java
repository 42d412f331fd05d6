// Stand-in for Minecraft's class_1102, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

import java.util.concurrent.CompletableFuture;

public class class_1102 {
    protected class_2960 field_5448;
    protected float field_5442;
    protected float field_5441;
    protected double field_5439;
    protected double field_5450;
    protected double field_5449;
    protected boolean field_5446;

    protected class_1102(class_2960 id, class_3419 category, Object random) {
    }

    public class_1111 method_4776() {
        return null;
    }

    public CompletableFuture<class_4234> getAudioStream(class_4237 loader, class_2960 id, boolean repeatInstantly) {
        return null;
    }
}
