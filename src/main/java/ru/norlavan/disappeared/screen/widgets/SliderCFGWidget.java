/*
 * Slider that edits either an integer config entry on a 0–100 scale or one sound's volume,
 * depending on the constructor used. Each constructor sets one target and leaves the other null.
 * applyValue rounds the position to hundredths, stores it, snaps the slider to the rounded
 * position and rewrites the label as the base text plus a percentage. Mouse handlers refuse input
 * while the slider is inactive or hidden; drag and release also require focus.
 */
package ru.norlavan.disappeared.screen.widgets;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

import ru.norlavan.disappeared.config.model.VConfigEntry;
import ru.norlavan.disappeared.data.DisappearSound;

@SuppressWarnings({"CastToIncompatibleInterface", "SameParameterValue"})
public class SliderCFGWidget extends AbstractSliderButton {
    private final DisappearSound disappearSound;
    private final VConfigEntry<Integer> vConfigEntry;
    private final String message;

    public SliderCFGWidget(int x, int y, int width, int height, Component message, double initialValue, VConfigEntry<Integer> configEntry) {
        super(x, y, width, height, message, initialValue);
        // The entry's value replaces initialValue: 75 becomes position 0.75.
        this.value = configEntry.getValue() / 100d;
        this.vConfigEntry = configEntry;
        // The base label text is captured once; update appends ": " and the rounded percentage.
        this.message = message.getString();
        this.disappearSound = null;
        update();
    }

    public SliderCFGWidget(int x, int y, int width, int height, Component message, double initialValue, DisappearSound sound) {
        super(x, y, width, height, message, initialValue);
        // The volume is used directly as the position, so it shares the 0–1 scale.
        this.value = sound.getVolume();
        this.vConfigEntry = null;
        this.disappearSound = sound;
        this.message = message.getString();
        update();
    }

    @Override
    protected void updateMessage() {

    }

    private void update() {
        setMessage(Component.literal(message + ": " + Math.round(value * 100.0d)));
    }

    @Override
    protected void applyValue() {
        if (vConfigEntry != null) {
            // A position of 0.456 becomes 46, which is stored, and the slider snaps to 0.46 so the
            // label and the entry agree.
            double roundedValue = Math.round(value * 100.0d);
            vConfigEntry.setValue((int) roundedValue);
            value = roundedValue / 100d;
            update();
        } else if (disappearSound != null) {
            // The same rounding applies to volume: 0.456 is stored as 0.46, and the slider snaps
            // to it.
            double roundedVolume = Math.round(value * 100) / 100d;
            disappearSound.setVolume(roundedVolume);
            value = roundedVolume;
            update();
        }
    }

    @Override
    public boolean mouseClicked(@NonNull MouseButtonEvent event, boolean doubleClick) {
        double xPos = event.x();
        double yPos = event.y();

        // Clicks outside the widget, or while it is disabled or hidden, are refused before the
        // base class handles them.
        if (!this.active || !this.visible || !this.isMouseOver(xPos, yPos)) {
            return false;
        }

        return super.mouseClicked(event, doubleClick);
    }


    @Override
    public boolean mouseDragged(@NonNull MouseButtonEvent event, double dx, double dy) {
        // Drags are ignored unless this slider holds focus.
        if (!this.active || !this.visible || !this.isFocused()) {
            return false;
        } else {
            return super.mouseDragged(event, dx, dy);
        }
    }

    @Override
    public boolean mouseReleased(@NonNull MouseButtonEvent event) {
        // Releases get the same active, visible and focus checks as drags.
        if (!this.active || !this.visible || !this.isFocused()) {
            return false;
        }

        return super.mouseReleased(event);
    }

    // Returns null for sliders bound to a config entry.
    public @Nullable DisappearSound getSound() {
        return disappearSound;
    }

    @Override
    public void playDownSound(SoundManager soundManager) {
        super.playDownSound(soundManager);
    }
}
