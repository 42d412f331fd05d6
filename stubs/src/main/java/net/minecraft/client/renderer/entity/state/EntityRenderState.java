// Stand-in for Minecraft's EntityRenderState: what a renderer extracted from an entity for one frame.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.shapes.VoxelShape;

public class EntityRenderState {
    public double x;
    public double y;
    public double z;
    public float boundingBoxHeight;
    public Component nameTag;

    public record ShadowPiece(float relativeX, float relativeY, float relativeZ, VoxelShape shapeBelow, float alpha) {
    }
}
