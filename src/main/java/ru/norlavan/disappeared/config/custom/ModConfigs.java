/*
 * Defines the mod's settings and keeps them in a key=value text file. The constructor registers
 * each entry in ENTRIES, a LinkedHashMap, so lines are written in registration order. load()
 * writes defaults if the file is absent, overwrites matching entries with parsed values, then
 * calls save(), so keys missing from the file are added and unknown keys are not written back.
 * Each parsed value takes the type of the entry's current default, and ConfigEntry.set goes
 * through saveEntry, which also rewrites the whole file.
 */
package ru.norlavan.disappeared.config.custom;

import com.mojang.text2speech.Narrator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class ModConfigs
{
    public final Map<String, ConfigEntry<?>> ENTRIES = new LinkedHashMap<>();
    private final ConfigBuilder builder;

    public ConfigEntry<Boolean> ENABLED;
    public ConfigEntry<Boolean> PLAY_SOUND;
    public ConfigEntry<Boolean> SHOW_GHOST;
    public ConfigEntry<Boolean> TRIM_SILENCE;
    public ConfigEntry<Float> VOLUME;
    public ConfigEntry<Float> RADIUS;
    public ConfigEntry<Float> THRESHOLD;
    public ConfigEntry<Boolean> CALCULATE_DURATION;
    public ConfigEntry<Long> GHOST_DURATION;
    public ConfigEntry<Integer> TARGET_ENTITY_TYPE;
    public ConfigEntry<Boolean> IS_AUTO_RADIUS;
    public ConfigEntry<Boolean> OLD;
    public ConfigEntry<Integer> MAX_GHOSTS;

    /**
     * Points the entry at this instance and registers it; a later entry with the same key replaces
     * this one in the map, while the returned field still holds its own object.
     */
    public <T> ConfigEntry<T> addEntry(ConfigEntry<T> entry)
    {
        entry.config = this;
        ENTRIES.put(entry.key, entry);
        return entry;
    }

    public ModConfigs(ConfigBuilder builder)
    {
        this.builder = builder;
        builder.header("Configuration file for Disappeared Mod");

        ENABLED = addEntry(builder.boolEntry(
                "Toggle all mod functions",
                "enabled",
                true
        ));

        PLAY_SOUND = addEntry(builder.boolEntry(
                "Play disappearing entity sound",
                "play_sound",
                true
        ));

        SHOW_GHOST = addEntry(builder.boolEntry(
                "Show disappearing entity ghost",
                "show_ghost",
                true
        ));

        VOLUME = addEntry(builder.floatEntry(
                "Volume (%) of disappearing sound (you also can change player sound category)",
                "volume",
                25.0f
        ));

        IS_AUTO_RADIUS = addEntry(builder.boolEntry(
                "Calculate work radius depending on server's tracking range (recommended)",
                "auto_radius",
                true
        ));

        RADIUS = addEntry(builder.floatEntry(
                "Radius in blocks between you and disappearing entity (if \"auto_radius\" disabled)",
                "activation_radius",
                50.0f
        ));

        TRIM_SILENCE = addEntry(builder.boolEntry(
                "Trim silence on sound start",
                "trim_silence",
                true
        ));

        // SoundStreamFactory reads this through Disappeared.CONFIG.THRESHOLD and compares it with
        // absolute sample values.
        THRESHOLD = addEntry(builder.floatEntry(
                "silence trim threshold",
                "threshold",
                0.05f
        ));

        CALCULATE_DURATION = addEntry(builder.boolEntry(
                "Calculate ghost duration depending on sound",
                "auto_duration",
                true
        ));

        GHOST_DURATION = addEntry(builder.longEntry(
                "Manual duration setting. If \"auto_duration\" disabled. (Smaller value - Faster disappearing)",
                "ghost_duration",
                800L
        ));

        // Only 1 to 3 are described, but load accepts any integer.
        TARGET_ENTITY_TYPE = addEntry(builder.intEntry(
                "Target entities: 1 - only players, 2 - pl. with living mobs, 3 - all (even projectiles & minecarts)",
                "target_type",
                2
        ));

        OLD = addEntry(builder.boolEntry(
                "More random activations (from version 1.0)",
                "old_mode",
                false
        ));

        MAX_GHOSTS = addEntry(builder.intEntry(
                "Max number of ghosts for rendering at the moment (-1 - disabled)",
                "max_ghosts",
                -1
        ));
    }

    public void save()
    {
        // The path is taken from the builder on every call.
        File configFile = new File(builder.path.toUri());

        // Parent directories are made first so that Files.write can create the file inside them.
        if(!configFile.getParentFile().exists())
            configFile.getParentFile().mkdirs();

        if(configFile.exists())
        {
            try
            {
                configFile.createNewFile();
            }
            catch (IOException e)
            {
                Narrator.LOGGER.error(e.getLocalizedMessage());
            }
        }

        try
        {
            List<String> allLines = new ArrayList<>();

            // Layout: a header comment, then for each entry a blank line, a "# description" line
            // and key=value with the value's toString; e.g. "enabled=true".
            allLines.add("# " + builder.header);

            ENTRIES.forEach((key, entry) ->
            {
                allLines.add("");
                allLines.add("# " + entry.description);
                allLines.add(entry.key + "=" + entry.value);
            });

            Files.write(configFile.toPath(), allLines);
        }
        catch (IOException ignored){}
    }

    public void load()
    {
        File configFile = builder.path.toFile();
        // Writes the defaults first so that the read below has a file to open.
        if (!configFile.exists())
            save();

        try (Stream<String> lines = Files.lines(configFile.toPath()))
        {
            lines.forEach(line ->
            {
                if (line.startsWith("#")) return;
                if (line.isBlank()) return;
                try
                {
                    // The key is the text before the first "=" and the value the piece after it; a
                    // line with no "=" throws, is logged and is skipped, and keys are not trimmed,
                    // so "volume = 30" matches nothing.
                    String key = line.split("=")[0];
                    String value = line.split("=")[1];

                    if (ENTRIES.containsKey(key))
                        ENTRIES.computeIfPresent(key, (k, entry) ->
                        {
                            // The current value's type picks the parser; a malformed number throws
                            // before assignment and keeps the old value, and Boolean.valueOf maps
                            // anything but "true" (ignoring case) to false, e.g. "enabled=yes"
                            // gives false.
                            Object currentValue = entry.value;

                            if (currentValue instanceof Boolean) entry.value = Boolean.valueOf(value);
                            if (currentValue instanceof Float) entry.value = Float.valueOf(value);
                            if (currentValue instanceof Integer) entry.value = Integer.valueOf(value);
                            if (currentValue instanceof Double) entry.value = Double.valueOf(value);
                            if (currentValue instanceof Long) entry.value = Long.valueOf(value);
                            if (currentValue instanceof String) entry.value = value;

                            return entry;
                        });
                }
                catch (Exception e)
                {
                    Narrator.LOGGER.error(e.getLocalizedMessage());
                }
            });

            // Rewrites the file after loading, which adds any entries the file lacked.
            save();
        } catch (IOException e) {
            Narrator.LOGGER.error(e.getLocalizedMessage());
        }
    }

    public <T> void saveEntry(ConfigEntry<T> tConfigEntry)
    {
        // Re-registers the entry under its key, replacing any entry with the same key, then
        // rewrites the whole file.
        ENTRIES.put(tConfigEntry.key, tConfigEntry);
        save();
    }
}
