/*
 * Checks EditBoxCFGWidget bound to a Long entry with bounds 1 to 1000 and current value 45. It
 * covers which typed characters the box accepts and which text its responder writes into the
 * entry.
 */
package ru.norlavan.disappeared;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.norlavan.disappeared.config.model.VConfigEntry;
import ru.norlavan.disappeared.screen.widgets.EditBoxCFGWidget;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The digit rules of the numeric settings box.
 */
class EditBoxRulesTest {
    private final VConfigEntry<Long> entry = new VConfigEntry<>("duration", 45L, 1L, 1000L);
    private EditBoxCFGWidget box;

    @BeforeEach
    void reset() {
        StandInClient.reset();
        box = new EditBoxCFGWidget(Minecraft.getInstance().font, 0, 0, 100, 20, entry);
    }

    @Test
    void onlyDigitsAreTypedUpToTheMaximumsDigitCount() {
        box.insertText("x");
        box.insertText("-");
        // Letters and the minus sign are refused while typing, so the text stays 45.
        assertEquals("45", box.getValue());
        box.insertText("0");
        box.insertText("7");
        assertEquals("4507", box.getValue());
        // The maximum 1000 has four digits, so four digits are allowed. 4507 is written and
        // clamped down to 1000, and a fifth digit is refused.
        assertEquals(1000L, entry.getValue());
        box.insertText("1");
        assertEquals("4507", box.getValue());
    }

    @Test
    void responderWritesOnlyAllDigitTextThatFitsALong() {
        box.setValue("0");
        // 0 is written and clamped up to the minimum 1.
        assertEquals(1L, entry.getValue());
        box.setValue("12");
        // Empty text, a letter, a minus sign and a number too large for a long each leave the
        // entry at 12.
        for (String ignored : new String[] {"", "1a", "-5", "99999999999999999999"}) {
            box.setValue(ignored);
            assertEquals(12L, entry.getValue(), ignored);
        }
    }
}
