// Stand-in for Minecraft's RenderType: a name and, for textured types, the texture location, shown by
// toString the way the mod reads it back.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public class RenderType {
    private final String name;
    private final Identifier texture;

    public RenderType(String name, Identifier texture) {
        this.name = name;
        this.texture = texture;
    }

    @Override
    public String toString() {
        return "RenderType[" + name + (texture == null ? "" : ", location=" + texture) + "]";
    }
}
