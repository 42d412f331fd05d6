// Stand-in for Minecraft's MouseButtonEvent: pointer position in GUI pixels and the button (0 = left).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button, int modifiers) implements InputWithModifiers {
}
