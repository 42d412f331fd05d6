// Stand-in for Minecraft's Mth: the few maths helpers the mod uses.
package net.minecraft.util;

public class Mth {
    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int ceil(float value) {
        return (int) Math.ceil(value);
    }

    public static int hsvToArgb(float hue, float saturation, float value, int alpha) {
        return ARGB.color(alpha, java.awt.Color.HSBtoRGB(hue, saturation, value) & 0xFFFFFF);
    }
}
