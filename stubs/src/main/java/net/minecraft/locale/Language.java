// Stand-in for Minecraft's Language: the en_us translations of every lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public class Language {
    private static Language instance;
    private final Map<String, String> translations = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            Minecraft.getInstance().getResourceManager().listResources("lang", id -> id.getPath().endsWith("/en_us.json"))
                    .forEach((id, resource) -> instance.load(id, resource));
        }
        return instance;
    }

    /** Drops the loaded table, so the next lookup reads the resources again (a resource reload). */
    public static synchronized void reload() {
        instance = null;
    }

    private void load(Identifier id, net.minecraft.server.packs.resources.Resource resource) {
        try (Reader reader = resource.openAsReader()) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            json.entrySet().forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
        } catch (Exception e) {
            // Throws on a bad file, where the game logs the error and skips that file.
            throw new IllegalStateException("Bad language file " + id, e);
        }
    }

    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }
}
