/*
 * Plays an already decoded AudioStream as a sound, either at a fixed point or following an entity,
 * and limits how many such streams run at once through a static counter. tryAcquireSlot reserves a
 * slot, counted only when the platform name is NeoForge. releaseSlotOnFailure hands one back. Each
 * instance gives its own slot back at most once, either from stopInstance or when tick sees that
 * its DynamicDecodingAudioStream has closed. When the game asks for audio data, getAudioStream
 * returns the stored stream through disappeared$getStream, and each tick moves the sound to the
 * entity or stops it once the entity is no longer alive.
 */
package ru.norlavan.disappeared.sound.model;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.client.sounds.AudioStream;
import net.minecraft.client.sounds.SoundBufferLibrary;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import ru.norlavan.disappeared.Constants;
import ru.norlavan.disappeared.platform.Services;

public class DisappearedSoundInstance extends AbstractSoundInstance implements IAudioStreamSoundInstance, TickableSoundInstance {

    private static final int MAX_CONCURRENT_STREAMS = 6;
    /**
     * Number of slots in use, shared by every instance and by the static methods; atomic
     * operations keep the count consistent when several threads change it together.
     */
    private static final AtomicInteger activeStreams = new AtomicInteger(0);
    private static final long SAFETY_TIMEOUT_SECONDS = -1;

    /**
     * A single daemon thread, so an idle executor does not keep the JVM from exiting.
     */
    private static final ScheduledExecutorService WATCHDOG = Executors.newScheduledThreadPool(1, r -> {
        Thread t = new Thread(r, "Disappeared-Sound-Watchdog");
        t.setDaemon(true);
        return t;
    });

    /**
     * Resets the count to zero without stopping any instance or changing its released flag.
     */
    public static void releaseAll() {
        activeStreams.set(0);
    }

    /**
     * On NeoForge with six slots taken, incrementAndGet gives 7, which exceeds the cap, so the
     * count is put back to 6 and false is returned; on any other platform the count is left
     * untouched and true is returned.
     */
    public static boolean tryAcquireSlot() {
        if (Services.PLATFORM.getPlatformName().equals("NeoForge") && activeStreams.incrementAndGet() > MAX_CONCURRENT_STREAMS) {
            activeStreams.decrementAndGet();
            return false;
        }
        return true;
    }

    /**
     * Decrements with no per-instance guard, unlike releaseSlot.
     */
    public static void releaseSlotOnFailure() {
        activeStreams.decrementAndGet();
    }

    private final AudioStream audioStream;
    private final Entity entity;

    private boolean stopped = false;
    /**
     * Flips once from false to true, so an instance decrements the shared count at most once.
     */
    private final AtomicBoolean slotReleased = new AtomicBoolean(false);
    private ScheduledFuture<?> watchdogTask;

    public DisappearedSoundInstance(AudioStream stream, Entity entity, float volume) {
        super(Identifier.parse("disappeared:disappearing_sound_event"), SoundSource.MASTER, SoundInstance.createUnseededRandom());
        this.looping = false;
        // Starting position only; tick keeps it in step with the entity afterwards.
        this.x = entity.position().x;
        this.y = entity.position().y;
        this.z = entity.position().z;
        this.audioStream = stream;
        this.volume = volume;
        this.entity = entity;
        armWatchdog();
    }

    public DisappearedSoundInstance(AudioStream stream, Vec3 pos, float volume) {
        super(Identifier.parse("disappeared:disappearing_sound_event"), SoundSource.MASTER, SoundInstance.createUnseededRandom());
        this.looping = false;
        this.x = pos.x;
        this.y = pos.y;
        this.z = pos.z;
        this.audioStream = stream;
        this.volume = volume;
        // With no entity, tick neither follows nor checks liveness, so the sound stays at pos.
        this.entity = null;
        armWatchdog();
    }

    // No watchdog timeout is scheduled at present.
    private void armWatchdog() {
    }

    /**
     * The volume and pitch functions read the instance's fields each time they are called rather
     * than copying them here.
     */
    @NotNull
    @Override
    public Sound getSound() {
        return new Sound(identifier, source -> volume, source -> pitch,
                1, Sound.Type.SOUND_EVENT, true, false, 120);
    }

    /**
     * A failure to close the stream is logged and does not skip the rest, so the slot is still
     * released; stopped is set last, after which tick does nothing.
     */
    public void stopInstance() {
        if (audioStream != null) {
            try {
                audioStream.close();
            } catch (Exception e) {
                Constants.LOG.error("Error while closing audioStream: ", e);
            }
        }
        cancelWatchdog();
        releaseSlot();
        this.stopped = true;
    }

    /**
     * Unlike stopInstance this leaves stopped false, so tick keeps following the entity; the
     * slotReleased check in tick keeps this from running a second time.
     */
    private void onStreamNaturallyClosed() {
        cancelWatchdog();
        releaseSlot();
    }

    private void cancelWatchdog() {
        if (watchdogTask != null) {
            watchdogTask.cancel(false);
        }
    }

    private void releaseSlot() {
        // compareAndSet lets only the first caller decrement, whichever of the two stop paths it
        // comes from.
        if (slotReleased.compareAndSet(false, true)) {
            activeStreams.decrementAndGet();
        }
    }

    @Override
    public CompletableFuture<AudioStream> disappeared$getStream() {
        // Completes asynchronously with the same stream object on every call; nothing is decoded
        // here.
        return CompletableFuture.supplyAsync(() -> this.audioStream);
    }

    @Override
    public CompletableFuture<AudioStream> getAudioStream(SoundBufferLibrary loader, Identifier id, boolean repeatInstantly) {
        // The game asks for the stream here; it is always the one decoded for this instance.
        return disappeared$getStream();
    }

    public boolean isStopped() {
        return this.stopped;
    }

    @Override
    public void tick() {
        if (isStopped()) return;
        // An entity-bound sound stops as soon as its entity is not alive, before any position
        // update.
        if (entity != null) {
            if (!entity.isAlive()) {
                stopInstance();
                return;
            }

            this.x = entity.getX();
            this.y = entity.getY();
            this.z = entity.getZ();
        }

        // Only a DynamicDecodingAudioStream reports closing; it closes itself when read finds no
        // more samples.
        if (!slotReleased.get() && audioStream instanceof DynamicDecodingAudioStream dynamicStream) {
            if (dynamicStream.isClosed()) {
                onStreamNaturallyClosed();
            }
        }
    }

    private void onWatchdogTimeout() {
        if (!stopped) {
            Constants.LOG.warn("[Disappeared] Watchdog force-stopping stuck sound instance");
            stopInstance();
        }
    }
}
