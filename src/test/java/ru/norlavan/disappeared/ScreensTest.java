/*
 * Opens the mod's screens by key or through the mod menu entry, clicks at fixed coordinates on a
 * 427x240 GUI, then checks the printed widgets, the files under the config folder and the config
 * values. Click coordinates depend on the layout, so moving a widget changes what a click hits.
 * Values are written when a screen closes, which is why tests close a screen before reading the
 * properties file or the sounds cache. The cloth-config case adds that mod id to the loader list
 * and removes it in a finally block.
 */
package ru.norlavan.disappeared;

import net.fabricmc.loader.impl.FabricLoaderImpl;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.norlavan.disappeared.StandInClient.MOD_DIR;
import static ru.norlavan.disappeared.StandInClient.addSound;
import static ru.norlavan.disappeared.StandInClient.read;
import static ru.norlavan.disappeared.StandInClient.run;
import static ru.norlavan.disappeared.StandInClient.runUntil;
import static ru.norlavan.disappeared.StandInClient.write;

/**
 * The mod's screens, clicked through the stand-in client (GUI 427x240).
 */
class ScreensTest {
    /**
     * File inside the mod folder where settings are stored as key=value lines.
     */
    private static final String CONFIG_FILE = "configuration.properties";

    @BeforeEach
    void reset() {
        StandInClient.reset();
    }

    @Test
    void mainScreenTogglesOpensFolderAndConfigFileAndShowsHotkeyTooltip() {
        // The clicks on row 140 switch sounds and ghosts off and open the mod folder and the
        // config file. The screen dumps list the widgets and the tooltip shown after the click at
        // 295,88.
        String out = run("key I", "screen", "click 130 140", "click 155 140", "click 285 140", "click 260 140", "click 295 88", "screen");
        assertTrue(out.contains("[widget] Button at 126,107 75x20 \"Settings\"") && out.contains("\"Sounds\""), out);
        assertFalse(Constants.CONFIG.ENABLE_SOUNDS.getValue());
        assertFalse(Constants.CONFIG.SHOW_GHOSTS.getValue());
        // The folder is matched with a trailing newline, so the config file path, which begins
        // with the same folder path, can't satisfy that half of the check.
        assertTrue(out.contains("[open] " + MOD_DIR + "\n") && out.contains("[open] " + MOD_DIR.resolve(CONFIG_FILE)), out);
        assertTrue(out.contains("[tooltip] Press Alt+C to disable Disappeared"), out);
    }

    @Test
    void settingsScreenEditsValuesAndSavesOnClose() {
        // Opens settings from the main screen and changes values, including two backspaces and
        // typing "9x7" into a text field. It then closes the screen so the values are saved.
        String out = run("key I", "click 130 110", "click 252 70", "click 240 100", "press backspace", "press backspace",
                "type 9x7", "click 240 155", "screen", "close");
        assertTrue(out.contains("[screen] SettingsGui opened") && out.contains("\"Master Volume: 75\""), out);
        String config = read(MOD_DIR.resolve(CONFIG_FILE));
        // The saved duration 497 shows the typed "x" was not kept in the field.
        assertTrue(config.contains("master_volume=75") && config.contains("disappear_animation_duration=497")
                && config.contains("only_players=true"), config);
    }

    @Test
    void soundsScreenListsCategoriesEditsSoundsAndSavesOnClose() {
        // The click at 230,115 opens the sounds screen, which at first holds only the bundled
        // sound in the unsorted category.
        String out = run("key I", "click 230 115", "screen");
        assertTrue(out.contains("[screen] SoundsGui opened") && out.contains("text \"Sounds - Unsorted\""), out);
        assertTrue(out.contains("text \"placeholder_tone.ogg\"") && out.contains("text \"Volume: 50\"") && out.contains("text \"▶\""), out);
        // Sounds are decoded in the background, so runUntil waits for the preview to play. It
        // plays at the client player's position.
        assertTrue(runUntil("[sound] disappeared", "click 285 72").contains("at (0.0, 64.0, 0.0)"));
        // A copied tone in a subfolder, plus a category.json naming it, forms a second category
        // that shows up after closing and reloading.
        addSound("tone.ogg", "mine/two.ogg");
        write(StandInClient.SOUNDS_DIR.resolve("mine/category.json"), "{\"name\": \"Mine\"}");
        out = run("close", "reload", "key I", "click 230 115", "screen");
        // After the reload the screen draws a bell item texture and the mod's folder icon.
        assertTrue(out.contains("blit minecraft:textures/item/bell.png") && out.contains("blit disappeared:textures/gui/icon/folder_icon.png"), out);
        // These clicks change the volume and the active flag that the cache is checked for below.
        run("click 177 75", "release 177 75", "click 260 75");
        // A double click at 350,70 opens the Mine category, titled from its category.json.
        assertTrue(run("click 350 70", "click 350 70 double", "screen").contains("text \"Sounds - Mine\""));
        run("close");
        // Closing the sounds screen writes this cache file.
        String cache = read(MOD_DIR.resolve("cache/sounds.json"));
        assertTrue(cache.contains("\"volume\": 0.79") && !cache.contains("\"isActive\": true"), cache);
        // With no sound active, a player death plays nothing even after waiting 300 ms.
        assertFalse(run("spawn player Bob 10 64 0", "remove Bob killed", "wait 300").contains("[sound] disappeared"));
    }

    @Test
    void modMenuWithoutClothOpensSettingsWithDone() {
        // Without cloth-config, the mod menu opens the settings screen with a Done button.
        // Clicking it closes the screen and saves the toggled value.
        String out = run("modmenu", "screen", "click 240 155", "click 200 205");
        assertTrue(out.contains("[screen] SettingsGui opened") && out.contains("\"Done\""), out);
        assertTrue(out.contains("[screen] closed"), out);
        assertTrue(read(MOD_DIR.resolve(CONFIG_FILE)).contains("only_players=true"));
    }

    @Test
    void modMenuWithClothOpensClothScreenWhoseSaveWritesConfig() {
        // Registering the mod id makes the mod menu choose the cloth-config screen.
        FabricLoaderImpl.INSTANCE.mods().add("cloth-config");
        try {
            String out = run("modmenu", "screen", "click 50 55", "click 200 225");
            assertTrue(out.contains("[screen] ClothConfigScreen opened") && out.contains("\"enable_sounds: true\""), out);
            // enable_sounds starts true, and the cloth screen's save stores it as false.
            assertTrue(read(MOD_DIR.resolve(CONFIG_FILE)).contains("enable_sounds=false"));
        } finally {
            // Removing the id in finally keeps later tests on the settings-screen path even if an
            // assertion fails.
            FabricLoaderImpl.INSTANCE.mods().remove("cloth-config");
        }
    }
}
