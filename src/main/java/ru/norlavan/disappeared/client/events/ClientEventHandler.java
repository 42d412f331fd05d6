/*
 * Registers the client's listeners: a key that opens MainDisapScreen, connection events that raise
 * or clear isWorldClosing, and an entity-unload listener that plays a sound when another player
 * vanishes nearby. The unload path reads ConfigManager.config for the enable flags, distance and
 * volume. It then picks a random name from FileHelper.ENABLED_SOUNDS and plays it either from the
 * config sounds folder or from bundled resources. Names that resolve to neither are dropped from
 * the list, and the list is saved. The ENTITY_UNLOAD event field is separate and filters out the
 * local player before it dispatches to callbacks.
 */
package ru.norlavan.disappeared.client.events;

import java.io.File;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientWorldEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientLoginConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.entity.FakePlayer;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_151;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3675;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;

import ru.norlavan.disappeared.DisappearedMod;
import ru.norlavan.disappeared.client.screen.MainDisapScreen;
import ru.norlavan.disappeared.client.screen.SoundConfigScreen;
import ru.norlavan.disappeared.client.sound.DisappearedSoundManager;
import ru.norlavan.disappeared.config.ConfigManager;
import ru.norlavan.disappeared.config.FileHelper;

@Environment(EnvType.CLIENT)
public class ClientEventHandler {

    /**
     * Set when the unloaded player is the local player or fails the distance check. Nothing here
     * clears it.
     */
    private static boolean stopping = false;

    /**
     * Join and login init clear this flag, and every disconnect path of the local player and the
     * mixin set it. While it is true, unloads play no sound. Server events write it from the
     * server thread.
     */
    public static volatile boolean isWorldClosing;
    /**
     * Written by MixinClientWorld with each removal reason. The unload listener reads the entity's
     * own reason into a local variable of the same name instead.
     */
    public static class_1297.class_5529 reason = null;

    public static void init() {
        class_304 keyBinding = new class_304(
                "key.disappeared.openmainscreen",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_O,
                "category.disappeared.disappearedmod"
        );

        // The helper's return value is the binding that gets polled, so it replaces the local.
        keyBinding = KeyBindingHelper.registerKeyBinding(keyBinding);

        // keyBinding was reassigned, so the tick lambda needs this effectively final copy.
        final class_304 finalKey = keyBinding;

        // A join to any server, the start of a login, or any player joining the integrated server
        // clears the flag, and that includes LAN guests.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> isWorldClosing = false);
        ClientLoginConnectionEvents.INIT.register((handler, client) -> isWorldClosing = false);
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> isWorldClosing = false);

        ClientPlayConnectionEvents.DISCONNECT.register((clientPlayNetworkHandler, minecraftClient) -> isWorldClosing = true);
        ClientLoginConnectionEvents.DISCONNECT.register((clientLoginNetworkHandler, minecraftClient) -> isWorldClosing = true);
        // A LAN guest leaving the host's server does not close the host's world.
        ServerPlayConnectionEvents.DISCONNECT.register((serverPlayNetworkHandler, minecraftServer) -> {
            class_746 localPlayer = class_310.method_1551().field_1724;
            // With no local player, any server-side disconnect counts as closing. Otherwise only a
            // disconnect whose player UUID matches the local player's does.
            if (localPlayer == null || ((class_3244) serverPlayNetworkHandler).field_14140.method_5667().equals(localPlayer.method_5667())) isWorldClosing = true;
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (finalKey.method_1436()) {
                client.method_1507(new MainDisapScreen());
            }
        });

        ClientEntityEvents.ENTITY_UNLOAD.register((entity, clientWorld) -> {
            class_1297.class_5529 reason = entity.method_35049();

            // Unloads that happen while the world is closing, or that carry the field_27001
            // reason, play nothing.
            if (reason == class_1297.class_5529.field_27001 || isWorldClosing) return;

            if (reason == class_1297.class_5529.field_26998) return;

            class_310 mc = class_310.method_1551();
            mc.method_1562();
            class_746 localPlayer = mc.field_1724;

            // FakePlayer instances are excluded, and nothing plays before a local player exists to
            // measure distance from.
            if (entity instanceof class_1657 player && (localPlayer != null && !(player instanceof FakePlayer))) {
                if (player instanceof class_3222 realPlayer && realPlayer.field_13987 == null) return;

                // These flags are checked only after the player tests, so they are read only for
                // qualifying unloads.
                if (!ConfigManager.config.enableMod) return;
                if (!ConfigManager.config.playSound) return;

                // The local player's own unload, and players that fail method_24802 against
                // config.distance, mark stopping and play nothing.
                if (player.method_5667().equals(localPlayer.method_5667()) || !localPlayer.method_19538().method_24802(player.method_19538(), ConfigManager.config.distance)) {
                    stopping = true;

                    return;
                }

                float distance = localPlayer.method_5739(player);

                // Worked example with config.volume 1.0: distance 65 gives 1.0, 92.5 gives 0.5,
                // and 120 or more gives 0. At 30 the raw value of about 1.64 is clamped back to
                // 1.0. With volume 0.8 at distance 100, the result is 0.8 − 35/55 ≈ 0.16.
                float minD = 65.0f;
                float maxD = 120.0f;

                // Volume fades linearly between minD and maxD, clamped to the configured volume
                float volume = ConfigManager.config.volume - (distance - minD) / (maxD - minD);
                volume = Math.max(0.0f, Math.min(ConfigManager.config.volume, volume));

                boolean has_sound = false;

                // This guard is needed because the random index below would call get(0) on an
                // empty list and throw.
                if (FileHelper.ENABLED_SOUNDS.isEmpty()) return;

                // Math.random() is in [0,1), so with 3 sounds the product lies in [0,3) and the
                // cast yields 0, 1 or 2 with equal chance.
                String randomSound = FileHelper.ENABLED_SOUNDS.get((int) (Math.random() * FileHelper.ENABLED_SOUNDS.size()));
                String path = DisappearedMod.SOUNDS_PATH.resolve(randomSound).toString();

                // Sound is neither in the config folder nor among the bundled resources: drop it from the active list
                if (!new File(path).exists() && !FileHelper.resourceExists(DisappearedMod.resourceManager, class_2960.method_60655(DisappearedMod.MODID, "sounds/" + randomSound))) {
                    System.out.println("DELETE ======================================");
                    FileHelper.ENABLED_SOUNDS.remove(randomSound);
                    // The shortened list is written to config/disappeared/active_sounds.txt so the
                    // file matches the in-memory list.
                    FileHelper.saveSetToFile(FabricLoader.getInstance().getConfigDir().resolve(DisappearedMod.MODID).resolve("active_sounds.txt"), FileHelper.ENABLED_SOUNDS);
                    return;
                }

                // Reaching here means the bundled resource exists. It plays at the local player's
                // position with the unfaded config volume, while a file sound below plays at the
                // vanished player's position with the faded volume.
                if (!new File(path).exists()) {
                    try {
                        DisappearedSoundManager.playSound(class_2960.method_60655(DisappearedMod.MODID, "sounds/" + randomSound), class_310.method_1551().field_1724.method_19538(), ConfigManager.config.volume);
                    } catch (class_151 e) {
                        e.printStackTrace();
                    }
                } else {
                    DisappearedSoundManager.playSound(new File(path), player.method_19538(), volume);
                }
            }
        });

        ClientWorldEvents.AFTER_CLIENT_WORLD_CHANGE.register((minecraftClient, clientWorld) -> {
            // field_1697 is turned into a path, and the sounds folder is resolved under its config
            // subfolder. The screen is constructed with that folder but not opened.
            Path path = minecraftClient.field_1697.toPath();

            new SoundConfigScreen(path.resolve("config/" + DisappearedMod.MODID + "/sounds"));
        });

    }

    // Skips unload callbacks for the local player
    public static final Event<ClientEntityEvents.Unload> ENTITY_UNLOAD = EventFactory.createArrayBacked(
            ClientEntityEvents.Unload.class,
            callbacks -> (entity, world) -> {
                if (entity instanceof class_1657 player && player.method_5667().equals(class_310.method_1551().field_1724.method_5667())) return;

                // Every other entity goes to each registered callback in registration order.
                for (ClientEntityEvents.Unload callback : callbacks) {
                    callback.onUnload(entity, world);
                }
            }
    );
}
