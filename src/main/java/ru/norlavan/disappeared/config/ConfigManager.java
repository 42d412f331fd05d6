/*
 * Keeps the mod's settings in the static config field, stores them as pretty-printed JSON under
 * the loader's config directory, and reloads them when files there change. load makes the
 * disappeared folder, writes the current values through save when no config.json exists, and
 * otherwise swaps config for the parsed file. startWatching starts a background thread that
 * watches that folder. It calls load for config.json events and refreshes or clears
 * FileHelper.ENABLED_SOUNDS for active_sounds.txt events.
 */
package ru.norlavan.disappeared.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;

import net.fabricmc.loader.api.FabricLoader;

public class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    public static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("disappeared/config.json");
    /**
     * Replaced by a new object on each successful load rather than changed in place, so code that
     * kept an earlier reference still sees the old values.
     */
    public static SimpleConfig config = new SimpleConfig();

    public static void load() {
        Path dspPath = FabricLoader.getInstance().getConfigDir().resolve("disappeared");
        try {
            // The sounds subfolder is created only when the parent folder is itself new.
            if (!Files.exists(dspPath)) {
                Files.createDirectories(dspPath);
                Files.createDirectories(dspPath.resolve("sounds"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With no file yet, the in-memory values are written out as the file and there is nothing
        // to parse.
        if (!CONFIG_PATH.toFile().exists()) {
            save();
            return;
        }
        try (Reader reader = new FileReader(CONFIG_PATH.toFile())) {
            SimpleConfig oldConfig = config;
            config = GSON.fromJson(reader, SimpleConfig.class);
            // Gson returns null for an empty file, so the previous object is put back rather than
            // leaving config null.
            if (config == null)
                config = oldConfig;
        } catch (IOException | JsonParseException e) {
            // A malformed file keeps the config loaded before it.
            e.printStackTrace();
        }
    }

    public static void save() {
        try (Writer writer = new FileWriter(CONFIG_PATH.toFile())) {
            GSON.toJson(config, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void startWatching() {
        Thread WATCH_THREAD = new Thread(() -> {
            try (WatchService service = FileSystems.getDefault().newWatchService()) {
                FabricLoader.getInstance().getConfigDir().resolve("disappeared")
                        .register(
                                service,
                                StandardWatchEventKinds.ENTRY_MODIFY,
                                StandardWatchEventKinds.ENTRY_DELETE
                        );
                WatchKey key;
                do {
                    // take blocks until events arrive; the loop ends once reset reports the key as
                    // no longer valid, for example after the folder is removed.
                    key = service.take();
                    for (WatchEvent<?> event : key.pollEvents()) {
                        if (event.context().toString().equals("config.json")) {
                            // A deleted config.json also leads here: load finds no file, so save
                            // writes the in-memory values back to disk.
                            load();
                        } else if (event.context().toString().equals("active_sounds.txt")) {
                            // A modification rereads the whole list, while a deletion empties it
                            // in place and does not recreate the file.
                            if (event.kind().equals(StandardWatchEventKinds.ENTRY_MODIFY)) {
                                FileHelper.ENABLED_SOUNDS = FileHelper.loadSetFromFile(
                                        FabricLoader.getInstance().getConfigDir().resolve("disappeared")
                                                .resolve("active_sounds.txt")
                                );
                            } else if (event.kind().equals(StandardWatchEventKinds.ENTRY_DELETE))
                                FileHelper.ENABLED_SOUNDS.clear();
                        }
                    }
                } while (key.reset());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // A daemon thread, so this endless watch loop does not keep the JVM running at shutdown.
        WATCH_THREAD.setDaemon(true);
        WATCH_THREAD.start();
    }
}
