/*
 * Keeps a shared map of sound entries in step with the sounds folder, matching sound resources and
 * a JSON cache file, and watches the config directories for changes. registerWatchers creates the
 * folders and starts a background thread that passes each watch event to Watchers, whose handlers
 * call back into loadSoundList or reload the configuration. loadSoundList merges scanned files,
 * matching resources and cached entries into SOUND_ENTRIES, prunes stale ones and rewrites the
 * cache through saveSoundList. migrateConfig copies settings from an older config.json into
 * Disappeared.CONFIG and then deletes that file.
 */
package ru.norlavan.disappeared.files;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.class_2960;
import net.minecraft.class_310;

import ru.norlavan.disappeared.Disappeared;
import ru.norlavan.disappeared.client.sound.SoundEntry;

public class FileHelper {
    public static final Path SOUND_FOLDER = Disappeared.CONFIG_FOLDER_PATH.resolve(Path.of("sounds"));
    public static final Path SOUND_CACHE_FILE = Disappeared.CONFIG_FOLDER_PATH.resolve(Path.of("cache", "sounds.json"));
    /**
     * Keyed by the sound path string, either a filesystem path or an identifier string, and each
     * value carries the same path. It is read and written both by direct callers and by the
     * watcher thread through the Watchers handlers.
     */
    public static final Map<String, SoundEntry> SOUND_ENTRIES = new HashMap<>();

    public FileHelper() {
    }

    public static void registerWatchers() {
        // Creating the cache folder also creates the config folder above it, so all three
        // directories registered below exist before the watcher starts, since registering a
        // missing directory throws.
        if (!Files.exists(SOUND_CACHE_FILE.getParent())) {
            try {
                Files.createDirectories(SOUND_CACHE_FILE.getParent());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        if (!Files.exists(SOUND_FOLDER)) {
            try {
                Files.createDirectories(SOUND_FOLDER);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        (new Thread(() -> {
            try {
                // The service runs on its own thread because take() blocks until an event arrives.
                WatchService watchService = FileSystems.getDefault().newWatchService();
                WatchKey configDirKey = Disappeared.CONFIG_FOLDER_PATH.register(watchService, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);
                WatchKey soundDirKey = Disappeared.CONFIG_FOLDER_PATH.resolve(Path.of("sounds")).register(watchService, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);
                WatchKey cacheDirKey = Disappeared.CONFIG_FOLDER_PATH.resolve(Path.of("cache")).register(watchService, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);

                WatchKey key;
                // reset() re-arms the key for further events; the loop ends once a reset returns
                // false, meaning that key's directory can no longer be watched.
                do {
                    key = watchService.take();

                    for (WatchEvent<?> event : key.pollEvents()) {
                        // The event context is a name relative to the watched directory, so the
                        // handlers resolve it against watchable.
                        Path file = (Path) event.context();
                        Path watchable = (Path) key.watchable();
                        // The key is compared with each registered key to pick the handler; an
                        // IOException from a handler leaves the loop and ends the thread through
                        // the RuntimeException below.
                        if (key.equals(configDirKey)) {
                            Watchers.handleConfigDir(watchable, file);
                        } else if (key.equals(soundDirKey)) {
                            Watchers.handleSoundDir(watchable, file);
                        } else if (key.equals(cacheDirKey)) {
                            Watchers.handleCacheDir(watchable, file);
                        }
                    }

                } while (key.reset());
            } catch (InterruptedException e) {
                // Restores the interrupt flag, after which the thread finishes.
                Thread.currentThread().interrupt();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

        })).start();
    }

    /**
     * The order matters: scanned files and resources are added first, cached entries then replace
     * any with the same path key so their stored fields survive, stale entries are pruned, and the
     * merged result is written back.
     */
    public static void loadSoundList() {
        String filePathname = SOUND_CACHE_FILE.toString();

        // Depth 2 covers files directly in the folder and in its immediate subfolders, e.g.
        // sounds/a.ogg and sounds/pack/b.ogg but not sounds/pack/x/c.ogg.
        try (Stream<Path> stream = Files.walk(SOUND_FOLDER, 2)) {
            stream.filter(Files::isRegularFile).forEach((file) -> {
                for (String extensionType : Disappeared.EXTENSIONS) {
                    if (file.toString().endsWith(extensionType)) {
                        // Only paths not yet present are added, so a rescan leaves existing
                        // entries untouched; the break stops at the first matching extension.
                        if (SOUND_ENTRIES.values().stream().noneMatch((soundEntry) -> soundEntry.getSoundPath().equals(file.toString()))) {
                            FileHelper.SOUND_ENTRIES.put(file.toString(), new SoundEntry(file.toString(), true));
                        }
                        break;
                    }
                }

            });
        } catch (IOException ex) {
            Disappeared.LOGGER.error(ex.getLocalizedMessage());
        }

        if (class_310.method_1551().method_1478() != null) {
            // Lists resources under "sounds" whose namespace is "disappeared" and whose path ends
            // in a listed extension, keyed by the identifier's string form. This only runs when
            // method_1478 returns non-null.
            class_310.method_1551().method_1478().method_41265("sounds", identifier -> identifier.method_12836().equals("disappeared") && Arrays.stream(Disappeared.EXTENSIONS).anyMatch((extension) -> identifier.method_12832().endsWith(extension))).forEach((identifier, resourceList) -> {
                if (SOUND_ENTRIES.values().stream().noneMatch((soundEntry) -> soundEntry.getSoundPath().equals(identifier.toString()))) {
                    FileHelper.SOUND_ENTRIES.put(identifier.toString(), new SoundEntry(identifier.toString(), true));
                }
            });
        }

        try {
            File soundListFile = new File(filePathname);
            if (!soundListFile.getParentFile().exists()) {
                soundListFile.getParentFile().mkdirs();
            }

            // Guarantees that the reader below opens an existing file; Gson returns null for a new
            // empty file, which the null check handles.
            if (!soundListFile.exists()) {
                soundListFile.createNewFile();
            }
        } catch (IOException ex) {
            Disappeared.LOGGER.error(ex.getLocalizedMessage());
        }

        try (FileReader reader = new FileReader(filePathname)) {
            Gson gson = new Gson();
            SoundEntry[] soundEntries = gson.fromJson(reader, SoundEntry[].class);
            if (soundEntries != null) {
                for (SoundEntry soundEntry : soundEntries) {
                    if (soundEntry != null) {
                        // Cached entries overwrite scanned entries that have the same path.
                        SOUND_ENTRIES.put(soundEntry.getSoundPath(), soundEntry);
                    }
                }
            }

            // Drop entries that are neither a resource identifier nor an existing file
            Pattern regex = Pattern.compile("([a-z0-9_.-]+:[a-z0-9_/.-]+)");
            // find() accepts the pattern anywhere in the path, so e.g. "disappeared:sounds/a.ogg"
            // stays whatever is on disk. Any other path stays only if that file exists, and
            // entries that are null or have a null path are removed.
            SOUND_ENTRIES.values().removeIf((soundEntry) -> {
                if (soundEntry != null && soundEntry.getSoundPath() != null) {
                    if (regex.matcher(soundEntry.getSoundPath()).find()) {
                        return false;
                    }
                    return !(new File(soundEntry.getSoundPath())).exists();

                }
                return true;
            });

            if (class_310.method_1551().method_1478() != null) {
                // Drop identifiers that no longer resolve to a loaded resource
                SOUND_ENTRIES.values().removeIf((soundEntry) -> {
                    if (soundEntry != null && soundEntry.getSoundPath() != null) {
                        class_2960 parsed = class_2960.method_12829(soundEntry.getSoundPath());
                        // Existing files and paths that do not parse as identifiers are kept; only
                        // parsed identifiers with no loaded resource are dropped.
                        return parsed != null && !new File(soundEntry.getSoundPath()).exists() && !class_310.method_1551().method_1478().method_14486(parsed).isPresent();
                    }
                    return true;
                });
            }

            // Rewriting the cache file raises an event in the cache directory, which
            // handleCacheDir passes through its timestamp check before it can call loadSoundList
            // again.
            saveSoundList(filePathname);
        } catch (IOException ex) {
            Disappeared.LOGGER.error(ex.getLocalizedMessage());
        } catch (ConcurrentModificationException ignored) {
        }
    }

    /**
     * FileWriter truncates the file, and Gson then writes all current values as one JSON array in
     * the map's iteration order.
     */
    public static void saveSoundList(String filePath) {
        try (FileWriter writer = new FileWriter(filePath)) {
            SoundEntry[] soundEntries = SOUND_ENTRIES.values().toArray(SoundEntry[]::new);
            Gson gson = new Gson();
            gson.toJson(soundEntries, writer);
        } catch (IOException ex) {
            Disappeared.LOGGER.error(ex.getLocalizedMessage());
        }
    }

    /**
     * Creates the sounds folder if it is missing and an empty marker file named
     * .WAV_.MP3_.OGG_only inside it; an existing marker is left as it is.
     */
    public static void createClues() {
        try {
            Path directory = SOUND_FOLDER;
            Files.createDirectories(directory);

            File file = directory.resolve(".WAV_.MP3_.OGG_only").toFile();
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception ex) {
            Disappeared.LOGGER.error(ex.getLocalizedMessage());
        }
    }

    /**
     * Checks only the directory's direct entries and returns true at the first non-directory whose
     * name ends with a listed extension; an empty directory or an I/O error gives false.
     */
    public static boolean hasNonDirectoryFiles(Path directory) {
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(directory)) {
            for (Path path : stream) {
                for (String extensionType : Disappeared.EXTENSIONS) {
                    if (!Files.isDirectory(path) && path.getFileName().toString().endsWith(extensionType)) {
                        return true;
                    }
                }
            }
        } catch (IOException ex) {
            Disappeared.LOGGER.error(ex.getLocalizedMessage());
        }

        return false;
    }

    /**
     * Handles two legacy files. active_sounds.txt is renamed on one run, and the renamed copy is
     * deleted on a later run. Values from config.json are copied into CONFIG key by key, falling
     * back to the current value when a key cannot be converted, and config.json is deleted
     * afterwards.
     */
    public static void migrateConfig() {
        try {
            URI path = Disappeared.CONFIG_FOLDER_PATH.resolve("config.json").toUri();
            if (Files.exists(Disappeared.CONFIG_FOLDER_PATH.resolve("active_sounds.txt"))) {
                new File(Disappeared.CONFIG_FOLDER_PATH.resolve("active_sounds.txt").toUri()).renameTo(
                        new File(Disappeared.CONFIG_FOLDER_PATH.resolve("(old, will be removed next launch) active_sounds.txt").toUri()));
            } else if (Files.exists(Disappeared.CONFIG_FOLDER_PATH.resolve("(old, will be removed next launch) active_sounds.txt"))) {
                Files.delete(Disappeared.CONFIG_FOLDER_PATH.resolve("(old, will be removed next launch) active_sounds.txt"));
            }
            // Without config.json there is nothing more to migrate.
            if (!Files.exists(Path.of(path))) return;

            JsonNode jsonNode = new ObjectMapper().readTree(new File(path));
            if (jsonNode.get("playSound") != null) {
                boolean buf = jsonNode.get("playSound").asBoolean(Disappeared.CONFIG.PLAY_SOUND.get());
                Disappeared.CONFIG.PLAY_SOUND.set(buf);
            }
            if (jsonNode.get("showPlayerGhost") != null) {
                boolean buf = jsonNode.get("showPlayerGhost").asBoolean(Disappeared.CONFIG.SHOW_GHOST.get());
                Disappeared.CONFIG.SHOW_GHOST.set(buf);
            }
            if (jsonNode.get("trimSilence") != null) {
                boolean buf = jsonNode.get("trimSilence").asBoolean(Disappeared.CONFIG.TRIM_SILENCE.get());
                Disappeared.CONFIG.TRIM_SILENCE.set(buf);
            }
            if (jsonNode.get("threshold") != null) {
                double buf = jsonNode.get("threshold").asDouble(Disappeared.CONFIG.THRESHOLD.get());
                Disappeared.CONFIG.THRESHOLD.set((float) buf);
            }
            if (jsonNode.get("volume") != null) {
                double buf = jsonNode.get("volume").asDouble(Disappeared.CONFIG.VOLUME.get());
                Disappeared.CONFIG.VOLUME.set((float) buf);
            }
            if (jsonNode.get("distance") != null) {
                double buf = jsonNode.get("distance").asDouble(Disappeared.CONFIG.RADIUS.get());
                // A distance of exactly 150 keeps the current radius: 150 leaves RADIUS as it is,
                // while 200 sets it to 200f.
                Disappeared.CONFIG.RADIUS.set(buf != 150 ? (float) buf : Disappeared.CONFIG.RADIUS.get());
            }
            if (jsonNode.get("ghostDuration") != null) {
                long buf = jsonNode.get("ghostDuration").asLong(Disappeared.CONFIG.GHOST_DURATION.get());
                // A ghostDuration of 1300 likewise leaves the current value, and any other number
                // is applied.
                Disappeared.CONFIG.GHOST_DURATION.set(buf != 1300 ? buf : Disappeared.CONFIG.GHOST_DURATION.get());
            }

            // Reached only if every read succeeds; an IOException skips the delete, so the file is
            // tried again on the next call.
            new File(path).delete();
        } catch (IOException e) {
            Disappeared.LOGGER.error("Config migration failed: ", e);
        }
    }
}
