// Stand-in for Minecraft's KeyMapping: a named binding that counts presses of its key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private InputConstants.Key key;
    private int clickCount;

    /**
     * The category argument is ignored in this stub, whereas Minecraft's KeyMapping keeps it and
     * records the key as the default.
     */
    public KeyMapping(String name, int keyCode, Category category) {
        this.name = name;
        this.key = new InputConstants.Key(keyCode);
    }

    public String getName() {
        return name;
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    /** Queues one press when the key pressed is this mapping's key. */
    public void click(InputConstants.Key pressed) {
        if (key.getValue() != -1 && key.equals(pressed)) clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean matches(KeyEvent event) {
        return key.getValue() != -1 && event.key() == key.getValue();
    }

    public Component getTranslatedKeyMessage() {
        return Component.literal(key.getDisplayName());
    }

    public record Category(Identifier id) {
    }
}
