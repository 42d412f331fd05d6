/*
 * Wraps a vertex consumer provider so that entity, armor and cape layers are redrawn through a
 * layer built by method_23592 from the texture id found in the layer's string form. Their vertices
 * pass through AlphaFixedConsumer at this record's alpha. Layers that cannot be mapped are
 * remembered in BLACKLIST and handed to the parent unchanged, and mapped textures are kept in
 * TEXTURE_CACHE. Both are weak maps shared by all instances, so an entry can go once its layer is
 * no longer referenced elsewhere.
 */
package ru.norlavan.disappeared.client.ghost;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

public record UniversalAlphaProvider(
        class_4597 parent,
        int alpha
) implements class_4597 {

    // Group 1 captures the resource location (namespace:path) found in the layer description
    private static final Pattern PATTERN = Pattern.compile("([a-z0-9_.-]+:[a-z0-9_./-]+)");

    /**
     * A hit here skips all string parsing and returns the parent's own buffer.
     */
    private static final Set<class_1921> BLACKLIST =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private static final Map<class_1921, class_2960> TEXTURE_CACHE =
            Collections.synchronizedMap(new WeakHashMap<>());

    @Override
    public class_4588 getBuffer(class_1921 layer) {

        if (BLACKLIST.contains(layer)) {
            return parent.getBuffer(layer);
        }

        // On a miss, layer.toString() is parsed once; later calls for the same layer go straight
        // to the buffer lookup.
        class_2960 texture = TEXTURE_CACHE.get(layer);

        if (texture == null) {
            String s = layer.toString();
            String layerName = s.toLowerCase();

            // Blacklist checks
            if (layer.method_24295() || layerName.contains("glint")) {
                BLACKLIST.add(layer);
                return parent.getBuffer(layer);
            }

            texture = extractTexture(s);

            // If we couldn't find a texture in the string, blacklist it
            if (texture == null) {
                BLACKLIST.add(layer);
                return parent.getBuffer(layer);
            }

            // Allow entity, armor, and cape layers
            if (!layerName.contains("entity") &&
                    !layerName.contains("armor") &&
                    !layerName.contains("cape")) {
                BLACKLIST.add(layer);
                return parent.getBuffer(layer);
            }

            TEXTURE_CACHE.put(layer, texture);
        }

        try {
            class_4588 original =
                    parent.getBuffer(class_1921.method_23592(texture, true));

            // Alpha is at least 2, so a value of 0 becomes 2.
            return new AlphaFixedConsumer(original, Math.max(this.alpha, 2));

        } catch (Exception e) {
            // A failure while building the replacement layer blacklists it, so later calls take
            // the direct route to the parent.
            BLACKLIST.add(layer);
            return parent.getBuffer(layer);
        }
    }

    /**
     * Only the first match is used, so text holding several ids yields whichever appears first.
     */
    private class_2960 extractTexture(String s) {
        Matcher m = PATTERN.matcher(s);
        // If we find the specific namespace:path pattern, return it.
        return m.find()
                ? class_2960.method_60654(m.group(1))
                : null; // Returns null if no texture found
    }
}
