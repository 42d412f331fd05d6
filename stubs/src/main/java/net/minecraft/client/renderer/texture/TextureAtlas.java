// Stand-in for Minecraft's TextureAtlas: every sprite covers the whole atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public class TextureAtlas {
    private final Identifier location;

    public TextureAtlas(Identifier location) {
        this.location = location;
    }

    public TextureAtlasSprite getSprite(Identifier name) {
        return new TextureAtlasSprite(location, name, 0F, 1F, 0F, 1F);
    }
}
