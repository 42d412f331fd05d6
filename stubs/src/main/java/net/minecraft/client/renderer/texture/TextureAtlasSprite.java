// Stand-in for Minecraft's TextureAtlasSprite: a named area of an atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record TextureAtlasSprite(Identifier atlasLocation, Identifier name, float getU0, float getU1, float getV0, float getV1) {
}
