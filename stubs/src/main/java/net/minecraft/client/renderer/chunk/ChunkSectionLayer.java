// Stand-in for Minecraft's ChunkSectionLayer: compile-only, used by a mixin.
package net.minecraft.client.renderer.chunk;

public enum ChunkSectionLayer {
    SOLID, CUTOUT, TRANSLUCENT
}
