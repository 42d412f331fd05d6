/*
 * Client entry point that registers the ghost renderer, the event handlers and a resource reload
 * listener. It also provides disappear, which the entity-unload handler calls to play a sound and
 * queue a fading ghost for an entity. disappear filters the entity by the configured target mode,
 * scales volume by distance and picks a random active SoundEntry. It then either waits for the
 * asynchronously measured sound duration before adding a GhostEntity, or plays at once and adds a
 * ghost with the configured fixed duration. Ghosts go into the shared GhostEffect.ghosts set,
 * which GhostEffect draws and prunes.
 */
package ru.norlavan.disappeared.client;

import java.io.File;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_897;
import net.minecraft.class_898;

import ru.norlavan.disappeared.Disappeared;
import ru.norlavan.disappeared.client.event.ClientEventHandler;
import ru.norlavan.disappeared.client.ghost.GhostEffect;
import ru.norlavan.disappeared.client.ghost.GhostEntity;
import ru.norlavan.disappeared.client.sound.DisappearedSoundManager;
import ru.norlavan.disappeared.client.sound.SoundEntry;
import ru.norlavan.disappeared.files.FileHelper;
import ru.norlavan.disappeared.files.resources.ReloadListener;

@SuppressWarnings({"MixinAnnotationTarget", "WrongEntityDataParameterClass"})
public class DisappearedClient implements ClientModInitializer {
    
	@Override
    public void onInitializeClient() {
        GhostEffect.init();
        ClientEventHandler.init();
        ResourceManagerHelper.get(class_3264.field_14188).registerReloadListener(new ReloadListener());
    }

    public static void disappear(class_1297 entity) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || client.field_1724 == null) {
            return;
        }

        // The count is taken once, here, so a ghost added later in the asynchronous branch is
        // still allowed even if the set filled up meanwhile; e.g. MAX_GHOSTS 5 with 5 ghosts gives
        // false, -1 always gives true, and 0 always gives false because size is never below 0.
        int max_ghost = Disappeared.CONFIG.MAX_GHOSTS.get();
        // A negative limit means no limit
        boolean check_ghost_count = max_ghost < 0 || GhostEffect.ghosts.size() < max_ghost;

        if (class_310.method_1551().method_1561().field_4686 == null) return;

        if (class_310.method_1551().field_1724 == null) return;
        // TARGET_ENTITY_TYPE picks which entities qualify: 1 accepts only class_1657, 2 accepts
        // class_1309 except class_1531, 3 accepts any entity, and any other value accepts
        // class_1309 whose method_6063 result is above zero.
        switch (Disappeared.CONFIG.TARGET_ENTITY_TYPE.get()) {
            case 1: {
                if (!(entity instanceof class_1657)) return;
                break;
            }
            case 2: {
                if (entity instanceof class_1309) {
                    if (entity instanceof class_1531) {
                        return;
                    }
                } else return;
                break;
            }
            case 3: {
                break;
            }
            default: {
                if (entity instanceof class_1309) {
                    if (((class_1309) entity).method_6063() <= 0) return;
                } else return;
                break;
            }
        }

        class_898 dispatcher = class_310.method_1551().method_1561();
        class_897<class_1297, ?> renderer = dispatcher.method_3953(entity);
        //Sound Calc
        float distance = class_310.method_1551().field_1724.method_5739(entity);
        float minD = 1;
        float maxD = 55;
        // Linear falloff from full volume at distance 1 to silence at 55; e.g. distance 28 gives 1
        // - 27/54 = 0.5, and the next line clamps distance 0 (about 1.02) to 1 and anything past
        // 55 to 0.
        float multiplier = 1 - (distance - minD) / (maxD - minD);
        multiplier = Math.clamp(multiplier, 0, 1);
        float volume = Disappeared.CONFIG.VOLUME.get() * multiplier;

        class_243 pos = entity.method_19538();
        // Only entries whose isActive is true are candidates; if none are, getRandomElement
        // returns null and the method exits with neither sound nor ghost, even when only ghosts
        // are enabled.
        SoundEntry[] activeSounds = FileHelper.SOUND_ENTRIES.values().stream()
                .filter(SoundEntry::isActive)
                .toArray(SoundEntry[]::new);

        SoundEntry randomSound = getRandomElement(activeSounds, ThreadLocalRandom.current());
        if (randomSound == null) return;
        // The duration path needs both CALCULATE_DURATION and PLAY_SOUND, because the duration
        // comes from playing the sound; the ghost is added through the client's execute rather
        // than directly in the future's callback.
        if (Disappeared.CONFIG.CALCULATE_DURATION.get() && Disappeared.CONFIG.PLAY_SOUND.get()) {
            DisappearedSoundManager.getSoundDurationAndPlay(randomSound.getSoundPath(), pos, volume, true)
                    .thenAccept(duration -> class_310.method_1551().execute(() -> {
                        if (Disappeared.CONFIG.SHOW_GHOST.get() && check_ghost_count) {
                            // Lifetime is the duration minus 50 ms, plus 150 when
                            // isShadersEnabled, plus padding up to 300 for short sounds; e.g.
                            // duration 200 gives 150 + 100 = 250 without shaders, and duration
                            // 1000 gives 950.
                            GhostEffect.ghosts.add(new GhostEntity<>(
                                    entity,
                                    renderer,
                                    (duration - 50) + (isShadersEnabled() ? 150 : 0) + (duration < 300 ? 300 - duration : 0)
                            ));
                        }
                    }));
        } else {
            // A String path becomes an identifier if method_12829 parses it and the resource
            // manager's method_14486 finds it; otherwise it is treated as a File, and non-String
            // sources pass through unchanged.
            Object source = randomSound.getSoundPath();
            if (source instanceof String pathSTR) {
                class_2960 location = class_2960.method_12829(pathSTR);
                if (location == null || class_310.method_1551().method_1478().method_14486(location).isEmpty()) {
                    source = new File(pathSTR);
                } else {
                    source = class_2960.method_12829(pathSTR);
                }
            }

            if (Disappeared.CONFIG.PLAY_SOUND.get()) {
                DisappearedSoundManager.playSound(source, pos, volume);
            }
            if (Disappeared.CONFIG.SHOW_GHOST.get() && check_ghost_count) {
                // Here the ghost lasts GHOST_DURATION however long the sound is.
                GhostEffect.ghosts.add(new GhostEntity<>(entity, renderer, Disappeared.CONFIG.GHOST_DURATION.get()));
            }
        }
    }

    // The empty check must come first because nextInt(0) throws; otherwise each element is equally
    // likely.
    public static <T> T getRandomElement(T[] array, Random random) {
        if (array.length < 1) return null;
        return array[random.nextInt(array.length)];
    }

    // Returns true only when the iris mod is loaded and both field_1773 and its method_62906
    // result are non-null; any exception during the check yields false.
    public static boolean isShadersEnabled() {
      if (FabricLoader.getInstance().isModLoaded("iris")) {
          try {
              class_310 client = class_310.method_1551();
              return client.field_1773 != null && client.field_1773.method_62906() != null;
          } catch (Exception e) {
              return false;
          }
      }
        return false;
    }
}
