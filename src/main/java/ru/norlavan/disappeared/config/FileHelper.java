/*
 * Reads and writes a list of sound names kept one per line in a text file, and prepares the sounds
 * folder with a marker file. When the file exists, loadSetFromFile returns its lines. Otherwise it
 * builds the list from resources under "sounds" in DisappearedMod.resourceManager, saves it
 * through saveSetToFile and returns it, so the first call creates the file. ConfigManager's
 * watcher stores the result in ENABLED_SOUNDS.
 */
package ru.norlavan.disappeared.config;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_3300;

import ru.norlavan.disappeared.DisappearedMod;

public class FileHelper {
    /**
     * Replaced by a new list when the file is reread, or emptied in place when the file is
     * deleted.
     */
    public static List<String> ENABLED_SOUNDS = new ArrayList<>(){};
    public static void saveSetToFile(Path path, List<String> data) {
        try {
            try {
                // A failure here is ignored; if the folder is really missing, Files.write fails
                // next and the outer catch prints it.
                Files.createDirectories(path.getParent());
            } catch (Exception ignored) {}
            Files.write(path, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static List<String> loadSetFromFile(Path path) {
        if (!Files.exists(path)) {
            List<String> activeSoundsList = new ArrayList<>();
            // Keeps identifiers whose method_12836() equals "disappeared" and whose method_12832()
            // ends with any entry of AUDIO_EXTENSIONS.
            DisappearedMod.resourceManager.method_41265("sounds",
                            identifier -> identifier.method_12836().equals("disappeared")
                                    && DisappearedMod.AUDIO_EXTENSIONS.stream().anyMatch(ext -> identifier.method_12832().endsWith(ext)))
                    .forEach((identifier, resource) -> {
                        String fileName = identifier.method_12832();
                        // Only the text after the last slash is kept, so a path of
                        // "sounds/a/step.ogg" gives "step.ogg"; with no slash, lastIndexOf returns
                        // -1 and the whole path stays.
                        String shortName = fileName.substring(fileName.lastIndexOf('/') + 1);
                        activeSoundsList.add(shortName);
            });
            saveSetToFile(path, activeSoundsList);
            return activeSoundsList;
        }
        try {
            return new ArrayList<>(Files.readAllLines(path));
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Turns the FileNotFoundException from getResourceOrThrow into false instead of letting it
     * propagate.
     */
    public static boolean resourceExists(class_3300 manager, class_2960 id) {
        try {
            manager.getResourceOrThrow(id);
            return true;
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    public static void createClues() {
        try {
            // Empty marker file naming the supported audio formats
            Path path = FabricLoader.getInstance().getConfigDir().resolve("disappeared");
            Files.createDirectories(path.resolve("sounds"));
            File file = path.resolve("sounds/.WAV_.MP3_.OGG_only").toFile();
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
