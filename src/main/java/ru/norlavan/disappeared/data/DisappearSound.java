/*
 * Holds one sound's file path, volume, display name, active flag and appearance flag; Cache saves
 * these records to sounds.json and groups them into categories. The file path is the identity that
 * Cache uses to match saved sounds against scanned ones. Playback is delegated to
 * AudioPlayerController, with no target, at a position, or following an entity.
 */
package ru.norlavan.disappeared.data;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import ru.norlavan.disappeared.sound.service.AudioPlayerController;

public class DisappearSound {
    private String filePath;
    private double volume;
    private String name;
    private boolean isActive;
    /**
     * Public, and also set through useAsAppearance. Gson writes it to sounds.json like the other
     * fields, but Cache restores only volume, active flag and name.
     */
    public boolean appearanceSound;

    public DisappearSound(String name) {
        this.name = name;
    }

    public DisappearSound(String filePath, double volume, String name, boolean isActive) {
        this.filePath = filePath;
        this.volume = volume;
        this.name = name;
        this.isActive = isActive;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getFilePath() {
        return filePath;
    }

    public void play() {
        AudioPlayerController.playFollowingSound(this);
    }

    public void play(Vec3 pos) {
        AudioPlayerController.playSound(this, pos);
    }

    public void play(Entity target) {
        AudioPlayerController.playFollowingSound(this, target);
    }

    public void useAsAppearance(boolean appearance) {
        this.appearanceSound = appearance;
    }

    public boolean isAppearanceSound() {
        return this.appearanceSound;
    }
}
