// Stand-in for Minecraft's Profiler: sections are accepted and not measured.
package net.minecraft.util.profiling;

public class Profiler {
    private static final Profiler INSTANCE = new Profiler();

    public static Profiler get() {
        return INSTANCE;
    }

    public void push(String section) {
    }

    public void pop() {
    }
}
