// Stand-in for Minecraft's TextureManager: registered textures, and whether a texture id can be drawn.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public class TextureManager {
    private final Map<Identifier, AbstractTexture> registered = new HashMap<>();

    public void register(Identifier id, AbstractTexture texture) {
        registered.put(id, texture);
    }

    /** True for a registered texture or one found in the resources. */
    public boolean exists(Identifier id) {
        return registered.containsKey(id) || Minecraft.getInstance().getResourceManager().getResource(id).isPresent();
    }
}
