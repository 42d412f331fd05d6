// Stand-in for Minecraft's Sheets: compile-only, used by a mixin.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.rendertype.RenderType;

public class Sheets {
    public static RenderType translucentBlockItemSheet() {
        return new RenderType("translucent_block_item_sheet", null);
    }

    public static RenderType translucentItemSheet() {
        return new RenderType("translucent_item_sheet", null);
    }
}
