/*
 * Opens audio either from a game resource or from a file and wraps it in a buffered
 * DynamicDecodingAudioStream tagged with its path. Each method returns null and logs on any
 * exception, which the controller treats as a failed playback. The source stream closes when the
 * method returns, so the returned object can rely only on what its constructor consumed.
 */
package ru.norlavan.disappeared.sound.service;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.AudioStream;
import net.minecraft.resources.Identifier;

import ru.norlavan.disappeared.Constants;
import ru.norlavan.disappeared.sound.model.DynamicDecodingAudioStream;

public class AudioStreamFactory {

    public static AudioStream getStreamFromResource(Identifier location) {
        try (InputStream is = Minecraft.getInstance().getResourceManager().open(location)) {
            return new DynamicDecodingAudioStream(new BufferedInputStream(is), location.getPath());
        } catch (Exception e) {
            Constants.LOG.error("Failed to load audio stream: {}", e.getLocalizedMessage(), e);
            return null;
        }
    }

    public static AudioStream getStreamFromFile(File audioFile) {
        try (InputStream is = new FileInputStream(audioFile)) {
            return new DynamicDecodingAudioStream(new BufferedInputStream(is), audioFile.getPath());
        } catch (Exception e) {
            Constants.LOG.error("Failed to load audio stream: {}", e.getLocalizedMessage(), e);
            return null;
        }
    }
}
