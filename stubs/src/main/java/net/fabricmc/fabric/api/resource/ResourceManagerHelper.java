// Stand-in for Fabric API's ResourceManagerHelper: compile-only, used by the older classes.
package net.fabricmc.fabric.api.resource;

import net.minecraft.class_3264;

public class ResourceManagerHelper {
    public static ResourceManagerHelper get(class_3264 type) {
        return new ResourceManagerHelper();
    }

    public void registerReloadListener(SimpleSynchronousResourceReloadListener listener) {
    }
}
