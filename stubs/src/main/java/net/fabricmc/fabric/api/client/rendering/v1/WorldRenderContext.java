// Stand-in for Fabric API's WorldRenderContext: what a world render event hands its listeners. The
// numbered accessors are compile-only, for the older classes.
package net.fabricmc.fabric.api.client.rendering.v1;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;

public record WorldRenderContext(PoseStack matrices, SubmitNodeCollector commandQueue, LevelRenderState worldState) {
    public class_4587 matrixStack() {
        return null;
    }

    public class_4184 camera() {
        return null;
    }

    public class_4597 consumers() {
        return null;
    }
}
