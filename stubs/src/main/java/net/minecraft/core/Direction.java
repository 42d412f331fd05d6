// Stand-in for Minecraft's Direction: compile-only, used by a mixin.
package net.minecraft.core;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
