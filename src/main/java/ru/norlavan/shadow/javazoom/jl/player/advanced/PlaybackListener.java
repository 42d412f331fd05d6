/*
 * A base listener with empty start and finish callbacks, so subclasses override only what they
 * need.
 */
package ru.norlavan.shadow.javazoom.jl.player.advanced;

public abstract class PlaybackListener {
    public void playbackStarted(PlaybackEvent evt) {
    }

    public void playbackFinished(PlaybackEvent evt) {
    }
}
