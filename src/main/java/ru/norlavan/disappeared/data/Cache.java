/*
 * Discovers the mod's sound files, keeps per-sound settings in a JSON cache, and groups the sounds
 * into categories. load() gathers sounds from the disappeared resource namespace and from the
 * external sounds folder. It then overlays the volume, active flag and name saved in sounds.json
 * for matching file paths, and calls save(). save() writes ALL_LOADED_SOUNDS to sounds.json, then
 * fills ALL_SOUND_CATEGORIES from each sound's folder and any category.json beside it. Both lists
 * are shared static state, and load() clears them before rebuilding.
 */
package ru.norlavan.disappeared.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import ru.norlavan.disappeared.Constants;
import ru.norlavan.disappeared.screen.sounds.Category;

public class Cache {
    /**
     * The volume given to each newly discovered sound until a saved value replaces it.
     */
    private static final double DEFAULT_VOLUME = 0.5;
    /**
     * Rebuilt by load(); this list is exactly what save() writes to sounds.json.
     */
    public static List<DisappearSound> ALL_LOADED_SOUNDS = new ArrayList<>();
    public static List<Category> ALL_SOUND_CATEGORIES = new ArrayList<>();
    /**
     * The resource scan compares these suffixes case-sensitively, while the external scan compares
     * them against a lower-cased file name.
     */
    private static final List<String> EXTENSIONS = List.of(".ogg", ".mp3", ".wav");
    private static final Path EXTERNAL_SOUNDS_DIR = Constants.MOD_DIR_PATH.resolve("sounds");
    private static final String CATEGORY_METADATA_NAME = "category.json";
    private static final String DEFAULT_CATEGORY_ICON = "disappeared:textures/gui/icon/folder_icon.png";
    private static final String UNSORTED_CATEGORY_ICON = "minecraft:textures/item/bell.png";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Stores per-sound settings in the cache folder under the mod directory.
     */
    private static final File SOUNDS_FILE = Constants.MOD_DIR_PATH.resolve("cache").resolve("sounds.json").toFile();
    /**
     * Resolved with getString() at each use, so the unsorted name follows the current game
     * language.
     */
    private static final Component UNSORTED = Component.translatable("disappeared.sound_categories.unsorted");

    /**
     * Filters the current list on each call; the result is unmodifiable and does not follow later
     * changes to ALL_LOADED_SOUNDS.
     */
    public static List<DisappearSound> getActiveSounds() {
        return ALL_LOADED_SOUNDS.stream().filter(DisappearSound::isActive).toList();
    }

    public static void load() {
        ALL_LOADED_SOUNDS.clear();
        ALL_SOUND_CATEGORIES.clear();
        // Scanning runs before the cache is read, so only sounds present now can end up in the
        // result.
        List<DisappearSound> collectedSounds = collectAllSounds();
        List<DisappearSound> loadedSounds = new ArrayList<>();

        if (SOUNDS_FILE.exists()) {
            try (FileReader reader = new FileReader(SOUNDS_FILE)) {
                Type listType = new TypeToken<ArrayList<DisappearSound>>() {
                }.getType();
                loadedSounds = GSON.fromJson(reader, listType);

                // Gson can return null, for example for an empty file, and that case is replaced
                // with an empty list.
                if (loadedSounds == null) {
                    loadedSounds = new ArrayList<>();
                }
            } catch (IOException e) {
                Constants.LOG.error("Failed to load sounds config: {}", e.getLocalizedMessage());
            } catch (Exception e) {
                // Any other failure, such as malformed JSON, deletes the file and writes a fresh
                // one. ALL_LOADED_SOUNDS is empty at this point, so an empty list is written and
                // loadedSounds stays empty, leaving every sound on its defaults.
                Constants.LOG.error("Failed to parse sounds config, writing it anew: {}", e.getLocalizedMessage());
                SOUNDS_FILE.delete();
                save();
            }
        }

        // Created on every load, with its parents, so a fresh install has it after the first load.
        try {
            if (!EXTERNAL_SOUNDS_DIR.toFile().exists()) {
                Files.createDirectories(EXTERNAL_SOUNDS_DIR);
            }
        } catch (IOException e) {
            Constants.LOG.error("Failed to create disappeared/sounds dir: {}", e.getLocalizedMessage());
        }

        // Saved entries are matched by exact file path. A cached entry whose file is gone has no
        // collected counterpart, so it is dropped by the save() below.
        for (DisappearSound collectedSound : collectedSounds) {
            Optional<DisappearSound> soundFromFile = loadedSounds.stream()
                    .filter(existing -> existing.getFilePath().equals(collectedSound.getFilePath()))
                    .findFirst();

            if (soundFromFile.isPresent()) {
                DisappearSound sound = soundFromFile.get();
                // Only volume, active flag and name come from the cache; the file path stays the
                // scanned one.
                collectedSound.setVolume(sound.getVolume());
                collectedSound.setActive(sound.isActive());
                collectedSound.setName(sound.getName());
            }

            ALL_LOADED_SOUNDS.add(collectedSound);
        }

        // Writes the merged list back and builds the categories from it.
        save();
    }

    private static boolean containSound(DisappearSound sound) {
        return ALL_LOADED_SOUNDS.stream()
                .anyMatch(loadedSound -> sound.getFilePath().equals(loadedSound.getFilePath()));
    }

    private static boolean containCategory(Category category) {
        return ALL_SOUND_CATEGORIES.stream()
                .anyMatch(existing -> existing.getName().equals(category.getName()));
    }

    private static boolean equals(DisappearSound sound1, DisappearSound sound2) {
        return sound1.getFilePath().equals(sound2.getFilePath());
    }

    /**
     * Save all accessed changes
     */
    public static void save() {
        // If creating the file fails, the write below is still attempted and logs its own error.
        if (!Files.exists(SOUNDS_FILE.toPath())) {
            try {
                Files.createDirectories(SOUNDS_FILE.toPath().getParent());
                Files.createFile(SOUNDS_FILE.toPath());
            } catch (IOException e) {
                Constants.LOG.error("Failed to create cache file: {}", e.getLocalizedMessage(), e);
            }
        }

        try (FileWriter writer = new FileWriter(SOUNDS_FILE)) {
            GSON.toJson(ALL_LOADED_SOUNDS, writer);
        } catch (IOException e) {
            Constants.LOG.error("Failed to save sounds config: {}", e.getLocalizedMessage(), e);
        }

        // Categories are appended to ALL_SOUND_CATEGORIES as it stands; the list is emptied only
        // in load().
        categorizeLoadedSounds();
    }

    private static void categorizeLoadedSounds() {
    /*
        Groups ALL_LOADED_SOUNDS into ALL_SOUND_CATEGORIES by folder:

        - disappeared:sounds/pack/1.ogg
        - disappeared:sounds/pack/2.ogg
        - disappeared:sounds/pack/database/1.ogg
        - disappeared:sounds/pack/database/2.ogg

        result:

        CATEGORY 1: pack       -> pack/category.json used
        - disappeared:sounds/pack/1.ogg
        - disappeared:sounds/pack/2.ogg

        CATEGORY 2: database   -> database/category.json used
        - disappeared:sounds/pack/database/1.ogg
        - disappeared:sounds/pack/database/2.ogg

        if category.json doesnt exist  -> dir name used as category name
    */
        ResourceManager resourceManager = Minecraft.getInstance().getResourceManager();

        for (DisappearSound loadedSound : ALL_LOADED_SOUNDS) { // iterate over  sounds.json data
            // For disappeared:sounds/pack/database/1.ogg, the folder part is
            // disappeared:sounds/pack/database/ and the cut after the last "sounds" is
            // /pack/database/. That cut has three slashes, so the default name is the text between
            // the last two, database. For disappeared:sounds/1.ogg the cut is just "/" with one
            // slash, so the sound is unsorted. Backslashes become "/" first, so Windows paths
            // split the same way.
            String soundPath = loadedSound.getFilePath();
            // separator adjustment
            String formatted = soundPath.replace('\\', '/');
            // /to/sounds/folder/
            String soundDirPath = formatted.substring(0, formatted.lastIndexOf('/') + 1);
            /*
                variables to get category name if include "category.json" failed

                /the/folder/of/sounds/category/
                                 |-------------> part needed to get category name
            */
            String soundDirPathCut = soundDirPath.substring(soundDirPath.lastIndexOf("sounds/") + 6);
            // counting slashes in folder path
            long countOfSlashes = soundDirPathCut.chars().filter(c -> c == '/').count();
            /*
              use as category name
              if there is no slash inside in the folder path it means
              that sound is 'unsorted'
            */
            String defaultCategoryName = countOfSlashes > 1 ?
                    soundDirPathCut.substring(
                            soundDirPathCut.lastIndexOf('/', soundDirPathCut.length() - 2) + 1,
                            soundDirPathCut.lastIndexOf('/')
                    ) : UNSORTED.getString();

            // A path matching Constants.IDENTIFIER_PATTERN is treated as a resource, and
            // category.json is looked up through the resource manager in the same folder, e.g.
            // disappeared:sounds/pack/category.json. Any other path is an external file, checked
            // on disk.
            if (Constants.IDENTIFIER_PATTERN.matcher(soundPath).find()) { // if path is identifier
                Optional<Resource> categoryMetadataResource = resourceManager.getResource(
                        Identifier.parse(soundDirPath + CATEGORY_METADATA_NAME)
                );

                if (categoryMetadataResource.isPresent()) { // if "category.json" file in the same dir exists
                    try (Reader reader = categoryMetadataResource.get().openAsReader()) {
                        parseMetadataAndFillCategoryList(reader, defaultCategoryName, loadedSound);
                    } catch (IOException e) {
                        Constants.LOG.error("Failed to read metadata {}", e.getLocalizedMessage(), e);
                    }
                } else { // "category.json" not found, use dir name as category name
                    parseMetadataAndFillCategoryList(null, defaultCategoryName, loadedSound);
                }
            } else { // Target file is an external sound
                // soundDirPath holds forward slashes, which Path.of accepts as separators.
                Path filePath = Path.of(soundDirPath).resolve(CATEGORY_METADATA_NAME);

                if (filePath.toFile().exists()) { // if "category.json" file in the same dir exists
                    try (Reader reader = new FileReader(filePath.toFile())) {
                        parseMetadataAndFillCategoryList(reader, defaultCategoryName, loadedSound);
                    } catch (IOException e) {
                        Constants.LOG.error("Failed to save sounds config: {}", e.getLocalizedMessage(), e);
                    }
                } else {
                    parseMetadataAndFillCategoryList(null, defaultCategoryName, loadedSound);
                }
            }
        }

        // Puts the unsorted category first and orders the rest by String.compareTo. That
        // comparison is case-sensitive, so "Zebra" sorts before "apple".
        ALL_SOUND_CATEGORIES.sort((o1, o2) -> {
            boolean isUnsorted1 = Component.translatable("disappeared.sound_categories.unsorted").getString().equals(o1.getName());
            boolean isUnsorted2 = Component.translatable("disappeared.sound_categories.unsorted").getString().equals(o2.getName());

            if (isUnsorted1 && isUnsorted2) {
                return 0;
            }

            if (isUnsorted1) {
                return -1;
            }

            if (isUnsorted2) {
                return 1;
            }

            return o1.getName().compareTo(o2.getName());
        });
    }

    /**
     * Adds the sound to the category named by category.json, or by its folder if there is none or it
     * is malformed.
     * With a category.json that has no "icon", the folder icon is used even for unsorted sounds.
     */
    private static void parseMetadataAndFillCategoryList(Reader reader,
                                                         String defaultCategoryName,
                                                         DisappearSound sound) {
        String categoryName = defaultCategoryName;
        // The default icon is the bell for the unsorted group and the folder icon for every other
        // group.
        String categoryIcon = !defaultCategoryName.equals(UNSORTED.getString())
                ? DEFAULT_CATEGORY_ICON
                : UNSORTED_CATEGORY_ICON;
        boolean appearance = false;

        if (reader != null) { // category.json file exists
            try {
                JsonElement jsonElement = JsonParser.parseReader(reader);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                // The name is passed through translation, so category.json may hold a translation
                // key; folders that end up with the same name share one category.
                categoryName = jsonObject.has("name") ? Component.translatable(jsonObject.get("name").getAsString()).getString() : defaultCategoryName;
                categoryIcon = jsonObject.has("icon") ? jsonObject.get("icon").getAsString() : DEFAULT_CATEGORY_ICON;
                // An absent or false use_for_appearance leaves the category marked as not for
                // appearance.
                appearance = jsonObject.has("use_for_appearance") && jsonObject.get("use_for_appearance").getAsBoolean();
            } catch (RuntimeException e) { // malformed "category.json": used as if it did not exist
                Constants.LOG.error("Failed to parse metadata: {}", e.getLocalizedMessage());
                parseMetadataAndFillCategoryList(null, defaultCategoryName, sound);
                return;
            }
        }

        Category newCategory = new Category(categoryName, categoryIcon, appearance);
        newCategory.addSound(sound);

        // Categories are keyed by display name. When one already exists, the sound joins it and
        // the new category's icon and appearance flag are discarded, so the first sound seen
        // decides them.
        if (!containCategory(newCategory)) {
            ALL_SOUND_CATEGORIES.add(newCategory);
        } else {
            Optional<Category> optionalCategory = ALL_SOUND_CATEGORIES.stream()
                    .filter(category -> category.getName().equals(newCategory.getName()))
                    .findFirst();

            optionalCategory.ifPresent(category -> category.addSound(sound));
        }
    }

    private static List<DisappearSound> collectAllSounds() {
        ResourceManager resourceManager = Minecraft.getInstance().getResourceManager();
        List<DisappearSound> export = new ArrayList<>();

        // listResources walks the sounds folder of every namespace; the filter keeps only
        // disappeared resources with an accepted extension.
        Map<Identifier, Resource> disappearedResources = resourceManager.listResources(
                "sounds",
                res -> res.getNamespace().equals("disappeared")
                        && EXTENSIONS.stream().anyMatch(ext -> res.getPath().endsWith(ext))
        );

        for (Identifier soundLocation : disappearedResources.keySet()) {
            // The identifier text, e.g. disappeared:sounds/pack/1.ogg, becomes the sound's file
            // path and so its key in sounds.json. The display name is the part after the last
            // slash, 1.ogg.
            String soundPath = soundLocation.toString();

            if (EXTENSIONS.stream().anyMatch(soundPath::endsWith)) {
                export.add(new DisappearSound(soundPath, DEFAULT_VOLUME, soundPath.substring(soundPath.lastIndexOf('/') + 1), true));
            }
        }

        // Files.walk descends into subfolders, so nested folders under sounds become their own
        // categories.
        if (Files.exists(EXTERNAL_SOUNDS_DIR) && Files.isDirectory(EXTERNAL_SOUNDS_DIR)) {
            try (Stream<Path> walk = Files.walk(EXTERNAL_SOUNDS_DIR)) {
                walk.filter(path -> Files.isRegularFile(path))
                        .forEach(filePath -> {
                            if (EXTENSIONS.stream().anyMatch(filePath.getFileName().toString().toLowerCase()::endsWith)) {
                                // External sounds are keyed by the filesystem path string with the
                                // platform separator, which categorizeLoadedSounds normalises
                                // before splitting.
                                export.add(new DisappearSound(filePath.toString(), DEFAULT_VOLUME, filePath.getFileName().toString(), true));
                            }
                        });
            } catch (IOException e) {
                Constants.LOG.error("Error scanning sounds from external directory: {}", e.getLocalizedMessage(), e);
            }
        }

        return export;
    }
}
