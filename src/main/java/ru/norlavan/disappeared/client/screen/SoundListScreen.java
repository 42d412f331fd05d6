/*
 * Lists sound files from the mod's resources and from a folder on disk in a SoundListWidget, each
 * file under a DirectoryEntry header, with check states taken from FileHelper.SOUND_ENTRIES. The
 * constructor starts one background watcher per screen instance, while method_25426 builds a new
 * list on every layout run. When the folder changes, the watcher asks the client thread to rerun
 * that layout, and the reload button does the same. Both the Save button and closing write the
 * list to FileHelper.SOUND_CACHE_FILE, and the watcher is interrupted once the screen is removed.
 */
package ru.norlavan.disappeared.client.screen;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.class_10799;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3298;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;
import net.minecraft.class_9848;

import org.jetbrains.annotations.NotNull;

import ru.norlavan.disappeared.Disappeared;
import ru.norlavan.disappeared.client.screen.widget.SoundListWidget;
import ru.norlavan.disappeared.client.screen.widget.SoundListWidget.DirectoryEntry;
import ru.norlavan.disappeared.client.screen.widget.SoundListWidget.SoundFileEntry;
import ru.norlavan.disappeared.files.FileHelper;

public class SoundListScreen extends class_437 {
    private final File rootFileDir; // Папка со звуками на диске
    private final class_2960 resourceDir; // Путь в jar/assets
    private SoundListWidget list;

    public SoundListScreen(class_2561 title, File rootFileDir, class_2960 resourceDir) {
        super(title);
        this.rootFileDir = rootFileDir;
        this.resourceDir = resourceDir;
        // Runs from the constructor and not from method_25426, so rebuilding the widgets does not
        // start a second watcher.
        startWatching();
    }

    @Override
    protected void method_25426() {
        // A new list is made on each layout run, so a rescan never appends to old rows; it is
        // registered through method_25429 rather than method_37063, and method_25394 draws it
        // directly.
        this.list = new SoundListWidget(this.field_22787, this.field_22789, this.field_22790 - 70, 40, 24);
        this.method_25429(this.list);

        if (!rootFileDir.exists()) rootFileDir.mkdirs();

        if (resourceDir != null) {
            // The built-in header is added whenever resourceDir is set, even when no matching
            // resource is found.
            var modResDir = new DirectoryEntry("Built-in: " + resourceDir.method_12836(), list);
            list.method_25321(modResDir);
            scanResources(modResDir);
        }

        var localDir = new DirectoryEntry("Folder: " + rootFileDir.getName(), list);
        // The folder header is added only when hasNonDirectoryFiles finds files, yet the scan
        // below runs either way, so subfolder headers and their files can appear without it.
        if (FileHelper.hasNonDirectoryFiles(rootFileDir.toPath()))
            list.method_25321(localDir);
        scanPhysicalFiles(rootFileDir, localDir);

        this.method_37063(new class_4185(this.field_22789 / 2 + 100, this.field_22790 - 24, 20, 20, class_2561.method_30163("📂"),
                button -> class_156.method_668().method_672(rootFileDir), textSupplier -> textSupplier.get()) {
            @Override
            protected void method_48579(class_332 context, int mouseX, int mouseY, float deltaTicks) {
                super.method_48579(context, mouseX, mouseY, deltaTicks);
                // While method_49606 is true, the open-folder icon is drawn at 17 by 17 instead of
                // the 16 by 16 closed one; both are offset 2 pixels into the button.
                if (this.method_49606()) {
                    context.method_25290(class_10799.field_56883, class_2960.method_60655("disappeared",
                            "textures/gui/folder-open-icon.png"), this.method_46426() + 2, this.method_46427() + 2, 0.0F, 0.0F, 17, 17, 17, 17);
                } else {
                    context.method_25290(class_10799.field_56883, class_2960.method_60655("disappeared",
                            "textures/gui/folder-icon.png"), this.method_46426() + 2, this.method_46427() + 2, 0.0F, 0.0F, 16, 16, 16, 16);
                }
            }
        });
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Save"), button -> {
            assert this.field_22787 != null;
            // Switching to MainDisapScreen removes this screen and so interrupts its watcher, and
            // the list is saved afterwards.
            this.field_22787.method_1507(new MainDisapScreen());
            FileHelper.saveSoundList(FileHelper.SOUND_CACHE_FILE.toString());
        }).method_46434(this.field_22789 / 2 - 115, this.field_22790 - 24, 210, 20).method_46431());
        class_4185 reloadButton = new class_4185(this.field_22789 / 2, 10, 20, 20, class_2561.method_43470("⟲").method_27692(class_124.field_1067), button -> this.method_41843(), Supplier::get) {
            @Override
            protected void method_48579(class_332 context, int mouseX, int mouseY, float deltaTicks) {
                int color = class_9848.method_71346(this.field_22765, this.field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
                class_327 textRenderer = class_310.method_1551().field_1772;
                float textScale = 1.2f;

                var matrices = context.method_51448();
                matrices.pushMatrix();

                // Moves the origin to the button centre and scales by 1.2, then shifts back by
                // half the text width and 4 units so the glyph is centred; a text 8 wide gives
                // xOff -4, which is -4.8 pixels on screen.
                matrices.translate((this.method_46426() + this.field_22758 / 2.0f), (this.method_46427() + this.field_22759 / 2.0f));
                matrices.scale(textScale, textScale);

                float xOff = -(textRenderer.method_27525(this.method_25369()) / 2.0f);
                float yOff = -4.0f;
                matrices.translate(xOff, yOff);

                context.method_51439(textRenderer, this.method_25369(), 0, 0, color, false);

                matrices.popMatrix();
            }
        };
        reloadButton.method_47400(class_7919.method_47407(class_2561.method_30163("Reload")));
        this.method_37063(reloadButton);
    }

    // Сканирование ресурсов мода
    private void scanResources(DirectoryEntry parent) {
        assert field_22787 != null;
        var manager = field_22787.method_1478();

        // Collects each resource under resourceDir's path whose id shares its namespace; for an id
        // such as disappeared:sounds/x.ogg the row shows x.ogg, and the full id string is the key
        // into SOUND_ENTRIES.
        Map<class_2960, class_3298> resources = manager.method_41265(
                resourceDir.method_12832(),
                id -> id.method_12836().equals(resourceDir.method_12836())
        );

        resources.forEach((id, res) -> {
            for (String ext : Disappeared.EXTENSIONS)
                if (id.method_12832().endsWith(ext)) {
                    var entry = new SoundFileEntry(id.method_12832().substring(id.method_12832().lastIndexOf('/') + 1), id.toString());
                    entry.setChecked(FileHelper.SOUND_ENTRIES.get(id.toString()).isActive());
                    parent.addChild(entry);
                    list.method_25321(entry);
                    parent.upd();
                }
        });
    }

    private void scanPhysicalFiles(File dir, DirectoryEntry parent) {
        // listFiles returns null when dir is not a directory or cannot be read, and in that case
        // nothing is added.
        File[] files = dir.listFiles();
        if (files == null) return;

        for (File file : files) {
            // A directory that hasNonDirectoryFiles rejects falls to the else branch, so its
            // contents are not scanned.
            if (file.isDirectory() && FileHelper.hasNonDirectoryFiles(file.toPath())) {
                var subCat = new DirectoryEntry(file.getName(), list);
                list.method_25321(subCat);
                scanPhysicalFiles(file, subCat);
            } else {
                for (String ext : Disappeared.EXTENSIONS)
                    if (file.getName().endsWith(ext) && Files.exists(file.toPath()) && FileHelper.SOUND_ENTRIES.containsKey(file.getAbsolutePath())) {
                        var entry = new SoundFileEntry(file.getName(), file.getAbsolutePath());
                        entry.setChecked(FileHelper.SOUND_ENTRIES.get(file.getAbsolutePath()).isActive());

                        parent.addChild(entry);
                        list.method_25321(entry);
                        parent.upd();
                    }
            }
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The list is drawn first, then the title at y 15, and then super draws the buttons on
        // top.
        if (this.list != null)
            this.list.method_25394(context, mouseX, mouseY, delta);

        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    public void startWatching() {
        watchThread = new Thread(() -> {
            try (WatchService watcher = FileSystems.getDefault().newWatchService()) {
                SimpleFileVisitor<Path> fileVisitor = new SimpleFileVisitor<>() {
                    @Override
                    public @NotNull FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                        // Registers each directory under rootFileDir that exists when the walk
                        // runs for create, delete and modify events.
                        dir.register(watcher, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);
                        return FileVisitResult.CONTINUE;
                    }
                };
                // The layout method creates the folder too, but it may run after this walk.
                rootFileDir.mkdirs();
                Files.walkFileTree(Paths.get(rootFileDir.getPath()), fileVisitor);
                // The loop continues only while the client's current screen is a SoundListScreen;
                // take blocks until an event arrives, so this check runs after each batch.
                while (class_310.method_1551().field_1755 instanceof SoundListScreen) {
                    WatchKey key = watcher.take();
                    List<WatchEvent<?>> events = key.pollEvents();

                    // Widgets are rebuilt on the client thread, not on this watcher thread.
                    class_310.method_1551().execute(this::method_41843);

                    // If the key of the changed directory can no longer be reset, for instance
                    // after that directory is deleted, the whole loop ends and not only that
                    // directory's watch.
                    if (!key.reset()) break;
                    // Any event whose file name contains this marker runs FileHelper.createClues
                    // on this watcher thread.
                    if (events.stream().anyMatch(watchEvent -> watchEvent.context().toString().contains(".WAV_.MP3_.OGG_only")))
                        FileHelper.createClues();
                }
            } catch (InterruptedException e) {
                // Interrupted once the screen is removed: the watcher ends.
            } catch (IOException e) {
                // An IOException from registering or walking the tree ends the watcher thread with
                // this exception.
                throw new RuntimeException(e);
            }
        });
        // As a daemon, a watcher blocked in take does not keep the process running.
        watchThread.setDaemon(true);
        watchThread.start();
    }

    private Thread watchThread;

    // The watcher of this screen ends when the screen is closed or replaced.
    @Override
    public void method_25432() {
        super.method_25432();
        // Interrupting wakes watcher.take with an InterruptedException, which leaves the try block
        // and closes the WatchService.
        watchThread.interrupt();
    }

    // автосохранение звуков в файл
    @Override
    public void method_25419() {
        // Writes the same file as the Save button, before super.method_25419 runs.
        FileHelper.saveSoundList(FileHelper.SOUND_CACHE_FILE.toString());
        super.method_25419();
    }
}
