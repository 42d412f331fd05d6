// Stand-in for Minecraft's VoxelShape: compile-only, used by a mixin.
package net.minecraft.world.phys.shapes;

public class VoxelShape {
}
