// Stand-in for Minecraft's BuiltInRegistries: the stand-in game's items are those with an item texture
// in the resources.
package net.minecraft.core.registries;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;

public class BuiltInRegistries {
    public static final Registry ITEM = new Registry(id -> Minecraft.getInstance().getResourceManager()
            .getResource(Identifier.fromNamespaceAndPath(id.getNamespace(), "textures/item/" + id.getPath() + ".png")).isPresent());
}
