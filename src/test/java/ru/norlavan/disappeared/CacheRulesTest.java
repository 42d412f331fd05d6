/*
 * Checks Cache.load against sound folders built with StandInClient. It covers which files are
 * collected, how folders become categories named and iconed by category.json, and how
 * cache/sounds.json overrides per-file settings. Each test starts from StandInClient.reset, adds
 * files and folder JSON, calls Cache.load once, and then reads ALL_SOUND_CATEGORIES or
 * ALL_LOADED_SOUNDS.
 */
package ru.norlavan.disappeared;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.norlavan.disappeared.data.Cache;
import ru.norlavan.disappeared.data.DisappearSound;
import ru.norlavan.disappeared.screen.sounds.Category;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.norlavan.disappeared.StandInClient.MOD_DIR;
import static ru.norlavan.disappeared.StandInClient.SOUNDS_DIR;
import static ru.norlavan.disappeared.StandInClient.addSound;
import static ru.norlavan.disappeared.StandInClient.read;
import static ru.norlavan.disappeared.StandInClient.write;

/**
 * How Cache collects the bundled and external sounds, groups them into categories and overlays cache/sounds.json.
 */
class CacheRulesTest {
    /**
     * The icon expected for a folder category that takes no icon from a category.json.
     */
    private static final String FOLDER_ICON = "disappeared:textures/gui/icon/folder_icon.png";

    @BeforeEach
    void reset() {
        StandInClient.reset();
    }

    /**
     * Maps categories and sounds to their names and sorts them, so assertions do not depend on the
     * order Cache keeps members in. Any item that is not a Category must be a DisappearSound, or
     * the cast fails.
     */
    private static List<String> names(List<?> items) {
        return items.stream().map(o -> o instanceof Category c ? c.getName() : ((DisappearSound) o).getName()).sorted().toList();
    }

    /**
     * Finds a loaded category by display name. If it is absent, orElseThrow fails the test.
     */
    private static Category category(String name) {
        return Cache.ALL_SOUND_CATEGORIES.stream().filter(c -> c.getName().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void rootSoundsAreUnsortedFirstAndFoldersSortByCompareTo() {
        addSound("tone.ogg", "root.ogg");
        addSound("tone.ogg", "beta/b.ogg");
        addSound("tone.ogg", "Zeta/z.ogg");
        addSound("tone.ogg", "Alpha/a.ogg");
        Cache.load();
        // Root files form Unsorted, which is expected first. Folder categories follow in
        // String.compareTo order, where uppercase sorts before lowercase, so Zeta comes before
        // beta.
        assertEquals(List.of("Unsorted", "Alpha", "Zeta", "beta"), Cache.ALL_SOUND_CATEGORIES.stream().map(Category::getName).toList());
        // Unsorted uses the bell texture, while a folder without category.json gets the folder
        // icon.
        assertEquals("minecraft:textures/item/bell.png", category("Unsorted").getIcon());
        assertEquals(FOLDER_ICON, category("beta").getIcon());
        assertEquals(List.of("b.ogg"), names(category("beta").getSounds()));
    }

    @Test
    void categoryJsonSetsTranslatedNameIconAndAppearanceAndSameNamesMerge() {
        addSound("tone.ogg", "root.ogg");
        addSound("tone.ogg", "misc/m.ogg");
        // A category.json whose name is the Unsorted translation key folds misc into the Unsorted
        // category.
        write(SOUNDS_DIR.resolve("misc/category.json"), "{\"name\": \"disappeared.sound_categories.unsorted\"}");
        addSound("tone.ogg", "fx/one.ogg");
        addSound("tone.wav", "fx/two.wav");
        addSound("tone.ogg", "more/three.ogg");
        String effects = "{\"name\": \"Effects\", \"icon\": \"minecraft:textures/item/apple.png\", \"use_for_appearance\": true}";
        write(SOUNDS_DIR.resolve("fx/category.json"), effects);
        // fx and more declare the same name, so they merge into one Effects category that holds
        // both folders' files, WAV included.
        write(SOUNDS_DIR.resolve("more/category.json"), effects);
        addSound("tone.ogg", "plain/p.ogg");
        Cache.load();
        assertEquals(List.of("Unsorted", "Effects", "plain"), Cache.ALL_SOUND_CATEGORIES.stream().map(Category::getName).toList());
        // placeholder_tone.ogg is never added by this test but is still expected among the
        // Unsorted sounds.
        assertEquals(List.of("m.ogg", "placeholder_tone.ogg", "root.ogg"), names(category("Unsorted").getSounds()));
        Category fx = category("Effects");
        assertEquals("minecraft:textures/item/apple.png", fx.getIcon());
        assertEquals(List.of("one.ogg", "three.ogg", "two.wav"), names(fx.getSounds()));
        // use_for_appearance true marks every sound of the merged category as an appearance sound.
        // A folder without category.json leaves its sounds unmarked.
        assertTrue(fx.getSounds().stream().allMatch(DisappearSound::isAppearanceSound));
        assertFalse(category("plain").getSounds().get(0).isAppearanceSound());
    }

    @Test
    void malformedCategoryJsonFallsBackToTheFolderName() {
        addSound("tone.ogg", "broken/b.ogg");
        // Truncated JSON does not break the load. The category keeps its folder name and the
        // default folder icon.
        write(SOUNDS_DIR.resolve("broken/category.json"), "{\"name\": ");
        addSound("tone.ogg", "zz/z.ogg");
        Cache.load();
        assertEquals(List.of("Unsorted", "broken", "zz"), Cache.ALL_SOUND_CATEGORIES.stream().map(Category::getName).toList());
        assertEquals(FOLDER_ICON, category("broken").getIcon());
    }

    @Test
    void onlyAudioExtensionsAreCollectedIgnoringCase() {
        addSound("tone.ogg", "a.ogg");
        addSound("tone.mp3", "b.Mp3");
        addSound("tone.wav", "sub/C.WAV");
        addSound("tone.ogg", "notes.txt");
        addSound("tone.ogg", "sub/d.flac");
        addSound("tone.ogg", "e.ogg.bak");
        Cache.load();
        // Only .ogg, .mp3 and .wav are collected, with any case in the extension, and subfolders
        // are searched too. .txt, .flac and .ogg.bak are skipped. Natural sorting puts C.WAV
        // before a.ogg.
        assertEquals(List.of("C.WAV", "a.ogg", "b.Mp3", "placeholder_tone.ogg"), names(Cache.ALL_LOADED_SOUNDS));
    }

    @Test
    void soundsJsonOverlaysByPathAndDropsGoneFiles() {
        Path kept = addSound("tone.ogg", "kept.ogg");
        addSound("tone.ogg", "new.ogg");
        String gone = SOUNDS_DIR.resolve("gone.ogg").toString();
        // The cache lists one existing file with changed settings and one file that is no longer
        // on disk.
        write(MOD_DIR.resolve("cache/sounds.json"), "[{\"filePath\": \"" + kept + "\", \"volume\": 0.2, \"name\": \"Renamed\", \"isActive\": false},"
                + "{\"filePath\": \"" + gone + "\", \"volume\": 0.9, \"name\": \"Gone\", \"isActive\": true}]");
        Cache.load();
        DisappearSound renamed = Cache.ALL_LOADED_SOUNDS.stream().filter(s -> s.getFilePath().equals(kept.toString())).findFirst().orElseThrow();
        // The saved volume, name and active flag replace the defaults for the entry whose filePath
        // matches.
        assertEquals(List.of(0.2, "Renamed", false), List.of(renamed.getVolume(), renamed.getName(), renamed.isActive()));
        DisappearSound added = Cache.ALL_LOADED_SOUNDS.stream().filter(s -> s.getFilePath().endsWith("new.ogg")).findFirst().orElseThrow();
        // A file with no cache entry gets the defaults: volume 0.5, its file name as its name, and
        // active.
        assertEquals(List.of(0.5, "new.ogg", true), List.of(added.getVolume(), added.getName(), added.isActive()));
        assertEquals(3, Cache.ALL_LOADED_SOUNDS.size());
        // The gone entry adds no sound, and load rewrites sounds.json without it.
        assertFalse(read(MOD_DIR.resolve("cache/sounds.json")).contains("gone.ogg"));
    }
}
