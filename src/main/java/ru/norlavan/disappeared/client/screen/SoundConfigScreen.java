/*
 * Lists playable sounds with an enable checkbox and a play button per row, gathered from audio
 * files in the given folder and from audio resources in the disappeared namespace. The enabled
 * names live in FileHelper.ENABLED_SOUNDS: the constructor reloads them from active_sounds.txt,
 * and each checkbox toggle edits the set and rewrites the file. The constructor also starts a
 * daemon thread watching the config sounds directory. On each event the thread asks the client
 * thread to rebuild this screen, and it is interrupted when the screen is removed. Save only
 * navigates to MainDisapScreen, since changes were already written.
 */
package ru.norlavan.disappeared.client.screen;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10799;
import net.minecraft.class_151;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3300;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4265;
import net.minecraft.class_4286;
import net.minecraft.class_437;
import net.minecraft.class_6379;
import net.minecraft.class_7919;

import org.jetbrains.annotations.Nullable;

import ru.norlavan.disappeared.DisappearedMod;
import ru.norlavan.disappeared.client.sound.DisappearedSoundManager;
import ru.norlavan.disappeared.config.ConfigManager;
import ru.norlavan.disappeared.config.FileHelper;

@Environment(EnvType.CLIENT)
public class SoundConfigScreen extends class_437 {

	private SoundListWidget list;

	/**
	 * Used only for listing files; playback and the folder button use DisappearedMod.SOUNDS_PATH
	 * instead.
	 */
	private final Path folder;

	public SoundConfigScreen(Path folder) {
		super(class_2561.method_43470("Sound Configuration"));

		this.folder = folder;

		DisappearedMod.resourceManager = class_310.method_1551().method_1478();
		FileHelper.ENABLED_SOUNDS = FileHelper.loadSetFromFile(FabricLoader.getInstance().getConfigDir().resolve("disappeared").resolve("active_sounds.txt"));

		// The watcher is started here rather than in method_25426, so the rebuilds it triggers do
		// not spawn further threads.
		startWatching();
	}

	@Override
	protected void method_25426() {
		// A fresh list is made on every init, with rows 25 px high starting at y = 32 and 64 px of
		// height held back for the title and bottom buttons.
		this.list = new SoundListWidget(this.field_22787, this.field_22789, this.field_22790 - 64, 32, 25);
		// Registered for input only; method_25394 draws the list itself after the superclass has
		// drawn.
		this.method_25429(this.list);

		// Loading files from config
		try (Stream<Path> stream = Files.list(this.folder)) {
			stream
				.filter(file -> Files.isRegularFile(file))
				.filter(entryPath -> {
					String fileName = entryPath.getFileName().toString();
					int lastDotIndex = fileName.lastIndexOf('.');
					if (lastDotIndex != -1) {
						// The extension keeps its dot and case, so "Rain.ogg" gives ".ogg" and
						// matches only if AUDIO_EXTENSIONS holds exactly that string; names
						// without a dot are skipped.
						String extension = fileName.substring(lastDotIndex);
						return DisappearedMod.AUDIO_EXTENSIONS.contains(extension);
					}
					return false;
				}).forEach(entryPath -> {

					String name = entryPath.getFileName().toString();

					this.list.method_25321(new SoundEntry(name));
				});
		} catch (IOException e) {
			// A missing or unreadable folder is only logged, and the resource sounds below are
			// still listed.
			e.printStackTrace();
		}

		// Loading files from resourcepack
		String path = "sounds";
		class_3300 resourceManager = class_310.method_1551().method_1478();

			resourceManager.method_41265(path, identifier ->
					identifier.method_12836().equals("disappeared") && DisappearedMod.AUDIO_EXTENSIONS.stream().anyMatch(ext -> identifier.method_12832().endsWith(ext))
			).forEach((identifier, resource) -> {
				String fileName = identifier.method_12832();
				// Only the last path segment is kept, e.g. sounds/ambient/wind.ogg becomes
				// wind.ogg. Nothing removes duplicates, so a name found both here and in the
				// folder gets two rows tied to one set entry.
				String shortName = fileName.substring(fileName.lastIndexOf('/') + 1);

				SoundEntry entry = new SoundEntry(shortName);
				this.list.method_25321(entry);
			});

		this.method_37063(new class_4185(this.field_22789 / 2 + 105, this.field_22790 - 26, 20, 20, class_2561.method_30163("📂"), button -> {
			// Opens the sounds directory only if it exists; otherwise the click does nothing.
			if(DisappearedMod.SOUNDS_PATH.toFile().exists()) {
				class_156.method_668().method_60932(DisappearedMod.SOUNDS_PATH);
			}
		}, (supplier) -> {return supplier.get();}) {
			@Override
			protected void method_48579(class_332 context, int mouseX, int mouseY, float deltaTicks) {
				super.method_48579(context, mouseX, mouseY, deltaTicks);
				if(this.method_49606()) {
					context.method_25290(class_10799.field_56883, class_2960.method_60655("disappeared", "textures/gui/folder-open-icon.png"), this.method_46426() + 2, this.method_46427() + 2, 0, 0, 17, 17, 17, 17);
				} else {
					context.method_25290(class_10799.field_56883, class_2960.method_60655("disappeared", "textures/gui/folder-icon.png"), this.method_46426() + 2, this.method_46427() + 2, 0, 0, 16, 16, 16, 16);
				}
			}
		});

		this.method_37063(class_4185.method_46430(class_2561.method_43470("Save"), (button) -> {
            assert this.field_22787 != null;
            // Nothing is written here, because each toggle was saved as it happened.
            this.field_22787.method_1507(new MainDisapScreen());
		}).method_46434(this.field_22789 / 2 - 100, this.field_22790 - 26, 200, 20).method_46431());
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		this.list.method_25394(context, mouseX, mouseY, delta);
		context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 12, 0xFFFFFFFF);
	}


	@Environment(EnvType.CLIENT)
	class SoundListWidget extends class_4265<SoundEntry> {
		public SoundListWidget(class_310 client, int width, int height, int top, int itemHeight) {
			super(client, width, height, top, itemHeight);
		}

		@Override
		public int method_25321(SoundEntry entry) {
			super.method_25321(entry);
			return 0;
		}

		@Override
		public int method_25322() {
			// Fixes the row width at 200 px whatever the screen width.
			return 200;
		}

		@Nullable
		public class_364 method_25399() {
			return super.method_25336();
		}
	}

	@Environment(EnvType.CLIENT)
	class SoundEntry extends class_4265.class_4266<SoundEntry> {
		private final class_4286 checkbox;
		private final class_4185 playButton;

		@Override
		public boolean method_25402(double mouseX, double mouseY, int button) {
			// The play button is tried first, so where both widgets lie under the cursor the click
			// plays the sound and leaves the checkbox unchanged.
			if (this.playButton.method_25402(mouseX, mouseY, button)) {
				return true;
			}
			return this.checkbox.method_25402(mouseX, mouseY, button);
		}

		public SoundEntry(String name) {
            assert (class_310.method_1551()).field_1755 != null;
            // The checkbox is as wide as the current screen minus 250 px and starts checked when
            // its name is already in the enabled set.
            this.checkbox = class_4286.method_54787(class_2561.method_43470(name), SoundConfigScreen.this.field_22793)
				.method_54789(0, 0).method_61131(class_310.method_1551().field_1755.field_22789 - 250)
				.method_54794(FileHelper.ENABLED_SOUNDS.contains(name))
				.method_54791((checkbox, checked) -> {
					// A name is added only when checked and not already present, and removed when
					// unchecked. The whole set is rewritten to the file on each toggle.
					if(checked && !FileHelper.ENABLED_SOUNDS.contains(name)){
						FileHelper.ENABLED_SOUNDS.add(name);
					} else if (!checked) {
						FileHelper.ENABLED_SOUNDS.remove(name);
					}
					FileHelper.saveSetToFile(FabricLoader.getInstance().getConfigDir().resolve("disappeared").resolve("active_sounds.txt"), FileHelper.ENABLED_SOUNDS);
				}).method_54788();

			this.playButton = (class_4185.method_46430(class_2561.method_43470("▶"), (button) -> {
				// The file name is taken back from the checkbox label and resolved inside
				// SOUNDS_PATH.
				String path = DisappearedMod.SOUNDS_PATH.resolve(Objects.requireNonNull(this.checkbox.method_25369().method_54160())).toString();

				// Stop current playing sound
				DisappearedSoundManager.stopAllSounds();

				// Without a matching file, the sound is looked up as disappeared:sounds/<name> in
				// resources, and an invalid identifier is only logged. Either way it plays at the
				// player's position with the configured volume.
				if(!new File(path).exists()) {
					try {
						DisappearedSoundManager.playSound(class_2960.method_60655("disappeared", "sounds/" + this.checkbox.method_25369().method_54160()), class_310.method_1551().field_1724.method_19538(), ConfigManager.config.volume);
					} catch (class_151 identifierException) {
						identifierException.printStackTrace();
					}
				} else {
					DisappearedSoundManager.playSound(new File(path), class_310.method_1551().field_1724.method_19538(), ConfigManager.config.volume);
				}
			}).method_46436(class_7919.method_47407(class_2561.method_30163("play"))).method_46434(0, 0, 20, 20).method_46431());
		}

		@Override
		public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
			// Positions are set again on each render from the row x and y that the list passes in.
			// The play button sits at x, and the checkbox sits 24 px to its right and 1 px lower.
			this.playButton.method_46421(x);
			this.playButton.method_46419(y);
			this.checkbox.method_46421(x + 24);
			this.checkbox.method_46419(y + 1);

			this.playButton.method_25394(context, mouseX, mouseY, tickDelta);
			this.checkbox.method_25394(context, mouseX, mouseY, tickDelta);
			context.method_27535(SoundConfigScreen.this.field_22793, checkbox.method_25369(), this.checkbox.method_46426() + 24, this.checkbox.method_46427() + 6, 0xFFFFFF);
		}

		public List<? extends class_364> method_25396() {return List.of(this.checkbox, this.playButton);}

		@Override
		public List<? extends class_6379> method_37025() {return List.of(this.checkbox, this.playButton);}

	}

	@Override
	public void method_25419() {
		super.method_25419();
	}

	// The watcher of this screen ends when the screen is closed or replaced.
	@Override
	public void method_25432() {
		super.method_25432();
		stopWatching();
	}

	private Thread watchThread;

	// Directory watcher starter
	public void startWatching() {
		watchThread = new Thread(() -> {
			try {
				try (WatchService service = FileSystems.getDefault().newWatchService()) {
					// Only modify and delete events on the config sounds directory are requested.
					FabricLoader.getInstance().getConfigDir().resolve("disappeared").resolve("sounds").register(service, StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE);

					WatchKey key;
					// Because take blocks, the screen check is reached only after an event. An
					// interrupt from stopWatching ends a blocked wait instead, and its
					// InterruptedException is caught and printed below.
					while (class_310.method_1551().field_1755 instanceof SoundConfigScreen) {
						key = service.take();
						List<WatchEvent<?>> events = key.pollEvents();
						// This size test holds for any list, so every wakeup schedules a rebuild.
						if (events.size() >= 0) {
							// Widgets are rebuilt on the client thread, not on this watcher thread.
							class_310.method_1551().execute(this::method_41843);
						}
						// reset returns false once the directory can no longer be watched, which
						// ends the thread.
						if(!key.reset()) {
							break;
						}

						// React to changes of the extensions hint file
						if(events.stream().anyMatch(watchEvent -> watchEvent.context().toString().contains(".WAV_.MP3_.OGG_only"))) {
							FileHelper.createClues();
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});

		// As a daemon, the thread does not keep the JVM alive at exit.
		watchThread.setDaemon(true);
		watchThread.start();
	}

	// Directory watcher stopper
	public void stopWatching() {
		// Interrupting the blocked take makes it throw, which closes the WatchService through
		// try-with-resources and ends the thread.
		watchThread.interrupt();
	}

}
