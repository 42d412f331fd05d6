/*
 * When registered with Fabric as a resource reload listener, this class reloads the sound list
 * through FileHelper each time resources are reloaded.
 */
package ru.norlavan.disappeared.files.resources;

import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2960;
import net.minecraft.class_3300;

import ru.norlavan.disappeared.files.FileHelper;

public class ReloadListener implements SimpleSynchronousResourceReloadListener {

    @Override
    public class_2960 getFabricId() {
        // Fabric identifies this listener by this id, built from the "disappeared" namespace and a
        // path.
        return class_2960.method_43902("disappeared", "resource_reload_listener");
    }

    @Override
    public void method_14491(class_3300 manager) {
        FileHelper.loadSoundList();
    }
}
