/*
 * Toggle button bound to a boolean config entry: each press flips the stored value, and the label
 * switches between the on and off texts. The constructor calls update once, so the first label
 * shows the current value instead of always the on text passed to super.
 */
package ru.norlavan.disappeared.screen.widgets;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

import ru.norlavan.disappeared.config.model.VConfigEntry;

@SuppressWarnings("SameParameterValue")
public class ButtonCFGWidget extends Button {
    private final VConfigEntry<Boolean> vConfigEntry;
    private final Component onMessage;
    private final Component offMessage;

    public ButtonCFGWidget(int x, int y, int width, int height, Component onMessage, Component offMessage, VConfigEntry<Boolean> configEntry) {
        // The press handler does nothing because onPress is overridden, and the narration supplier
        // returns the default narration unchanged.
        super(x,
                y,
                width,
                height,
                onMessage,
                button -> {
                },
                supplier -> supplier.get());

        this.vConfigEntry = configEntry;
        this.onMessage = onMessage;
        this.offMessage = offMessage;
        update();
    }

    @Override
    public void onPress(InputWithModifiers input) {
        super.onPress(input);
        // The value is flipped after super.onPress, then update refreshes the label so it matches
        // the new value.
        vConfigEntry.setValue(!vConfigEntry.getValue());
        update();
    }

    private void update() {
        setMessage(vConfigEntry.getValue() ? onMessage : offMessage);
    }

    /**
     * Draws only the standard button sprite and label, with no hover text effect.
     */
    @Override
    protected void extractContents(final @NotNull GuiGraphicsExtractor guiGraphicsExtractor, int mouseX, int mouseY, float partialTick) {
        extractDefaultSprite(guiGraphicsExtractor);
        extractDefaultLabel(guiGraphicsExtractor.textRendererForWidget(this, GuiGraphicsExtractor.HoveredTextEffects.NONE));
    }
}
