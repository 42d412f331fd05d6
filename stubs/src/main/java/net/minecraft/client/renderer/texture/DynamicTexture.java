// Stand-in for Minecraft's DynamicTexture: a texture made from an image at run time.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.Supplier;

public class DynamicTexture extends AbstractTexture {
    private final NativeImage image;

    public DynamicTexture(Supplier<String> label, NativeImage image) {
        this.image = image;
    }

    public void upload() {
    }
}
