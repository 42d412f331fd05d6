/*
 * Groups sounds under a name and an icon path, with a fixed appearance flag and a settable
 * all-active toggle. addSound skips any sound whose file path is already held, and marks each
 * sound it accepts with the category's appearance flag. Equality compares names only.
 */
package ru.norlavan.disappeared.screen.sounds;

import java.util.ArrayList;
import java.util.List;

import ru.norlavan.disappeared.data.DisappearSound;

@SuppressWarnings({"BooleanMethodIsAlwaysInverted"})
public class Category {
    private final String ICON_PATH;
    private final String name;
    // getSounds hands out this list itself rather than a copy.
    private final List<DisappearSound> SOUNDS = new ArrayList<>();
    private final boolean appearance;
    private boolean allActive;

    public Category(String name, String ICON) {
        this.ICON_PATH = ICON;
        this.name = name;
        this.appearance = false;
    }

    public Category(String name, String ICON, boolean appearance) {
        this.ICON_PATH = ICON;
        this.name = name;
        this.appearance = appearance;
    }

    public void addSound(DisappearSound disappearSound) {
        // Duplicates are matched by file path. A second sound with a path already held is ignored
        // and left unmarked.
        if (SOUNDS.stream().noneMatch(sound -> disappearSound.getFilePath().equals(sound.getFilePath()))) {
            disappearSound.useAsAppearance(appearance);
            SOUNDS.add(disappearSound);
        }
    }

    public String getIcon() {
        return ICON_PATH;
    }

    public String getName() {
        return name;
    }

    public List<DisappearSound> getSounds() {
        return SOUNDS;
    }

    public boolean isAllActive() {
        return allActive;
    }

    public boolean isAppearance() {
        return appearance;
    }

    public void setAllActive(boolean allActive) {
        this.allActive = allActive;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        // Two categories with the same name are equal whatever their icons, appearance flags or
        // sounds.
        if (obj instanceof Category)
            return ((Category) obj).name.equals(this.name);

        return super.equals(obj);
    }
}
