/*
 * Decides, for each entity the client loads or unloads, whether to show a ghost animation and play
 * a sound for it. appear and disappear receive entity load and unload events. They apply the
 * config switches and a series of filters, then hand off to GhostEffect and AudioPlayerController.
 * Both share DISTANCES, a rolling sample of the distances at which players were loaded.
 * getWorkRadius derives a radius from that sample, and events beyond it are ignored. When the
 * server check is enabled, isWorldFake gates both paths.
 */
package ru.norlavan.disappeared;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import ru.norlavan.disappeared.animation.GhostEffect;
import ru.norlavan.disappeared.sound.service.AudioPlayerController;

import static ru.norlavan.disappeared.Constants.CONFIG;

public class CommonClass {

    public static void init() {
        CONFIG.load();
        DisappearedKeys.initDebugKeys();
    }

    /**
     * Returns true only when the check is on and the singleplayer server is a subclass of
     * IntegratedServer. In multiplayer getSingleplayerServer gives null, so the result is false.
     */
    public static boolean isWorldFake() {
        if (!CONFIG.CHECK_SERVER.getValue()) return false;
        IntegratedServer server = Minecraft.getInstance().getSingleplayerServer();
        return server != null && server.getClass() != IntegratedServer.class;
    }


    /**
     * Holds at most 15 recent player load distances, oldest first, and is emptied by
     * updateDistances(null) on a level change.
     */
    public static final List<Double> DISTANCES = new ArrayList<>();

    /**
     * A null entity resets the sample. Only Player entities are recorded. Distances are rounded
     * and then raised to at least 30, so a player loaded at 12.4 blocks is stored as 30 and one at
     * 47.6 as 48. Once 15 entries are held, the oldest is dropped before the new one is added.
     */
    public static void updateDistances(Entity entity) {
        if (entity == null) {
            DISTANCES.clear();
            return;
        }

        int maxSize = 15;

        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;
        double distance = Math.round(player.position().distanceTo(entity.position()));
        distance = distance >= 30 ? distance : 30;

        if (entity instanceof Player) {
            if (DISTANCES.size() > maxSize + 5) {
                DISTANCES.clear();
            }
            if (DISTANCES.size() >= maxSize) {
                DISTANCES.removeFirst();
            }
            DISTANCES.addLast(distance);
        }
    }

    // Most frequently seen player distance, minus a small margin
    public static double getWorkRadius() {
        // Counts each stored value and takes the value with the highest count. With no samples it
        // falls back to 60, giving 55. For [30, 30, 48] the value 30 appears twice, so the radius
        // is 25. Because every sample is at least 30, the result is never below 25. Ties resolve
        // by HashMap iteration order.
        return DISTANCES.stream()
                .collect(Collectors.groupingBy(Function.identity(), Collectors.counting()))
                .entrySet().stream()
                .max(Map.Entry.comparingByValue())
                .map(Map.Entry::getKey)
                .orElse(60D) - 5;
    }

    public static void appear(Entity entity) {
        if (!(isWorldFake()) && (CONFIG.ENABLE_MOD.getValue())) {
            // Runs before the entity filters, so every loaded player feeds the sample, near or
            // far. This includes the entity being handled, before its own radius check.
            updateDistances(entity);
            if (entity instanceof LivingEntity living && !(living instanceof ArmorStand)) {
                LocalPlayer player = Minecraft.getInstance().player;
                // With ONLY_PLAYERS off, living entities that are neither Mob nor Player are
                // skipped. With it on, the check that follows skips everything that is not a
                // Player.
                if (!CONFIG.ONLY_PLAYERS.getValue() && !(entity instanceof Mob) && !(entity instanceof Player)) {
                    return;
                }
                if (player == null) return;
                if (CONFIG.ONLY_PLAYERS.getValue() && !(living instanceof Player)) return;
                if (player.position().distanceTo(living.position()) > CommonClass.getWorkRadius()) return;
                if (living.getUUID().equals(player.getUUID())) return;
                if (!living.level().equals(player.level())) return;
                if (living.isInvisible()) return;

                boolean isMusicMob = false;
                long lifeTime = CONFIG.APPEAR_ANIMATION_DURATION.getValue();

                // A sound result above 20 marks a music mob, and its ghost lifetime becomes that
                // result times 1000, so 25 gives 25000. A result of 20 or less falls back to the
                // configured appear duration.
                if (CONFIG.ENABLE_SOUNDS.getValue() && CONFIG.PLAY_APPEARANCE_SOUNDS.getValue()) {
                    lifeTime = (long) AudioPlayerController.playRandomSound(living, true);
                    isMusicMob = lifeTime > 20;
                    if (!isMusicMob)
                        lifeTime = CONFIG.APPEAR_ANIMATION_DURATION.getValue();
                    else
                        lifeTime *= 1000;
                }

                if (CONFIG.SHOW_GHOSTS.getValue()) {
                    GhostEffect.submitReversedGhost(living, lifeTime, isMusicMob);
                }

            }
        }
    }

    public static void disappear(Entity entity) {
        if (!(isWorldFake()) && (CONFIG.ENABLE_MOD.getValue())) {
            // Same Mob/Player filter as appear, but here it runs before the LivingEntity test.
            if (!CONFIG.ONLY_PLAYERS.getValue() && !(entity instanceof Mob) && !(entity instanceof Player)) {
                return;
            }

            if (!(entity instanceof LivingEntity living) || (entity instanceof ArmorStand)) {
                return;
            }
            Vec3 entityPos = living.position();


            LocalPlayer player = Minecraft.getInstance().player;
            if (player == null) return;
            if (CONFIG.ONLY_PLAYERS.getValue() && !(living instanceof Player)) return;
            if (player.position().distanceTo(entityPos) > CommonClass.getWorkRadius()) return;
            // A null removal reason means the entity was not removed. Entities removed for either
            // UNLOADED reason also get no animation.
            if (entity.getRemovalReason() == null) return;
            if (entity.getRemovalReason() == Entity.RemovalReason.UNLOADED_WITH_PLAYER) return;
            if (entity.getRemovalReason() == Entity.RemovalReason.UNLOADED_TO_CHUNK) return;
            if (living.isInvisibleTo(player)) return;
            if (living.isInvisible()) return;
            if (living.getUUID().equals(player.getUUID())) return;
            if (!living.level().equals(player.level())) return;
            // Dead entities pass only when PLAY_ANIMATION_AFTER_DEATH is on. They then still get a
            // ghost, but return before the sound is played.
            if ((living.getHealth() <= 0) && !CONFIG.PLAY_ANIMATION_AFTER_DEATH.getValue()) return;


            if (CONFIG.SHOW_GHOSTS.getValue())
                GhostEffect.submitGhost(living, CONFIG.DISAPPEAR_ANIMATION_DURATION.getValue());
            if ((living.getHealth() <= 0) && CONFIG.PLAY_ANIMATION_AFTER_DEATH.getValue()) return;
            if (CONFIG.ENABLE_SOUNDS.getValue())
                AudioPlayerController.playRandomSound(living.position(), false);


        }
    }
}
