/*
 * Numeric text field bound to a long config entry. It is filled from the entry's current value,
 * and its responder writes each digits-only change back. insertText accepts only digits, and no
 * more characters in total than the maximum value has digits.
 */
package ru.norlavan.disappeared.screen.widgets;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.NonNull;

import ru.norlavan.disappeared.config.model.VConfigEntry;

public class EditBoxCFGWidget extends EditBox {
    private final VConfigEntry<Long> vConfigEntry;

    public EditBoxCFGWidget(Font font, int x, int y, int width, int height, VConfigEntry<Long> configEntry) {
        super(font, x, y, width, height, Component.literal(""));
        this.vConfigEntry = configEntry;
        setValue("" + vConfigEntry.getValue());
        // Empty or non-digit text leaves the entry untouched, so "123" sets 123 while "12a" does
        // nothing. A digit string too long for a long throws NumberFormatException, which is
        // swallowed, and the entry keeps its last value.
        setResponder(s -> {
                if (!s.isEmpty() && s.matches("\\d+")) {
                    try {
                        configEntry.setValue(Long.parseLong(s));
                    } catch (NumberFormatException ignored) {

                    }
                }
        });
    }

    @Override
    public void insertText(@NonNull String textToWrite) {
        // Only digit counts are compared. With a max of 500 (3 characters) and "12" already
        // present, inserting "34" (4 in total) is rejected, while 999 fits.
        if (vConfigEntry.getMaxValue() != null && (getValue().length() + textToWrite.length()) > ("" + vConfigEntry.getMaxValue()).length()) {
            return;
        }

        // Pasted text holding any non-digit is dropped whole.
        if (textToWrite.matches("\\d+") &&
                (vConfigEntry.getMaxValue() == null
                        || getValue().length() < vConfigEntry.getMaxValue().toString().length())) {
            super.insertText(textToWrite);
        }
    }

    @Override
    public boolean isHovered() {
        // The "min - max" tooltip is rebuilt on every hover query.
        if (vConfigEntry.getMinValue() != null) {
            setTooltip(Tooltip.create(Component.literal(vConfigEntry.getMinValue() + " - " + vConfigEntry.getMaxValue())));
        }

        return super.isHovered();
    }
}
