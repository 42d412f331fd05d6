/*
 * Helpers behind the client commands. One creates a sound tab folder under the mod's config
 * directory, with a category file and a bundled example sound. The other reads a texture's pixel
 * size for icon suggestions. Results and errors travel back through callbacks, return codes and
 * null rather than thrown exceptions.
 */
package ru.norlavan.disappeared;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;

import org.jetbrains.annotations.Nullable;

public class DisappearedCommands {
    /**
     * Creates sounds/<name> containing category.json and a copy of the bundled example sound.
     * createDirectory fails if the folder already exists; Cache.load creates the sounds folder.
     * Returns 1 on success and 0 on IOException.
     */
    public static int addSoundsTab(String name, String input, boolean forAppearance, BiConsumer<Supplier<Component>, Boolean> sendSuccess, Consumer<Component> sendFailure) {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // The given name is resolved directly as a folder under <mod dir>/sounds.
        Path tabFolder = Constants.MOD_DIR_PATH.resolve("sounds").resolve(name);
        try {
            Files.createDirectory(tabFolder);

            try (FileWriter writer = new FileWriter(tabFolder.resolve("category.json").toFile())) {
                gson.toJson(new HashMap<>() {{
                    put("name", name);
                    put("icon", input);
                    put("use_for_appearance", forAppearance);
                }}, writer);
                // Requesting appearance use also switches PLAY_APPEARANCE_SOUNDS on and saves the
                // config at once. appear checks that flag before playing any appearance sound.
                if (forAppearance) {
                    Constants.CONFIG.PLAY_APPEARANCE_SOUNDS.setValue(true);
                    Constants.CONFIG.save();
                }
            }

            // The example sound is read from the mod's own resources. If this step fails, the
            // folder and category file already exist and stay in place, so a retry with the same
            // name reports that it already exists.
            try (InputStream inputStream = Minecraft.getInstance().getResourceManager().open(Identifier.fromNamespaceAndPath("disappeared", "example/discord-joining.ogg"))) {
                Files.copy(inputStream, tabFolder.resolve("discord-joining.ogg"), StandardCopyOption.REPLACE_EXISTING);
            }

            sendSuccess.accept(
                    () -> Component.literal("Tab \"%s\" successfully created!"
                                    .formatted(name)),
                    false
            );
            return 1;
        } catch (IOException e) {
            // createDirectory throws FileAlreadyExistsException when the folder exists, and it is
            // matched here by class name. Any other IOException is reported by its fully qualified
            // class name.
            String message = e.getClass().toString().contains("AlreadyExists") ? "Category \"sounds/%s\" already exists!"
                    .formatted(name) : e.getClass().getName();
            sendFailure.accept(
                    Component.literal("Exception during \"%s\" tab creation: %s"
                            .formatted(name, message))
            );
            Constants.LOG.error(e.getLocalizedMessage());
            return 0;
        }
    }

    @Nullable
    public static int[] getNativeImageResolution(Identifier id) {
        // Returns {width, height}, or null when the resource is absent or cannot be decoded. The
        // command suggestions treat null as a texture to skip.
        Optional<Resource> resourceOpt = Minecraft.getInstance().getResourceManager().getResource(id);
        if (resourceOpt.isPresent()) {
            try (InputStream stream = resourceOpt.get().open()) {
                NativeImage nativeImage = NativeImage.read(stream);
                int width = nativeImage.getWidth();
                int height = nativeImage.getHeight();
                // NativeImage holds native memory, so it is closed as soon as its size has been
                // read.
                nativeImage.close();
                return new int[]{width, height};
            } catch (Exception e) {
                Constants.LOG.error(e.getLocalizedMessage());
                return null;
            }
        } else {
            return null;
        }
    }
}
