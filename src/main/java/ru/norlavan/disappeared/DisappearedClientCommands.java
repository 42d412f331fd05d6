/*
 * Registers the client-side /disappeared command tree with two branches. add_sound_tab takes a
 * name, an icon identifier and an optional appearance flag. It passes them, with feedback
 * callbacks, to DisappearedCommands.addSoundsTab, which creates the sound folder on disk. Its icon
 * argument suggests small PNG textures found in the loaded resources. remove_all_ghosts clears
 * every ghost and stops all audio, and reports any failure through the command source.
 */
package ru.norlavan.disappeared;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Map;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import ru.norlavan.disappeared.animation.GhostEffect;
import ru.norlavan.disappeared.sound.service.AudioPlayerController;

import static net.fabricmc.fabric.api.client.command.v2.ClientCommands.argument;
import static net.fabricmc.fabric.api.client.command.v2.ClientCommands.literal;

@SuppressWarnings({"UnstableApiUsage", "unchecked"})
public class DisappearedClientCommands {
    // Receives the dispatcher from the client command registration callback. Each command result
    // is 1 on success and 0 on failure.
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // Builds /disappeared add_sound_tab <name> <icon> [use for appearance] and /disappeared
        // remove_all_ghosts. Both string arguments use string(), which accepts one word or a
        // quoted phrase. Without the boolean, the tab is created with forAppearance false. The
        // success adapter ignores its Boolean and evaluates the supplier at once, while errors go
        // straight to sendError.
        dispatcher.register(
                literal("disappeared")
                        .then(
                                literal("add_sound_tab")
                                        .then(
                                                argument("name", StringArgumentType.string())
                                                        .then(
                                                                argument("icon", StringArgumentType.string())
                                                                        .suggests((context, builder) -> {
                                                                            // Suggestions are rebuilt on every request: each PNG
                                                                            // under textures in all loaded packs is opened and
                                                                            // decoded to read its size.
                                                                            ResourceManager resourceManager = Minecraft.getInstance().getResourceManager();
                                                                            Map<Identifier, Resource> textures = resourceManager.listResources("textures", path -> path.toString().endsWith(".png"));
                                                                            textures.keySet().forEach(identifier -> {
                                                                                // A null result means the texture could not be found
                                                                                // or decoded, so it is left out.
                                                                                int[] resolution = DisappearedCommands.getNativeImageResolution(identifier);
                                                                                if (resolution == null) return;
                                                                                int width = resolution[0];
                                                                                int height = resolution[1];
                                                                                // Only icons at most 20 by 20 pixels are offered: a
                                                                                // 16x16 texture passes, a 32x16 one does not.
                                                                                if (width > 20 || height > 20) return;
                                                                                // The identifier is wrapped in double quotes because
                                                                                // ':' and '/' are not allowed in an unquoted
                                                                                // Brigadier string. Quoting lets the suggestion
                                                                                // parse back through string().
                                                                                builder.suggest("\"%s\"".formatted(identifier));
                                                                            });
                                                                            // Every suggestion has already been added
                                                                            // synchronously, so the future completes
                                                                            // immediately.
                                                                            return builder.buildFuture();
                                                                        })
                                                                        .executes(
                                                                                context -> DisappearedCommands.addSoundsTab(
                                                                                        StringArgumentType.getString(context, "name"),
                                                                                        StringArgumentType.getString(context, "icon"),
                                                                                        false,
                                                                                        (text, bl) -> context.getSource().sendFeedback(text.get()),
                                                                                        context.getSource()::sendError
                                                                                )
                                                                        )
                                                                        .then(
                                                                argument("use for appearance", BoolArgumentType.bool())
                                                                        .executes(
                                                                                context -> DisappearedCommands.addSoundsTab(
                                                                                        StringArgumentType.getString(context, "name"),
                                                                                        StringArgumentType.getString(context, "icon"),
                                                                                        BoolArgumentType.getBool(context, "use for appearance"),
                                                                                        (text, bl) -> context.getSource().sendFeedback(text.get()),
                                                                                        context.getSource()::sendError
                                                                                )
                                                                        )
                                                                        )
                                                        )
                                        )
                        )
                        .then(
                                literal("remove_all_ghosts")
                                        .executes(context -> {
                                            // Clearing ghosts and stopping audio share one try, so
                                            // a failure in either returns 0 with an error message.
                                            // If clearAll throws, stopAll is never reached.
                                            try {
                                                GhostEffect.clearAll();
                                                AudioPlayerController.stopAll();
                                            } catch (Exception e) {
                                                context.getSource().sendError(Component.literal("Failed to remove ghosts: " + e.getLocalizedMessage()));
                                                return 0;
                                            }
                                            context.getSource().sendFeedback(Component.literal("Removed all ghosts"));
                                            return 1;
                                        })
                        )
        );
    }
}
