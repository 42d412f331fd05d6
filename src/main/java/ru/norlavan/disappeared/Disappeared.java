/*
 * Fabric entry point that wires the mod into client events. It registers a resource reload
 * listener, loads the config and saves it on shutdown, and registers client commands and per-tick
 * key handling. Entity load and unload hooks feed CommonClass, and ghosts are rendered after
 * entities. Switching levels resets ghosts and distance samples. Static fields expose the config
 * path, the audio extensions and a TOML-backed ModConfigs.
 */
package ru.norlavan.disappeared;

import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLevelEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.server.packs.PackType;

import org.slf4j.Logger;

import ru.norlavan.disappeared.animation.GhostEffect;
import ru.norlavan.disappeared.config.custom.ConfigBuilder;
import ru.norlavan.disappeared.config.custom.ModConfigs;
import ru.norlavan.disappeared.platform.resources.ResourceReloadListener;

public class Disappeared implements ModInitializer {
    // Read by the older-version classes.
    public static final Logger LOGGER = Constants.LOG;
    public static final Path CONFIG_FOLDER_PATH = Constants.MOD_DIR_PATH;
    public static final String[] EXTENSIONS = DisappearedMod.AUDIO_EXTENSIONS.toArray(String[]::new);
    /**
     * Builds a separate ModConfigs from configuration.toml, distinct from Constants.CONFIG.
     */
    public static final ModConfigs CONFIG = ConfigBuilder.create(CONFIG_FOLDER_PATH.resolve("configuration.toml")).build();

    @Override
    public void onInitialize() {

        ResourceLoader.get(PackType.CLIENT_RESOURCES).registerReloadListener(Constants.RELOAD_LISTENER, new ResourceReloadListener());

        Constants.LOG.info("Hello Fabric world!");

        // Must run before the key mappings are registered below, because initDebugKeys may add the
        // debug mapping to KEY_MAPPINGS. Added any later, that mapping would never be registered.
        CommonClass.init();

        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> Constants.CONFIG.save());

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> DisappearedClientCommands.register(dispatcher));

        ClientTickEvents.END_CLIENT_TICK.register(client -> DisappearedKeys.handleKeys());
        DisappearedKeys.KEY_MAPPINGS.forEach(KeyMappingHelper::registerKeyMapping);

        // Unload drives disappear ghosts and load drives appear ghosts. The world argument is not
        // passed on.
        ClientEntityEvents.ENTITY_UNLOAD.register((entity, world) -> CommonClass.disappear(entity));
        ClientEntityEvents.ENTITY_LOAD.register((entity, world) -> CommonClass.appear(entity));

        WorldRenderEvents.AFTER_ENTITIES.register(context -> GhostEffect.render(context.matrices(), context.commandQueue(), context.worldState().cameraRenderState));

        // Dropping ghosts and the distance sample here keeps distances from the previous level
        // from shaping the new work radius.
        ClientLevelEvents.AFTER_CLIENT_LEVEL_CHANGE.register((client, world) -> {
            GhostEffect.clearAll();
            CommonClass.updateDistances(null);
        });

    }
}
