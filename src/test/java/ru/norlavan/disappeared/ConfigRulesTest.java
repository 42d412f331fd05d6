/*
 * Checks how DisappearedConfig, shared as Constants.CONFIG, reads and writes
 * configuration.properties, and how VConfigEntry turns text into typed values. The load helper
 * overwrites the file with the given lines and reloads, so each test's lines apply on top of
 * whatever values are already in memory.
 */
package ru.norlavan.disappeared;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.norlavan.disappeared.config.DisappearedConfig;
import ru.norlavan.disappeared.config.model.VConfigEntry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.norlavan.disappeared.StandInClient.MOD_DIR;
import static ru.norlavan.disappeared.StandInClient.read;
import static ru.norlavan.disappeared.StandInClient.write;

/**
 * The key=value config file (VConfig through Constants.CONFIG) and string parsing of VConfigEntry.
 */
class ConfigRulesTest {
    private static final Path CONFIG_FILE = MOD_DIR.resolve("configuration.properties");
    /**
     * A shared instance: values set in a test persist through a later load unless the file names
     * that key.
     */
    private static final DisappearedConfig CONFIG = Constants.CONFIG;

    @BeforeEach
    void reset() {
        StandInClient.reset();
    }

    private static void load(String... lines) {
        write(CONFIG_FILE, String.join("\n", lines) + "\n");
        CONFIG.load();
    }

    @Test
    void missingFileIsWrittenWithHeaderDescriptionsAndCurrentValues() throws Exception {
        // With the file deleted, load writes it from the in-memory values. So the 60 set just
        // before appears in the file and is still the value after loading.
        Files.delete(CONFIG_FILE);
        CONFIG.MASTER_VOLUME.setValue(60);
        CONFIG.load();
        String text = read(CONFIG_FILE);
        assertTrue(text.startsWith("# Client configuration for Disappeared mod \n# F3+T to reload in-game\n\n"
                + "# Enable all mod functions\nenable_mod=true\n# Play sounds"), text);
        assertTrue(text.contains("\n# Each sound can be set on a individual volume level.\n"
                + "# So, you can change master volume for them\nmaster_volume=60\n"), text);
        assertEquals(60, CONFIG.MASTER_VOLUME.getValue());
    }

    @Test
    void loadClampsValuesIntoBounds() {
        // Out-of-range values are clamped to each entry's bounds rather than rejected: 150 to 100,
        // -7 to -1, 0 to 1, and 5000000 to 1000000.
        load("master_volume=150", "max_ghosts=-7", "disappear_animation_duration=0", "appear_animation_duration=5000000");
        assertEquals(100, CONFIG.MASTER_VOLUME.getValue());
        assertEquals(-1, CONFIG.MAX_GHOSTS.getValue());
        assertEquals(1L, CONFIG.DISAPPEAR_ANIMATION_DURATION.getValue());
        assertEquals(1000000L, CONFIG.APPEAR_ANIMATION_DURATION.getValue());
        load("master_volume=-5");
        assertEquals(0, CONFIG.MASTER_VOLUME.getValue());
    }

    @Test
    void loadRemovesSpacesSkipsCommentsAndKeepsFurtherEqualsInValue() {
        // Every space is removed, even inside a value, so " master_volume = 4 2" reads as 42. A
        // line that starts with # after spaces is skipped. Only the first = splits key from value,
        // so after_death gets "true=yes", which is not true and reads false.
        load(" enable_mod = false ", " master_volume = 4 2", "   # show_ghosts = false", "after_death=true=yes");
        assertFalse(CONFIG.ENABLE_MOD.getValue());
        assertEquals(42, CONFIG.MASTER_VOLUME.getValue());
        // show_ghosts keeps true because its only line is commented out.
        assertTrue(CONFIG.SHOW_GHOSTS.getValue());
        assertFalse(CONFIG.PLAY_ANIMATION_AFTER_DEATH.getValue());
    }

    @Test
    void loadIgnoresUnknownKeysKeepsMissingOnesAndLetsLaterLinesWin() {
        CONFIG.ONLY_PLAYERS.setValue(true);
        CONFIG.MAX_GHOSTS.setValue(5);
        // unknown_key is ignored, and the later master_volume line overrides the earlier one. Keys
        // absent from the file keep the values set just above.
        load("unknown_key=3", "master_volume=10", "show_ghosts=false", "master_volume=20");
        assertEquals(20, CONFIG.MASTER_VOLUME.getValue());
        assertFalse(CONFIG.SHOW_GHOSTS.getValue());
        assertTrue(CONFIG.ONLY_PLAYERS.getValue());
        assertEquals(5, CONFIG.MAX_GHOSTS.getValue());
    }

    @Test
    void numbersParseByTypeAndInvalidTextLeavesValue() {
        VConfigEntry<Integer> integer = new VConfigEntry<>("i", 1);
        VConfigEntry<Long> longEntry = new VConfigEntry<>("l", 1L);
        VConfigEntry<Double> doubleEntry = new VConfigEntry<>("d", 1.0);
        VConfigEntry<Float> floatEntry = new VConfigEntry<>("f", 1f);
        // Each entry parses text by the type of its default. The long value here is beyond int
        // range.
        integer.setValueFromString("42");
        longEntry.setValueFromString("9000000000");
        doubleEntry.setValueFromString("2.5");
        floatEntry.setValueFromString("1.5");
        assertEquals(42, integer.getValue());
        assertEquals(9000000000L, longEntry.getValue());
        assertEquals(2.5, doubleEntry.getValue());
        assertEquals(1.5f, floatEntry.getValue());
        // Text that does not parse for the entry's type leaves the previous value: a decimal for
        // an int, a word, an empty string, and a comma decimal.
        integer.setValueFromString("4.5");
        longEntry.setValueFromString("x");
        doubleEntry.setValueFromString("");
        floatEntry.setValueFromString("1,5");
        assertEquals(42, integer.getValue());
        assertEquals(9000000000L, longEntry.getValue());
        assertEquals(2.5, doubleEntry.getValue());
        assertEquals(1.5f, floatEntry.getValue());
    }

    @Test
    void booleansStringsAndEnumsParseAndNullIsIgnored() {
        VConfigEntry<Boolean> flag = new VConfigEntry<>("b", false);
        // Boolean text matches true regardless of case, and null is skipped, so the value stays
        // true. Any other word, such as yes, gives false.
        flag.setValueFromString("TrUe");
        flag.setValueFromString(null);
        assertTrue(flag.getValue());
        flag.setValueFromString("yes");
        assertFalse(flag.getValue());
        VConfigEntry<String> text = new VConfigEntry<>("s", "a");
        // String entries take the text whole, including any =.
        text.setValueFromString("b=c");
        assertEquals("b=c", text.getValue());
        VConfigEntry<DayOfWeek> day = new VConfigEntry<>("e", DayOfWeek.SUNDAY);
        // Enum constant names match regardless of case, and an unknown name keeps the previous
        // constant.
        day.setValueFromString("monday");
        assertEquals(DayOfWeek.MONDAY, day.getValue());
        day.setValueFromString("funday");
        assertEquals(DayOfWeek.MONDAY, day.getValue());
    }
}
