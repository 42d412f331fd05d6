// Stand-in for Minecraft's RenderTypes: the render types the mod asks for.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public class RenderTypes {
    public static RenderType solidMovingBlock() {
        return new RenderType("solid_moving_block", null);
    }

    public static RenderType entityTranslucentCullItemTarget(Identifier texture) {
        return new RenderType("entity_translucent_cull_item_target", texture);
    }
}
