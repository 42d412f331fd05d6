// Stand-in for Minecraft's AtlasManager.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public class AtlasManager {
    /**
     * Never throws and builds a new atlas per call, unlike the game's.
     */
    public TextureAtlas getAtlasOrThrow(Identifier id) {
        return new TextureAtlas(id);
    }
}
