/*
 * Checks what the mod does in a running client, driven through StandInClient. It covers
 * registrations made at start, ghosts and sounds for appearing and disappearing entities, the
 * remove_all_ghosts command, reloads, saving on quit, and data generation. Results are read from
 * transcript lines tagged [frame], [sound], [feedback] and [datagen].
 */
package ru.norlavan.disappeared;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.server.packs.PackType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.norlavan.disappeared.StandInClient.MOD_DIR;
import static ru.norlavan.disappeared.StandInClient.addSound;
import static ru.norlavan.disappeared.StandInClient.read;
import static ru.norlavan.disappeared.StandInClient.run;
import static ru.norlavan.disappeared.StandInClient.runUntil;
import static ru.norlavan.disappeared.StandInClient.write;

/**
 * The game-side jobs, driven through the stand-in client that loaded the mod from fabric.mod.json.
 */
class GameJobsTest {
    private static final Path CONFIG_FILE = MOD_DIR.resolve("configuration.properties");

    @BeforeEach
    void reset() {
        StandInClient.reset();
    }

    @Test
    void startRegistersKeysCommandsAndReloadListenerAndWritesDefaultConfig() {
        // The mod's key mappings, spawn_ghost among them, are registered at start.
        assertTrue(KeyMappingHelper.registeredMappings().stream().map(KeyMapping::getName).toList().containsAll(List.of(
                "disappeared.keys.disappeared", "disappeared.keys.toggle_animation", "disappeared.keys.toggle_sound",
                "disappeared.keys.toggle_mod", "spawn_ghost")));
        assertTrue(ResourceLoader.get(PackType.CLIENT_RESOURCES).listeners().containsKey(Constants.RELOAD_LISTENER));
        // Suggestions for the root command list both subcommands in this order.
        assertTrue(run("suggest disappeared ").contains("add_sound_tab remove_all_ghosts"));
        String config = read(CONFIG_FILE);
        assertTrue(config.startsWith("# Client configuration for Disappeared mod \n# F3+T to reload in-game\n\n"));
        // Start writes the default config, with the mod enabled, max_ghosts at -1 and appearance
        // sounds off.
        assertTrue(config.contains("enable_mod=true\n") && config.contains("max_ghosts=-1\n") && config.contains("appearance_sounds=false\n"));
    }

    @Test
    void disappearingPlayerLeavesGhostAndPlaysSoundAtItsPosition() {
        addSound("tone.ogg", "gone.ogg");
        String out = runUntil("[sound]", "reload", "spawn player Bob 10 64 0", "remove Bob killed", "frame");
        assertTrue(out.contains("[frame] entity \"Bob\" at (10.0, 64.0, 0.0)"), out);
        // The sound plays at the removed player's position. The pattern expects 22050 Hz mono
        // audio with at least one sample.
        assertTrue(out.matches("(?s).*\\[sound] disappeared:disappearing_sound_event at \\(10\\.0, 64\\.0, 0\\.0\\) volume 0\\.\\d+ "
                + "format 22050 Hz 1 ch samples [1-9]\\d*.*"), out);
    }

    @Test
    void appearingMusicMobGetsReversedGhostWithSpinningNoteBlockAndAppearanceSound() throws Exception {
        // A constant 8000 Hz mono WAV of 21 * 8000 frames, which is 21 seconds, in a folder marked
        // for appearance.
        AudioFixtures.writeWav(StandInClient.SOUNDS_DIR.resolve("hello/long-tune.wav"), 8000, 1, 21 * 8000, i -> 4000);
        write(StandInClient.SOUNDS_DIR.resolve("hello/category.json"), "{\"use_for_appearance\": true}");
        // Appearance sounds are switched on in the file only, so the reload below is what applies
        // it.
        write(CONFIG_FILE, read(CONFIG_FILE).replace("appearance_sounds=false", "appearance_sounds=true"));
        String out = runUntil("[sound]", "reload", "spawn mob Zed 3 64 4", "frame");
        assertTrue(out.contains("[frame] entity \"Zed\" at (3.0, 64.0, 4.0)"), out);
        // Besides the entity, the frame draws 24 vertices of solid_moving_block geometry.
        assertTrue(out.contains("[frame] geometry RenderType[solid_moving_block] 24 vertices"), out);
        assertTrue(out.contains("[sound] disappeared:disappearing_sound_event at (3.0, 64.0, 4.0)"), out);
    }

    @Test
    void ghostIsDrawnUntilItsTimeRunsOutAndLevelChangeDropsIt() {
        assertTrue(run("spawn player Bob 10 64 0", "remove Bob killed", "frame").contains("[frame] entity \"Bob\""));
        // After ten ticks the ghost has run out and is no longer drawn.
        assertTrue(run("tick 10", "frame").contains("[frame] nothing submitted"));
        // Changing level before the frame drops the ghost left in the old level.
        assertTrue(run("spawn player Ann 5 64 0", "remove Ann discarded", "level nether", "frame").contains("[frame] nothing submitted"));
    }

    @Test
    void removeAllGhostsClearsGhostsAndReports() {
        run("spawn player Bob 10 64 0", "remove Bob killed");
        String out = run("command disappeared remove_all_ghosts", "frame");
        assertTrue(out.contains("[feedback] Removed all ghosts"), out);
        // The command clears ghosts at once, so the very next frame is empty.
        assertTrue(out.contains("[frame] nothing submitted"), out);
    }

    @Test
    void reloadReadsConfigFileAndSoundsAgain() {
        // Editing the file changes nothing until reload re-reads it, together with the sound
        // folders.
        write(CONFIG_FILE, read(CONFIG_FILE).replace("show_ghosts=true", "show_ghosts=false"));
        addSound("tone.ogg", "added-later.ogg");
        run("reload");
        assertFalse(Constants.CONFIG.SHOW_GHOSTS.getValue());
        assertTrue(read(MOD_DIR.resolve("cache/sounds.json")).contains("added-later.ogg"));
        // show_ghosts=false, read from the file, stops the ghost from being drawn.
        assertTrue(run("spawn player Bob 10 64 0", "remove Bob killed", "frame").contains("[frame] nothing submitted"));
    }

    @Test
    void clientStoppingSavesKeyToggles() {
        run("bind disappeared.keys.toggle_animation G", "key G");
        // The bound key toggles show_ghosts in memory only. The file changes only when quit runs
        // the client-stopping save.
        assertTrue(read(CONFIG_FILE).contains("show_ghosts=true"));
        run("quit");
        assertTrue(read(CONFIG_FILE).contains("show_ghosts=false"));
    }

    @Test
    void dataGenerationEntrypointCreatesOnePack() {
        FabricDataGenerator generator = new FabricDataGenerator();
        FabricLoader.getInstance().getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)
                .forEach(entrypoint -> entrypoint.onInitializeDataGenerator(generator));
        // Running every datagen entrypoint against one generator produces exactly one pack.
        assertEquals("[datagen] 1 pack(s) generated", StandInClient.capture(generator::run).strip());
    }
}
