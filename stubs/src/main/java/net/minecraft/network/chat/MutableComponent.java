// Stand-in for Minecraft's MutableComponent: text plus appended siblings and a colour.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] translationArgs;
    private final List<Component> siblings = new ArrayList<>();
    private Integer color;

    MutableComponent(String text, Object[] translationArgs) {
        this.text = text;
        this.translationArgs = translationArgs;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withColor(int color) {
        this.color = color;
        return this;
    }

    public Integer getColor() {
        return color;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        if (translationArgs == null) {
            out.append(text);
        } else {
            Object[] args = new Object[translationArgs.length];
            for (int i = 0; i < args.length; i++) {
                args[i] = translationArgs[i] instanceof Component c ? c.getString() : translationArgs[i];
            }
            String pattern = Language.getInstance().getOrDefault(text);
            // Uses String.format, which takes %d and throws on a bad pattern; the game's
            // translation handles only %s and %n$s and does not throw from getString.
            out.append(args.length == 0 ? pattern : String.format(pattern, args));
        }
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, translationArgs);
        copy.siblings.addAll(siblings);
        copy.color = color;
        return copy;
    }

    @Override
    public String toString() {
        return getString();
    }
}
