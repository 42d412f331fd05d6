/*
 * Registers the mod's key bindings and client lifecycle callbacks: a tick handler for the menu
 * key, sound cleanup and two toggles, entity load and unload tracking, and clearing of ghosts on
 * disconnect. entityBroadcastDistance is shared mutable state. Load and unload events raise it to
 * the farthest distance seen, a world change resets it to 20, and every five minutes the tick
 * handler caps it at 30. The unload handler uses it minus 10 as the radius when IS_AUTO_RADIUS is
 * on. It calls DisappearedClient.disappear for entities that pass all its checks.
 */
package ru.norlavan.disappeared.client.event;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientWorldEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

import ru.norlavan.disappeared.Disappeared;
import ru.norlavan.disappeared.client.DisappearedClient;
import ru.norlavan.disappeared.client.ghost.GhostEffect;
import ru.norlavan.disappeared.client.screen.MainDisapScreen;
import ru.norlavan.disappeared.client.sound.DisappearedSoundManager;

@SuppressWarnings("MixinAnnotationTarget")
public class ClientEventHandler {

    /**
     * Starts at 15 but is reset to 20 on every world change; the unload handler subtracts 10 from
     * it to get the auto radius.
     */
    public static Double entityBroadcastDistance = 15.0D;
    /**
     * Time in ms of the last cap; starting at 0 makes the very first tick apply the cap.
     */
    private static long lastClearedEBD = 0L;

    public static void init() {
        class_304 openScreenKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.disappeared.openmainscreen",
                class_3675.class_307.field_1668, GLFW.GLFW_KEY_O,
                "category.disappeared.disappearedmod"));

        class_304 toggleSound = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.disappeared.toggle_sound",
                GLFW.GLFW_KEY_UNKNOWN, // No default key
                "category.disappeared.disappearedmod"
        ));

        class_304 toggleGhost = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.disappeared.toggle_ghost",
                GLFW.GLFW_KEY_UNKNOWN, // No default key
                "category.disappeared.disappearedmod"
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {

            // The loop repeats while method_1436 returns true, so each buffered trigger opens a
            // new MainDisapScreen.
            while (openScreenKey.method_1436()) {
                client.method_1507(new MainDisapScreen());
            }

            // Clean up stopped sounds
            DisappearedSoundManager.ACTIVE_SOUND_INSTANCES.removeIf(
                    instance -> !class_310.method_1551().method_1483().method_4877(instance)
            );

            // The toggles use if, not while, so each setting flips at most once per tick; the
            // status text goes to field_1724's method_7353 with the flag true.
            if (toggleSound.method_1436()) {
                Disappeared.CONFIG.PLAY_SOUND.set(!Disappeared.CONFIG.PLAY_SOUND.get());

                client.field_1724.method_7353(
                        class_2561.method_30163("Sounds: " + (Disappeared.CONFIG.PLAY_SOUND.get() ? "ON" : "OFF")),
                        true
                );
            }

            if (toggleGhost.method_1436()) {
                Disappeared.CONFIG.SHOW_GHOST.set(!Disappeared.CONFIG.SHOW_GHOST.get());

                client.field_1724.method_7353(
                        class_2561.method_30163("Ghosts: " + (Disappeared.CONFIG.SHOW_GHOST.get() ? "ON" : "OFF")),
                        true
                );
            }

            // Every 300000 ms (five minutes) values above 30 are cut to 30, so one far event does
            // not keep the auto radius large for good; e.g. 120 becomes 30 and 25 stays 25.
            if (System.currentTimeMillis() - lastClearedEBD > 300000L) {
                entityBroadcastDistance = entityBroadcastDistance > 30 ? 30.0D : entityBroadcastDistance;
                lastClearedEBD = System.currentTimeMillis();
            }
        });

        ClientWorldEvents.AFTER_CLIENT_WORLD_CHANGE.register((client, world) -> {
            entityBroadcastDistance = 20.0D;
        });

        ClientEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Only class_1309 entities count on load, and the distance raises
            // entityBroadcastDistance with no upper bound, unlike the 200 limit in the unload
            // handler.
            if (!(entity instanceof class_1309)) return;

            assert class_310.method_1551().field_1724 != null;
            double distance = class_310.method_1551().field_1724.method_5739(entity);
            if (entityBroadcastDistance < distance) {
                entityBroadcastDistance = distance;
            }
        });

        ClientEntityEvents.ENTITY_UNLOAD.register((entity, world) -> {
            // Unload handling stops when the mod is disabled or when field_1687 or field_1724 is
            // null.
            if (!Disappeared.CONFIG.ENABLED.get()) return;
            if (class_310.method_1551().field_1687 == null) return;
            if (class_310.method_1551().field_1724 == null) return;
            // class_1657 and class_1308 entities first widen entityBroadcastDistance, but only for
            // distances under 200, before the same entity is tested against it below.
            if (entity instanceof class_1657 || entity instanceof class_1308) {
                assert class_310.method_1551().field_1724 != null;
                double distance = class_310.method_1551().field_1724.method_5739(entity);
                if (entityBroadcastDistance < distance && distance < 200.0D) {
                    entityBroadcastDistance = distance;
                }
            }

            assert class_310.method_1551().field_1724 != null;
            double distance = class_310.method_1551().field_1724.method_5739(entity);
            // Living entities whose method_6032 is at or below zero are skipped.
            if (entity instanceof class_1309 livingEntity) {
                if (livingEntity.method_6032() <= 0.0F) return;
            }
            // Entities in another world than field_1724's, or more than 512 away, are ignored.
            if (entity.method_37908() != class_310.method_1551().field_1724.method_37908() ||
                    distance > 512) return;

            // An arithmetic shift by 4 gives chunk coordinates, e.g. 37 becomes chunk 2 and -1
            // stays chunk -1; the entity only counts if method_12123 accepts that chunk.
            int chunkX = entity.method_31477() >> 4;
            int chunkZ = entity.method_31479() >> 4;
            if (!class_310.method_1551().field_1687.method_2935().method_12123(chunkX, chunkZ)) return;
            // The radius is entityBroadcastDistance minus 10 in auto mode and RADIUS otherwise;
            // e.g. right after a world change it is 20 - 10 = 10.
            if (entity.method_24516(class_310.method_1551().field_1724, Disappeared.CONFIG.IS_AUTO_RADIUS.get() ? ClientEventHandler.entityBroadcastDistance - 10.0D : Disappeared.CONFIG.RADIUS.get())) {
                class_1297.class_5529 reason = entity.method_35049();
                if (!Disappeared.CONFIG.OLD.get()) {
                    // Without the old mode, entities removed without a reason or for these reasons are ignored
                    if (reason == null || reason.equals(class_1297.class_5529.field_27000) || reason.equals(class_1297.class_5529.field_27001)) {
                        return;
                    }
                }
                // Also skipped are entities where method_33724 is true, the case where field_1724
                // is not method_5805, and field_1724 itself.
                if (entity.method_33724()) return;

                //noinspection ConstantConditions
                if (class_310.method_1551().field_1724 != null && !class_310.method_1551().field_1724.method_5805()) {
                    return;
                }
                if (entity == class_310.method_1551().field_1724) return;
                DisappearedClient.disappear(entity);
            }
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Emptying the shared set on disconnect keeps ghosts from one session out of the next.
            GhostEffect.ghosts.clear();
        });
    }
}
