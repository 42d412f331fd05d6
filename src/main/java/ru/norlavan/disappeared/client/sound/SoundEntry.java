/*
 * Holds a sound path together with an on/off flag that can change after creation. Equality and
 * hashing use only soundPath, so two entries with the same path but different flags are equal and
 * count as one key in hash-based sets and maps.
 */
package ru.norlavan.disappeared.client.sound;

import java.util.Objects;

public class SoundEntry {
    public String soundPath;
    private boolean isActive;

    public SoundEntry(String soundPath, boolean isActive) {
        this.soundPath = soundPath;
        this.isActive = isActive;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        SoundEntry that = (SoundEntry) o;
        return Objects.equals(soundPath, that.soundPath);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(soundPath);
    }

    public void setActive(boolean b) {
        this.isActive = b;
    }

    public boolean isActive() {
        return isActive;
    }

    public String getSoundPath() {
        return soundPath;
    }
}
