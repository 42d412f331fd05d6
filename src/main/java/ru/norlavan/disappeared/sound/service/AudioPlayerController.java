/*
 * Plays a randomly chosen or given sound either at a fixed position or following an entity, and
 * returns the sound's length in seconds as cached by SoundLengthCache. Every path ends in
 * playSoundAt, which claims a playback slot, reads the cached length, and then decodes the audio
 * on a two-thread background pool. Once decoded, it computes a volume from the player's distance
 * and hands the instance to the client thread for playback. Any slot whose playback fails is
 * released, and stopAll stops every sound and frees all slots.
 */
package ru.norlavan.disappeared.sound.service;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.AudioStream;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import ru.norlavan.disappeared.Constants;
import ru.norlavan.disappeared.data.Cache;
import ru.norlavan.disappeared.data.DisappearSound;
import ru.norlavan.disappeared.sound.model.DisappearedSoundInstance;
import ru.norlavan.disappeared.sound.model.SoundLengthCache;

public class AudioPlayerController {

    public static double playRandomSound(Entity target, boolean isAppearanceCategory) {
        // Filters a snapshot copy of the cache's active sounds rather than the cached collection
        // itself.
        List<DisappearSound> activeSounds = new ArrayList<>(Cache.getActiveSounds());
        List<DisappearSound> soundsReadyToPlay = isAppearanceCategory ?
                activeSounds.stream().filter(DisappearSound::isAppearanceSound).toList() :
                activeSounds.stream().filter(s -> !s.isAppearanceSound()).toList();

        if (soundsReadyToPlay.isEmpty()) {
            // -1 means no sound of the requested category exists, which is distinct from the 0.0
            // that playSoundAt returns when no slot is free.
            return -1;
        }

        DisappearSound disappearSound = Util.getRandom(soundsReadyToPlay, RandomSource.createThreadLocalInstance());
        return playSoundAt(disappearSound, target);
    }

    public static void playRandomSound(Vec3 pos, boolean isAppearanceCategory) {
        List<DisappearSound> activeSounds = new ArrayList<>(Cache.getActiveSounds());
        List<DisappearSound> soundsReadyToPlay = isAppearanceCategory ?
                activeSounds.stream().filter(DisappearSound::isAppearanceSound).toList() :
                activeSounds.stream().filter(s -> !s.isAppearanceSound()).toList();

        if (soundsReadyToPlay.isEmpty()) {
            return;
        }

        DisappearSound disappearSound = Util.getRandom(soundsReadyToPlay, RandomSource.createThreadLocalInstance());

        playSound(disappearSound, pos);
    }

    public static void playFollowingSound(DisappearSound sound, Entity targetEntity) {
        if (targetEntity != null) {
            playSoundAt(sound, targetEntity);
        }
    }

    public static void playFollowingSound(DisappearSound sound) {
        if (Minecraft.getInstance().player != null) {
            playSoundAt(sound, Minecraft.getInstance().player);
        }
    }

    /**
     * Plays at the player's current position without following them afterwards.
     */
    public static void playSound(DisappearSound sound) {
        if (Minecraft.getInstance().player != null) {
            playSoundAt(sound, Minecraft.getInstance().player.position());
        }
    }

    public static double playSound(DisappearSound sound, Vec3 pos) {
        return playSoundAt(sound, pos);
    }

    /**
     * At distance 0 the multiplier is 2.0; at 60 the factor is 0.5, so the multiplier is about
     * 1.29 plus an extra 0.032; beyond 180 the factor clamps at 1.5, giving about 0.78. The added
     * 0.03 per 56 blocks keeps growing with distance.
     */
    private static float getFinalVolume(double distance, DisappearSound disappearSound) {
        double maxDistance = 120.0;
        float attenuationFactor = (float) Mth.clamp(distance / maxDistance, 0.0, 1.5);
        float volumeMultiplier = 2.0f - (float) Math.pow(attenuationFactor, 0.5);
        // The configured master volume is a percentage, so 100 maps to 1.0.
        double masterVolume = Constants.CONFIG.MASTER_VOLUME.getValue() / 100.0;
        return (float) (disappearSound.getVolume() * masterVolume * volumeMultiplier) + (float) (0.03 * (distance / 56.0));
    }

    /**
     * Allows at most two decodes to run at once while later ones queue; daemon threads do not keep
     * the JVM alive.
     */
    private static final ExecutorService AUDIO_EXECUTOR =
            Executors.newFixedThreadPool(2, r -> {
                Thread t = new Thread(r, "Disappeared-Audio-Decode");
                t.setDaemon(true);
                return t;
            });

    // Target is either a fixed position (Vec3) or an entity the sound follows; returns the sound length.
    private static double playSoundAt(DisappearSound disappearSound, Object target) {
        Entity entity;
        Vec3 pos;

        if (target instanceof Vec3 vec3) {
            entity = null;
            pos = vec3;
        } else if (target instanceof Entity targetEntity) {
            entity = targetEntity;
            pos = targetEntity.position();
        } else {
            return 0.0;
        }

        // The slot is claimed before any async work, so every failure branch inside the task must
        // release it.
        if (!DisappearedSoundInstance.tryAcquireSlot()) {
            return 0.0;
        }

        // The length is returned at once, before decoding finishes, so callers get it even if
        // playback later fails.
        double length = SoundLengthCache.getOrCreateLength(disappearSound.getFilePath());

        // Decode off the client thread, then hand the instance back to it for playback.
        CompletableFuture.runAsync(() -> {
            AudioStream audioStream = null;
            try {
                // The path is tried first as a filesystem file and otherwise parsed as a resource
                // identifier; a parse failure lands in the catch below.
                if (new File(disappearSound.getFilePath()).exists()) {
                    audioStream = AudioStreamFactory.getStreamFromFile(new File(disappearSound.getFilePath()));
                } else {
                    audioStream = AudioStreamFactory.getStreamFromResource(
                            Identifier.parse(disappearSound.getFilePath()));
                }

                if (audioStream == null) {
                    DisappearedSoundInstance.releaseSlotOnFailure();
                    return;
                }

                // With assertions disabled, a missing player throws at the next line and is
                // handled by the catch, which releases the slot.
                assert Minecraft.getInstance().player != null;
                // Distance is measured from the player's position at decode time, not at call
                // time.
                double distance = Minecraft.getInstance().player.position().distanceTo(pos);
                float finalVolume = getFinalVolume(distance, disappearSound);

                DisappearedSoundInstance soundInstance = entity != null ?
                        new DisappearedSoundInstance(audioStream, entity, finalVolume) :
                        new DisappearedSoundInstance(audioStream, pos, finalVolume);

                // Playback is queued onto the client thread, which is where the sound manager is
                // driven.
                Minecraft.getInstance().execute(() -> Minecraft.getInstance().getSoundManager().play(soundInstance));

            } catch (Exception e) {
                DisappearedSoundInstance.releaseSlotOnFailure();
                Constants.LOG.error("Failed to play disappear sound", e);
                // The stream is closed only on failure; on success it is handed to the sound
                // instance.
                if (audioStream != null) try {
                    audioStream.close();
                } catch (Exception ignored) {
                }
            }
        }, AUDIO_EXECUTOR);

        return length;
    }

    public static void stopAll() {
        // Stops every sound under this event id in the MASTER source, then resets slot accounting.
        Minecraft.getInstance().getSoundManager().stop(Identifier.parse("disappeared:disappearing_sound_event"), SoundSource.MASTER);

        DisappearedSoundInstance.releaseAll();
    }
}
