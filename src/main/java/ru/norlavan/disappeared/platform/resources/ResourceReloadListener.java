/*
 * On each resource manager reload, refreshes the cached data via Cache.load() and then reloads the
 * shared config via Constants.CONFIG.load(), in that order.
 */
package ru.norlavan.disappeared.platform.resources;

import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

import org.jspecify.annotations.NonNull;

import ru.norlavan.disappeared.Constants;
import ru.norlavan.disappeared.data.Cache;

public class ResourceReloadListener implements ResourceManagerReloadListener {

    @Override
    public void onResourceManagerReload(@NonNull ResourceManager resourceManager) {
        Cache.load();
        Constants.CONFIG.load();
    }
}
