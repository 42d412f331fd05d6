// Stand-in for Fabric Loader's FabricLoader.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return FabricLoaderImpl.INSTANCE;
    }

    Path getGameDir();

    Path getConfigDir();

    boolean isModLoaded(String id);

    boolean isDevelopmentEnvironment();

    <T> List<T> getEntrypoints(String key, Class<T> type);
}
