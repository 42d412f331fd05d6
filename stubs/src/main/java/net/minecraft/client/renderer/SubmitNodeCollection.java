// Stand-in for Minecraft's SubmitNodeCollection: records what a frame submits; custom geometry is
// rendered into a vertex consumer that counts vertices.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.rendertype.RenderType;

public class SubmitNodeCollection implements SubmitNodeCollector {
    private final List<String> submitted = new ArrayList<>();

    public List<String> submitted() {
        return submitted;
    }

    public void record(String line) {
        submitted.add(line);
    }

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        int[] vertices = {0};
        VertexConsumer counter = new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                vertices[0]++;
                return this;
            }

            @Override
            public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                return this;
            }

            @Override
            public VertexConsumer setOverlay(int overlay) {
                return this;
            }

            @Override
            public VertexConsumer setLight(int light) {
                return this;
            }

            @Override
            public VertexConsumer setNormal(float x, float y, float z) {
                return this;
            }
        };
        // Runs the renderer at once into a consumer that only counts vertices, whereas the game's
        // collection stores the submit and draws it later with full vertex data.
        renderer.render(poseStack.last(), counter);
        record("geometry " + renderType + " " + vertices[0] + " vertices");
    }
}
