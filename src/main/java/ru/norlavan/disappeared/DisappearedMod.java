/*
 * Common entry point that loads the config, writes it back, starts watching it and then creates
 * clue files. It also holds constants shared with the client side: the sounds folder under the
 * config directory and the accepted audio extensions.
 */
package ru.norlavan.disappeared;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3300;

import ru.norlavan.disappeared.config.ConfigManager;
import ru.norlavan.disappeared.config.FileHelper;

public class DisappearedMod implements ModInitializer {

    /**
     * Stays null until the client initializer assigns it. ClientEventHandler passes it to
     * FileHelper.resourceExists when it looks up bundled sounds.
     */
    public static class_3300 resourceManager = null;

    public static final String MODID = "disappeared";
    public static final Path SOUNDS_PATH = FabricLoader.getInstance().getConfigDir().resolve("disappeared/sounds");
    public static final Set<String> AUDIO_EXTENSIONS = new HashSet<>(Arrays.asList(".mp3", ".wav", ".ogg"));

    @Override
    public void onInitialize() {
        ConfigManager.load();
        ConfigManager.save();
        ConfigManager.startWatching();

        FileHelper.createClues();
    }
}
