// Stand-in for Fabric Loader: reads every fabric.mod.json on the classpath. The mods present are those,
// the game and its loader, plus the ids listed in the system property standin.mods (comma-separated).
// The game dir is the system property fabric.gameDir, else the working directory; the development flag
// is the system property fabric.development. Entrypoints are created by class name, as Fabric does.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    private final List<JsonObject> modJsons = new ArrayList<>();
    private final Set<String> mods = new LinkedHashSet<>(List.of("minecraft", "java", "fabricloader", "fabric-api"));

    private FabricLoaderImpl() {
        try {
            for (URL url : Collections.list(getClass().getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    modJsons.add(json);
                    mods.add(json.get("id").getAsString());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
        for (String id : System.getProperty("standin.mods", "").split(",")) {
            if (!id.isBlank()) mods.add(id.strip());
        }
    }

    public Set<String> mods() {
        return mods;
    }

    @Override
    public Path getGameDir() {
        return Path.of(System.getProperty("fabric.gameDir", "")).toAbsolutePath().normalize();
    }

    @Override
    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    @Override
    public boolean isModLoaded(String id) {
        return mods.contains(id);
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return Boolean.getBoolean("fabric.development");
    }

    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject json : modJsons) {
            JsonObject declared = json.getAsJsonObject("entrypoints");
            if (declared == null || !declared.has(key)) continue;
            for (JsonElement entry : declared.getAsJsonArray(key)) {
                String className = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                try {
                    // Each call builds new instances here, where Fabric creates each entrypoint
                    // once and returns that same object later; Fabric's default adapter also
                    // accepts Class::field or Class::method values, which here reach Class.forName
                    // whole and end in IllegalStateException.
                    entrypoints.add(type.cast(Class.forName(className).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException | ClassCastException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + className + " for " + key, e);
                }
            }
        }
        return entrypoints;
    }
}
