/*
 * Static values shared across the mod: identifiers, the logger, the config instance and file
 * locations.
 */
package ru.norlavan.disappeared;

import java.nio.file.Path;
import java.util.regex.Pattern;

import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.norlavan.disappeared.config.DisappearedConfig;
import ru.norlavan.disappeared.platform.Services;

public class Constants {
    public static final String MOD_ID = "disappeared";
    public static final String MOD_NAME = "Disappeared";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);
    /**
     * Resolves to <game dir>/config/disappeared. Sound tabs are created under its sounds
     * subfolder.
     */
    public static final Path MOD_DIR_PATH = Services.PLATFORM.getGameDir().resolve("config").resolve("disappeared");
    public static final DisappearedConfig CONFIG = new DisappearedConfig();
    /**
     * Matches a lowercase namespace:path identifier as a single capturing group.
     */
    public static final Pattern IDENTIFIER_PATTERN = Pattern.compile("([a-z0-9_.-]+:[a-z0-9_/.-]+)");
    public static final String SOUND_EVENT_ID = "disappeared:disappearing_sound_event";
    public static final Identifier RELOAD_LISTENER = Identifier.fromNamespaceAndPath(MOD_ID, "reload_listener");
}
