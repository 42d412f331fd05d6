// Stand-in for Minecraft's SoundManager. Playing a streamed instance asks it for its stream (Fabric
// API's getAudioStream), reads the stream to its end and prints id, position, volume, format and the
// number of samples; other sounds print their id. Like the game, it plays only events declared in a
// sounds.json of the resources. Tickable instances are ticked until they stop or
// their length has passed; stop() ends the matching ones.
package net.minecraft.client.sounds;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import javax.sound.sampled.AudioFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Util;

public class SoundManager {
    /** Reads that return no bytes in a row before a stream counts as ended (a decoder may skip silence). */
    private static final int EMPTY_READS_AT_END = 16;
    private final SoundBufferLibrary library = new SoundBufferLibrary();
    private final List<Playing> playing = new ArrayList<>();

    private record Playing(SoundInstance sound, long endMillis) {
    }

    public void play(SoundInstance instance) {
        if (!isDeclared(instance.getIdentifier())) {
            System.out.println("[sound] unknown sound event " + instance.getIdentifier());
            return;
        }
        Sound sound = instance.getSound();
        String where = String.format(Locale.ROOT, "at (%.1f, %.1f, %.1f) volume %.3f", instance.getX(), instance.getY(), instance.getZ(), instance.getVolume());
        long lengthMillis = 0;
        if (sound.shouldStream()) {
            try (AudioStream stream = instance.getAudioStream(library, sound.getPath(), instance.isLooping()).join()) {
                AudioFormat format = stream.getFormat();
                int chunk = Math.max(format.getFrameSize(), (int) format.getSampleRate() * format.getFrameSize());
                long bytes = 0;
                for (int empty = 0; empty < EMPTY_READS_AT_END; ) {
                    ByteBuffer buffer = stream.read(chunk);
                    empty = buffer.hasRemaining() ? 0 : empty + 1;
                    bytes += buffer.remaining();
                }
                long samples = bytes / format.getFrameSize();
                lengthMillis = (long) (samples * 1000 / format.getSampleRate());
                System.out.printf(Locale.ROOT, "[sound] %s %s format %.0f Hz %d ch samples %d%n", instance.getIdentifier(), where,
                        format.getSampleRate(), format.getChannels(), samples);
            } catch (Exception e) {
                System.out.println("[sound] " + instance.getIdentifier() + " failed: " + e);
                return;
            }
        } else {
            System.out.println("[sound] " + instance.getIdentifier() + " " + where);
        }
        playing.add(new Playing(instance, Util.getMillis() + lengthMillis));
    }

    private static boolean isDeclared(Identifier event) {
        Identifier soundsJson = Identifier.fromNamespaceAndPath(event.getNamespace(), "sounds.json");
        try (Reader reader = Minecraft.getInstance().getResourceManager().getResource(soundsJson).orElseThrow().openAsReader()) {
            return JsonParser.parseReader(reader).getAsJsonObject().has(event.getPath());
        } catch (IOException | NoSuchElementException e) {
            return false;
        }
    }

    public void stop(Identifier id, SoundSource source) {
        int stopped = 0;
        for (Iterator<Playing> it = playing.iterator(); it.hasNext(); ) {
            SoundInstance sound = it.next().sound();
            if ((id == null || id.equals(sound.getIdentifier())) && (source == null || source == sound.getSource())) {
                it.remove();
                stopped++;
            }
        }
        System.out.println("[sound] stopped " + stopped + " " + (id == null ? "sounds" : id));
    }

    public void tick(boolean paused) {
        if (paused) return;
        long now = Util.getMillis();
        for (Playing entry : new ArrayList<>(playing)) {
            if (entry.sound() instanceof TickableSoundInstance tickable) {
                tickable.tick();
                if (tickable.isStopped()) {
                    playing.remove(entry);
                    continue;
                }
            }
            if (now >= entry.endMillis()) {
                playing.remove(entry);
            }
        }
    }
}
