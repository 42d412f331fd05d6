// Stand-in for Minecraft's ResourceManagerReloadListener: told when the resources are (re)loaded.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void onResourceManagerReload(ResourceManager resourceManager);
}
