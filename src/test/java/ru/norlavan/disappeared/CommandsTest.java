/*
 * Runs the add_sound_tab subcommand through StandInClient.run, which returns a transcript with
 * tagged [feedback] and [error] lines. It then checks what the command leaves behind: the folder,
 * its category.json, the copied example sound, the saved config, and the icon suggestions.
 */
package ru.norlavan.disappeared;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.norlavan.disappeared.StandInClient.MOD_DIR;
import static ru.norlavan.disappeared.StandInClient.SOUNDS_DIR;
import static ru.norlavan.disappeared.StandInClient.read;
import static ru.norlavan.disappeared.StandInClient.run;

/**
 * The /disappeared add_sound_tab client command, run through the stand-in client.
 */
class CommandsTest {
    @BeforeEach
    void reset() {
        StandInClient.reset();
    }

    @Test
    void addSoundTabForAppearanceWritesCategoryCopiesExampleAndSwitchesAppearanceSoundsOn() throws Exception {
        // The quoted icon id is parsed as one argument, and the trailing true marks the tab for
        // appearance sounds.
        String out = run("command disappeared add_sound_tab Tab1 \"disappeared:textures/gui/icon/sound_icon.png\" true");
        assertTrue(out.contains("[feedback] Tab \"Tab1\" successfully created!"), out);
        String category = read(SOUNDS_DIR.resolve("Tab1/category.json"));
        assertTrue(category.contains("\"use_for_appearance\": true") && category.contains("\"name\": \"Tab1\"")
                && category.contains("\"icon\": \"disappeared:textures/gui/icon/sound_icon.png\""), category);
        // A non-empty example sound is copied into the new folder.
        assertTrue(Files.size(SOUNDS_DIR.resolve("Tab1/discord-joining.ogg")) > 0);
        // Creating an appearance tab also turns appearance_sounds on in the saved config.
        assertTrue(read(MOD_DIR.resolve("configuration.properties")).contains("appearance_sounds=true"));
    }

    @Test
    void addSoundTabWithoutFlagIsNotForAppearance() {
        assertTrue(run("command disappeared add_sound_tab Tab2 icon").contains("successfully created"));
        // Without the flag, use_for_appearance is written as false and the in-memory appearance
        // setting stays off.
        assertTrue(read(SOUNDS_DIR.resolve("Tab2/category.json")).contains("\"use_for_appearance\": false"));
        assertFalse(Constants.CONFIG.PLAY_APPEARANCE_SOUNDS.getValue());
    }

    @Test
    void addSoundTabThatExistsIsAnError() {
        run("command disappeared add_sound_tab Tab3 icon");
        String out = run("command disappeared add_sound_tab Tab3 other");
        // Creating the same tab a second time reports an error and leaves the first category.json,
        // with icon "icon", untouched.
        assertTrue(out.contains("[error] Exception during \"Tab3\" tab creation: Category \"sounds/Tab3\" already exists!"), out);
        assertTrue(read(SOUNDS_DIR.resolve("Tab3/category.json")).contains("\"icon\": \"icon\""));
    }

    @Test
    void iconSuggestionsListOnlySmallTextures() {
        String out = run("suggest disappeared add_sound_tab Tab4 ");
        assertTrue(out.contains("\"disappeared:textures/gui/icon/folder_icon.png\""), out);
        assertFalse(out.contains("main_screen.png"), out);
        // Splitting the output on spaces must give one piece more than the six expected icon
        // suggestions. Large textures such as main_screen.png are not offered.
        assertEquals(6, out.strip().split(" ").length - 1, out);
        // Asking for suggestions does not create the tab folder.
        assertFalse(Files.exists(Path.of(SOUNDS_DIR.toString(), "Tab4")));
    }
}
