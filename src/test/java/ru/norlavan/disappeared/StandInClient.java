package ru.norlavan.disappeared;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import ru.norlavan.disappeared.animation.GhostEffect;
import ru.norlavan.disappeared.config.model.VConfigEntry;

/**
 * The stand-in client with the mod, started once per test JVM (entrypoints run once), driven by the
 * client's own actions. reset() gives each test a fresh level, default settings and only the bundled sound.
 */
public final class StandInClient {
    public static final Path MOD_DIR = Path.of(System.getProperty("fabric.gameDir")).resolve("config").resolve("disappeared");
    public static final Path SOUNDS_DIR = MOD_DIR.resolve("sounds");
    private static Main main;

    private StandInClient() {
    }

    public static synchronized String start() {
        if (main != null) return "";
        delete(MOD_DIR);
        main = new Main();
        return capture(() -> main.start());
    }

    /**
     * Closes any screen, restores the default settings, removes the sounds folder and the sounds cache as on a
     * fresh install, then reloads resources (which creates the folder again) and joins a fresh level.
     */
    public static String reset() {
        start();
        run("wait 100"); // sounds the last test left decoding play before this one starts
        Minecraft.getInstance().setSingleplayerServer(null);
        GhostEffect.clearAll();
        CommonClass.DISTANCES.clear();
        try {
            for (Field field : Constants.CONFIG.getClass().getFields()) {
                if (field.get(Constants.CONFIG) instanceof VConfigEntry<?> entry) restore(entry);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        Constants.CONFIG.save();
        delete(SOUNDS_DIR);
        delete(MOD_DIR.resolve("cache"));
        return capture(() -> Minecraft.getInstance().gui.setScreen(null)) + run("reload", "join");
    }

    private static <T extends Comparable<T>> void restore(VConfigEntry<T> entry) {
        entry.setValue(entry.getDefaultValue());
    }

    /** Runs the actions and returns what the client printed. */
    public static String run(String... actions) {
        return capture(() -> {
            for (String action : actions) main.perform(action);
        });
    }

    /** Lets time pass until the client prints the text (sounds are decoded in the background). */
    public static String runUntil(String expected, String... actions) {
        StringBuilder out = new StringBuilder(run(actions));
        for (int i = 0; i < 40 && !out.toString().contains(expected); i++) out.append(run("wait 50"));
        return out.toString();
    }

    public static String capture(Runnable body) {
        PrintStream console = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            body.run();
        } finally {
            System.setOut(console);
        }
        String out = buffer.toString(StandardCharsets.UTF_8);
        console.print(out);
        return out;
    }

    /** Copies a test audio file into the sounds folder (or a subfolder of it) under a new name. */
    public static Path addSound(String fixture, String relativeTarget) {
        try (InputStream in = StandInClient.class.getResourceAsStream("/audio/" + fixture)) {
            Path target = SOUNDS_DIR.resolve(relativeTarget);
            Files.createDirectories(target.getParent());
            Files.copy(in, target);
            return target;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void write(Path file, String text) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void delete(Path dir) {
        if (!Files.exists(dir)) return;
        try (Stream<Path> walk = Files.walk(dir)) {
            walk.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
