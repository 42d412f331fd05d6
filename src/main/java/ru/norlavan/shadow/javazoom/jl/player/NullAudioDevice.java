/*
 * An audio device whose reported playback position is always zero.
 */
package ru.norlavan.shadow.javazoom.jl.player;

public class NullAudioDevice extends AudioDeviceBase {

    @Override
    public int getPosition() {
        return 0;
    }
}
