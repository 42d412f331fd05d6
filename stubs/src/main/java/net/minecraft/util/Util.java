// Stand-in for Minecraft's Util: the millisecond clock, random pick and the platform's file opener,
// which prints the path it is asked to open.
package net.minecraft.util;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

public class Util {
    private static final OS PLATFORM = new OS();

    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }

    public static <T> T getRandom(List<T> list, RandomSource random) {
        return list.get(random.nextInt(list.size()));
    }

    public static OS getPlatform() {
        return PLATFORM;
    }

    public static class OS {
        public void openPath(Path path) {
            System.out.println("[open] " + path);
        }

        public void openFile(File file) {
            openPath(file.toPath());
        }
    }
}
