// Stand-in for Minecraft's class_638, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_638 {
    public ChunkAccess method_2935() {
        return null;
    }

    public long method_8510() {
        return 0;
    }

    public static class ChunkAccess {
        public boolean method_12123(int chunkX, int chunkZ) {
            return false;
        }
    }
}
