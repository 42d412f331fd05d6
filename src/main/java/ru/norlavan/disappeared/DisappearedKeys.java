/*
 * Declares the mod's key mappings and polls them once per client tick. Mappings collect into
 * KEY_MAPPINGS as their static fields initialise. The entry point registers that list after
 * initDebugKeys may have added a development-only key. handleKeys opens the main screen or toggles
 * sounds, ghosts or the whole mod in the shared config, showing the new state as an overlay.
 * Turning the mod off also clears all effects.
 */
package ru.norlavan.disappeared;

import com.mojang.blaze3d.platform.InputConstants;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import ru.norlavan.disappeared.animation.GhostEffect;
import ru.norlavan.disappeared.platform.Services;
import ru.norlavan.disappeared.screen.MainGui;
import ru.norlavan.disappeared.sound.service.AudioPlayerController;

public class DisappearedKeys {

    /**
     * Must stay declared above the mapping fields: static initialisers run in text order, and
     * addMapping needs the list to exist already.
     */
    public static List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();

    public static final KeyMapping.Category DISAPPEARED_CATEGORY = new KeyMapping.Category(Identifier.fromNamespaceAndPath("disappeared", "disappeared_category"));

    /**
     * Defaults to I, and TOGGLE_ALL defaults to C. The ghost and sound toggles start unbound.
     */
    public static final KeyMapping DISAPPEARED = addMapping(new KeyMapping("disappeared.keys.disappeared", InputConstants.KEY_I, DISAPPEARED_CATEGORY));
    public static final KeyMapping TOGGLE_GHOST = addMapping(new KeyMapping("disappeared.keys.toggle_animation", InputConstants.UNKNOWN.getValue(), DISAPPEARED_CATEGORY));
    public static final KeyMapping TOGGLE_SOUND = addMapping(new KeyMapping("disappeared.keys.toggle_sound", InputConstants.UNKNOWN.getValue(), DISAPPEARED_CATEGORY));
    public static final KeyMapping TOGGLE_ALL = addMapping(new KeyMapping("disappeared.keys.toggle_mod", InputConstants.KEY_C, DISAPPEARED_CATEGORY));

    private static KeyMapping addMapping(KeyMapping keyMapping) {
        KEY_MAPPINGS.add(keyMapping);
        return keyMapping;
    }


    /**
     * Stays null outside a development environment, and handleKeys checks for that before use.
     */
    private static KeyMapping DEBUG_SPAWN_SELF_GHOST = null;

    public static void initDebugKeys() {
        if (Services.PLATFORM.isDevelopmentEnvironment()) {
            DEBUG_SPAWN_SELF_GHOST = addMapping(new KeyMapping("spawn_ghost", InputConstants.KEY_F7, DISAPPEARED_CATEGORY));
        }
    }

    public static void handleKeys() {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = Minecraft.getInstance().player;
        // With no player, no press is consumed, so presses made meanwhile stay queued until a
        // player exists.
        if (player == null) return;

        if (Services.PLATFORM.isDevelopmentEnvironment() && DEBUG_SPAWN_SELF_GHOST != null) {
            // Submits a ghost of the local player with a fixed lifetime, for testing.
            if (DEBUG_SPAWN_SELF_GHOST.consumeClick())
                GhostEffect.submitGhost(player,1512993);
        }


        // consumeClick takes one queued press per call, so each tick handles at most one press per
        // key.
        if (DISAPPEARED.consumeClick()) {
            client.gui.setScreen(new MainGui());
        }
        if (TOGGLE_SOUND.consumeClick()) {
            // The toggle changes the value in memory. The entry point saves the config to disk
            // when the client stops.
            Constants.CONFIG.ENABLE_SOUNDS.setValue(!Constants.CONFIG.ENABLE_SOUNDS.getValue());
            player.sendOverlayMessage(
                    Component.translatable("disappeared.gui_components.sound_text")
                            .append(": ")
                            .append(Constants.CONFIG.ENABLE_SOUNDS.getValue() ?
                                    Component.translatable("disappeared.gui_components.state_on").withColor(Color.GREEN.getRGB()) :
                                    Component.translatable("disappeared.gui_components.state_off").withColor(Color.RED.getRGB())
                            )
            );
        }

        if (TOGGLE_GHOST.consumeClick()) {
            Constants.CONFIG.SHOW_GHOSTS.setValue(!Constants.CONFIG.SHOW_GHOSTS.getValue());
            player.sendOverlayMessage(
                    Component.translatable("disappeared.gui_components.animation_text")
                            .append(": ")
                            .append(Constants.CONFIG.SHOW_GHOSTS.getValue() ?
                                    Component.translatable("disappeared.gui_components.state_on").withColor(Color.GREEN.getRGB()) :
                                    Component.translatable("disappeared.gui_components.state_off").withColor(Color.RED.getRGB())
                            )
            );
        }

        // consumeClick runs first, so a press without Alt held is still consumed, and then
        // ignored.
        if (TOGGLE_ALL.consumeClick() && client.hasAltDown()) {
            Constants.CONFIG.ENABLE_MOD.setValue(!Constants.CONFIG.ENABLE_MOD.getValue());
            player.sendOverlayMessage(
                    Component.literal("Disappeared")
                            .append(": ")
                            .append(Constants.CONFIG.ENABLE_MOD.getValue() ?
                                    Component.translatable("disappeared.gui_components.state_on").withColor(Color.GREEN.getRGB()) :
                                    Component.translatable("disappeared.gui_components.state_off").withColor(Color.RED.getRGB())
                            )
            );
            // Turning the mod off empties both ghost lists and stops audio. Turning it back on
            // restores nothing, and ghosts appear again only for later load and unload events.
            if (!Constants.CONFIG.ENABLE_MOD.getValue()) {
                GhostEffect.GHOSTS_TO_RENDER.clear();
                GhostEffect.REVERSED_GHOSTS_TO_RENDER.clear();
                AudioPlayerController.stopAll();
            }
        }


    }
}
