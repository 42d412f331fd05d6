/*
 * Client entry point that registers the event handlers and the ghost effect, reloads the config
 * and publishes INSTANCE's resource manager through DisappearedMod.resourceManager for later
 * bundled-sound lookups.
 */
package ru.norlavan.disappeared.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import ru.norlavan.disappeared.DisappearedMod;
import ru.norlavan.disappeared.client.events.ClientEventHandler;
import ru.norlavan.disappeared.client.ghost.GhostEffect;
import ru.norlavan.disappeared.config.ConfigManager;

@Environment(EnvType.CLIENT)
public class DisappearedModClient implements ClientModInitializer {

    /**
     * Captured once when the class is first loaded, not looked up on each call.
     */
    public static class_310 INSTANCE = class_310.method_1551();

    @Override
    public void onInitializeClient() {
        ClientEventHandler.init();
        GhostEffect.init();

        ConfigManager.load();

        DisappearedMod.resourceManager = INSTANCE.method_1478();
    }

}
