// Stand-in for Minecraft's EditBox: typed text is inserted at the end through insertText, Backspace
// deletes, and every change calls the responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        changed();
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    /**
     * Always appends to the end, with no cursor, selection, filter or length limit; Minecraft's
     * EditBox inserts at the cursor, replaces any selection and caps the text at its maximum
     * length, 32 by default.
     */
    public void insertText(String text) {
        value = value + text;
        changed();
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    @Override
    public void playDownSound(net.minecraft.client.sounds.SoundManager soundManager) {
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!isActive() || !isFocused()) return false;
        insertText(Character.toString(event.codepoint()));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isActive() || !isFocused() || event.key() != 259 || value.isEmpty()) return false;
        value = value.substring(0, value.length() - 1);
        changed();
        return true;
    }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        graphics.text(font, value, getX() + 4, getY() + (height - 8) / 2, 0xFFE0E0E0, true);
    }
}
