/*
 * Draws a textured cube half a block wide, centred on the pose origin, with the note block sprite
 * from the block atlas on all six faces. render emits four vertices per face through vertex, which
 * applies the pose's position and normal matrices and writes each vertex at full brightness with
 * opaque white colour. The sprite is looked up on the first render and cached in the instance.
 */
package ru.norlavan.disappeared.animation;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;

import org.joml.Vector3f;
import org.joml.Vector4f;

public class NoteBlockGeometry implements SubmitNodeCollector.CustomGeometryRenderer {
    private final Identifier noteBlockLocation = Identifier.withDefaultNamespace("block/note_block");
    private TextureAtlasSprite sprite = null;

    @Override
    public void render(PoseStack.Pose pose, VertexConsumer consumer) {
        // s is the half-extent, so corners span -0.25 to 0.25 on each axis.
        float s = 0.25F, l = -s;

        if (sprite == null) {
            sprite = Minecraft.getInstance().getAtlasManager().getAtlasOrThrow(AtlasIds.BLOCKS).getSprite(noteBlockLocation);
        }

        // The four UV bounds cover the sprite's region in the atlas; every face below lists its
        // corners counter-clockwise as seen from outside, from (u0, v1) at bottom-left round to
        // (u0, v0), so the texture stands upright on each side.
        float u0 = sprite.getU0();
        float u1 = sprite.getU1();
        float v0 = sprite.getV0();
        float v1 = sprite.getV1();

        int overlay = OverlayTexture.NO_OVERLAY;
        // Packed light with block and sky light both at 15, so the cube ignores world lighting.
        int light = 0xF000F0;

        //FRONT
        vertex(pose, consumer, l, l, s, u0, v1, 0, 0, 1, light, overlay);
        vertex(pose, consumer, s, l, s, u1, v1, 0, 0, 1, light, overlay);
        vertex(pose, consumer, s, s, s, u1, v0, 0, 0, 1, light, overlay);
        vertex(pose, consumer, l, s, s, u0, v0, 0, 0, 1, light, overlay);

        //BACK
        vertex(pose, consumer, s, l, l, u0, v1, 0, 0, -1, light, overlay);
        vertex(pose, consumer, l, l, l, u1, v1, 0, 0, -1, light, overlay);
        vertex(pose, consumer, l, s, l, u1, v0, 0, 0, -1, light, overlay);
        vertex(pose, consumer, s, s, l, u0, v0, 0, 0, -1, light, overlay);

        //TOP
        vertex(pose, consumer, l, s, s, u0, v1, 0, 1, 0, light, overlay);
        vertex(pose, consumer, s, s, s, u1, v1, 0, 1, 0, light, overlay);
        vertex(pose, consumer, s, s, l, u1, v0, 0, 1, 0, light, overlay);
        vertex(pose, consumer, l, s, l, u0, v0, 0, 1, 0, light, overlay);

        //BOTTOM
        vertex(pose, consumer, l, l, l, u0, v1, 0, -1, 0, light, overlay);
        vertex(pose, consumer, s, l, l, u1, v1, 0, -1, 0, light, overlay);
        vertex(pose, consumer, s, l, s, u1, v0, 0, -1, 0, light, overlay);
        vertex(pose, consumer, l, l, s, u0, v0, 0, -1, 0, light, overlay);

        //RIGHT
        vertex(pose, consumer, s, l, s, u0, v1, 1, 0, 0, light, overlay);
        vertex(pose, consumer, s, l, l, u1, v1, 1, 0, 0, light, overlay);
        vertex(pose, consumer, s, s, l, u1, v0, 1, 0, 0, light, overlay);
        vertex(pose, consumer, s, s, s, u0, v0, 1, 0, 0, light, overlay);

        //LEFT
        vertex(pose, consumer, l, l, l, u0, v1, -1, 0, 0, light, overlay);
        vertex(pose, consumer, l, l, s, u1, v1, -1, 0, 0, light, overlay);
        vertex(pose, consumer, l, s, s, u1, v0, -1, 0, 0, light, overlay);
        vertex(pose, consumer, l, s, l, u0, v0, -1, 0, 0, light, overlay);
    }

    private void vertex(PoseStack.Pose pose, VertexConsumer consumer,
                        float x, float y, float z, float u, float v, float nx, float ny, float nz, int light, int overlay) {
        // A w of 1 lets the pose's translation apply to the position; the normal goes through the
        // separate normal matrix, which carries no translation.
        Vector4f pos = new Vector4f(x, y, z, 1.0F);
        pos.mul(pose.pose());
        Vector3f normal = new Vector3f(nx, ny, nz);
        normal.mul(pose.normal());
        consumer.addVertex(pos.x(), pos.y(), pos.z()).setColor(255, 255, 255, 255)
                .setUv(u, v).setOverlay(overlay).setLight(light).setNormal(normal.x(), normal.y(), normal.z());
    }
}
