// Stand-in for Minecraft's class_156, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

import java.io.File;
import java.nio.file.Path;

public class class_156 {
    public static PlatformAccess method_668() {
        return null;
    }

    public static class PlatformAccess {
        public void method_60932(Path path) {
        }

        public void method_672(File file) {
        }
    }
}
