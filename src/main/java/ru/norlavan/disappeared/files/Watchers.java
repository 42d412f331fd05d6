/*
 * Handles watch events from FileHelper's watcher thread, with one handler per watched directory.
 * The config and cache handlers skip files that no longer exist and repeated timestamps, then
 * reload the configuration or the sound list. The sound handler reloads the sound list for any
 * file with a listed extension.
 */
package ru.norlavan.disappeared.files;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ConcurrentHashMap;

import ru.norlavan.disappeared.Disappeared;

public class Watchers {
    /**
     * Last accepted modification time for each full path, in epoch milliseconds.
     */
    private static final ConcurrentHashMap<Path, Long> lastModifiedMap = new ConcurrentHashMap<>();
    private static final long DEBOUNCE_TIME_MS = 500;

    public Watchers() {
    }

    public static void handleConfigDir(Path watchable, Path file) throws IOException {
        if (!new File(watchable.resolve(file).toUri()).exists()) return;

        Path fullPath = watchable.resolve(file);
        if (checkJustModified(fullPath)) return;

        // Only configuration.toml triggers a reload; other files in the config folder are ignored.
        if (file.endsWith("configuration.toml") && fullPath.toFile().exists()) {
            Disappeared.CONFIG.load();
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * There is no existence or timestamp check, so deletions also reload, which lets loadSoundList
     * prune the removed file.
     */
    public static void handleSoundDir(Path watchable, Path file) throws IOException {
        for (String extensionType : Disappeared.EXTENSIONS) {
            if (file.toString().endsWith(extensionType)) {
                FileHelper.loadSoundList();
            }
        }
    }

    public static void handleCacheDir(Path watchable, Path file) throws IOException {
        if (!new File(watchable.resolve(file).toUri()).exists()) return;

        Path fullPath = watchable.resolve(file);
        if (checkJustModified(fullPath)) return;

        // contains matches any name that includes sounds.json, and the handler waits 50 ms before
        // reloading.
        if (file.toString().contains("sounds.json")) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }

            FileHelper.loadSoundList();
        }
    }

    // Ignores events for a file modified again within the debounce window
    private static boolean checkJustModified(Path fullPath) throws IOException {
        long currentTime = Files.getLastModifiedTime(fullPath).toMillis();
        long lastTime = lastModifiedMap.getOrDefault(fullPath, 0L);

        // E.g. a last accepted time of 10000 ms and a new time of 10300 ms differ by 300, so the
        // event is skipped, while 10600 is recorded and handled. A path seen for the first time is
        // compared against 0.
        if (currentTime - lastTime < DEBOUNCE_TIME_MS) return true;

        lastModifiedMap.put(fullPath, currentTime);
        return false;
    }
}
