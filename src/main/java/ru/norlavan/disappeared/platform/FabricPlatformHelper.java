/*
 * Answers IPlatformHelper's questions for Fabric. The platform name is a fixed string. The mod
 * check, the development flag and the game directory are each read from the FabricLoader singleton
 * on every call, with nothing cached here.
 */
package ru.norlavan.disappeared.platform;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import ru.norlavan.disappeared.platform.services.IPlatformHelper;

public class FabricPlatformHelper implements IPlatformHelper {

    @Override
    public String getPlatformName() {
        return "Fabric";
    }

    @Override
    public boolean isModLoaded(String modId) {
        return FabricLoader.getInstance().isModLoaded(modId);
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return FabricLoader.getInstance().isDevelopmentEnvironment();
    }

    @Override
    public Path getGameDir() {
        return FabricLoader.getInstance().getGameDir();
    }
}
