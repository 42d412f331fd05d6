// Stand-in for Minecraft's InputConstants: GLFW key codes and their display names.
package com.mojang.blaze3d.platform;

import java.util.Locale;
import java.util.Map;

public class InputConstants {
    public static final int KEY_C = 67;
    public static final int KEY_I = 73;
    public static final int KEY_F7 = 296;
    public static final Key UNKNOWN = new Key(-1);
    private static final Map<String, Integer> NAMED = Map.of("escape", 256, "enter", 257, "tab", 258, "backspace", 259,
            "delete", 261, "right", 262, "left", 263, "down", 264, "up", 265, "space", 32);

    /** A key by its display name: a letter or digit, F1 to F25, or one of the named keys. */
    public static Key getKey(String name) {
        // Minecraft's getKey expects translation keys such as key.keyboard.c, but this stub takes
        // bare names like c or escape.
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.length() == 1 && Character.isLetterOrDigit(lower.charAt(0))) {
            return new Key(Character.toUpperCase(lower.charAt(0)));
        }
        if (lower.matches("f([1-9]|1[0-9]|2[0-5])")) {
            return new Key(289 + Integer.parseInt(lower.substring(1)));
        }
        Integer code = NAMED.get(lower);
        if (code == null) throw new IllegalArgumentException("Unknown key: " + name);
        return new Key(code);
    }

    public record Key(int value) {
        public int getValue() {
            return value;
        }

        /**
         * This gives a String, while Minecraft's Key gives a Component.
         */
        public String getDisplayName() {
            if (value >= 48 && value <= 90) return String.valueOf((char) value);
            if (value >= 290 && value <= 314) return "F" + (value - 289);
            return NAMED.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey)
                    .findFirst().orElse("Not bound");
        }
    }
}
