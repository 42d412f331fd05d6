/*
 * Declares the mod's client settings as typed entries on top of VConfig. The constructor sets the
 * file header and path. It then registers each entry with its key, default, optional bounds and
 * description lines. Registration order is the order in which entries are written to the
 * properties file. Each field holds its default until load() is called on the instance, which
 * reads the file or first creates it from these defaults.
 */
package ru.norlavan.disappeared.config;

import ru.norlavan.disappeared.Constants;
import ru.norlavan.disappeared.config.model.VConfig;
import ru.norlavan.disappeared.config.model.VConfigEntry;

public class DisappearedConfig extends VConfig {
    /**
     * Each field is the handle for one key, and callers read its current value through getValue().
     * load() updates these same objects in place, so references taken earlier still see reloaded
     * values.
     */
    public final VConfigEntry<Boolean> ENABLE_MOD;
    public final VConfigEntry<Boolean> ENABLE_SOUNDS;
    public final VConfigEntry<Integer> MASTER_VOLUME;
    public final VConfigEntry<Boolean> SHOW_GHOSTS;
    public final VConfigEntry<Long> DISAPPEAR_ANIMATION_DURATION;
    public final VConfigEntry<Long> APPEAR_ANIMATION_DURATION;
    public final VConfigEntry<Boolean> ONLY_PLAYERS;
    public final VConfigEntry<Boolean> PLAY_ANIMATION_AFTER_DEATH;
    public final VConfigEntry<Integer> MAX_GHOSTS;
    public final VConfigEntry<Boolean> CHECK_SERVER;
    public final VConfigEntry<Boolean> PLAY_APPEARANCE_SOUNDS;

    public DisappearedConfig() {
        setHeader("Client configuration for Disappeared mod \n" +
            "F3+T to reload in-game");

        // Resolves to the same configuration.properties under the mod directory that VConfig uses
        // as its default path.
        setFilePath(Constants.MOD_DIR_PATH.resolve("configuration.properties"));
        ENABLE_MOD = addEntry("enable_mod", true)
                .addDescLine("Enable all mod functions");


        ENABLE_SOUNDS = addEntry("enable_sounds", true)
                .addDescLine("Play sounds when the entity disappears.");

        // The int literals select the Integer overload, so the bounds 0 to 100 apply: a file value
        // of 150 is stored as 100, and -3 is stored as 0.
        MASTER_VOLUME = addEntry("master_volume", 25, 0, 100)
                .addDescLine("Each sound can be set on a individual volume level.")
                .addDescLine("So, you can change master volume for them");

        SHOW_GHOSTS = addEntry("show_ghosts", true)
                .addDescLine("Toggle disappearance animation.");

        // The long literals select the Long overload, so durations below 1 ms are raised to 1 and
        // durations above 1,000,000 are lowered to it.
        DISAPPEAR_ANIMATION_DURATION = addEntry("disappear_animation_duration", 450L, 1L, 1000000L)
                .addDescLine("Time in millis for the entity to disappear.");

        APPEAR_ANIMATION_DURATION = addEntry("appear_animation_duration", 500L, 1L, 1000000L)
                .addDescLine("Time in millis for the entity to appear.");

        ONLY_PLAYERS = addEntry("only_players", false)
                .addDescLine("If disabled - mod works with mobs");

        // The key in the file is after_death, which differs from the field name.
        PLAY_ANIMATION_AFTER_DEATH = addEntry("after_death", true)
                .addDescLine("Disappearing animation after entity death (without sound)");

        // The lower bound of -1 keeps the unlimited marker reachable; any smaller number in the
        // file, such as -10, is clamped to -1.
        MAX_GHOSTS = addEntry("max_ghosts", -1, -1, 100000)
                .addDescLine("Count of ghosts that can be added at the same time")
                .addDescLine("Set '-1' to Unlimited");

        // Each empty description line is written as a bare "# " line, which sets this entry apart
        // in the saved file.
        CHECK_SERVER = addEntry("check_server", false)
                .addDescLine("")
                .addDescLine("=============== Not tested, Not recommended ===============")
                .addDescLine("")
                .addDescLine("The mode function automatically turns off if the server code differs from the standard one.")
                .addDescLine("For example, the mod will automatically disable itself when viewing a replay from the Flashback mod.")
                .addDescLine("However, if enabled, Disappeared may not work correctly with some mods.");

        // The key in the file is appearance_sounds, which differs from the field name.
        PLAY_APPEARANCE_SOUNDS = addEntry("appearance_sounds", false)
                .addDescLine("")
                .addDescLine("Play a sound when someone appears (not disappears)")
                .addDescLine("Uses your audio files from specific categories.")
                .addDescLine("You can create such a category using the command \"/disappeared add_sound_tab <name> <icon> true\".")
                .addDescLine("Using the command with the true tag will enable the \"appearance_sounds\" config")
        ;
    }
}
