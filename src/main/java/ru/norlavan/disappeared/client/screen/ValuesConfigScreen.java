/*
 * Edits the sound settings held in ConfigManager.config: volume, radius, ghost duration and the
 * trim-silence threshold, plus a checkbox for trimming silence. Each init reloads the config, and
 * every parsable edit is written back at once through ConfigManager.save, so there is no separate
 * save step. The back button just opens MainDisapScreen. The panel is centred, widened from the
 * longest translated label and painted over an empty background.
 */
package ru.norlavan.disappeared.client.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;
import net.minecraft.class_7940;

import org.lwjgl.glfw.GLFW;

import ru.norlavan.disappeared.client.sound.DisappearedSoundManager;
import ru.norlavan.disappeared.config.ConfigManager;

@Environment(EnvType.CLIENT)
public class ValuesConfigScreen extends class_437 {

	/**
	 * Only used to size the panel, so repeated keys do not change the result.
	 */
	List<class_2561> textList = new ArrayList<>() {{
		add(class_2561.method_43471("text.disappeared.cfg_volume"));
		add(class_2561.method_43471("text.disappeared.cfg_radius"));
		add(class_2561.method_43471("text.disappeared.cfg_radius"));
		add(class_2561.method_43471("text.disappeared.cfg_fade.1"));
		add(class_2561.method_43471("text.disappeared.cfg_fade.2"));
		add(class_2561.method_43471("text.disappeared.cfg_trim_silence.1"));
		add(class_2561.method_43471("text.disappeared.cfg_trim_silence.2"));
	}};

	/**
	 * Measured in characters, not pixels, and only once at construction, so a later language
	 * change does not resize the panel; the list is never empty, so get succeeds.
	 */
	String longestField = textList.stream().max(Comparator.comparingInt(t -> t.getString().length())).get().getString();

	/**
	 * For a 30-character label, half is 30 - 15 - 5 = 10, making bgW 175 and pushing every field
	 * 10 px right. Labels under 10 characters make it negative and narrow the panel.
	 */
	int half = longestField.length()-(longestField.length()/2) - 5;
	int offset = longestField.length();

	private final int bgW = 165 + half;
	private final int bgH = 120;

	public ValuesConfigScreen() {
		super(class_2561.method_30163("Menu"));
	}

	@Override
	protected void method_25426() {

		// Reloading here makes the fields show the stored values each time the screen is built.
		ConfigManager.load();

		int x = (this.field_22789 - this.bgW) / 2;
		int y = (this.field_22790 - this.bgH) / 2;

		class_342 volumeTextField = new class_342(this.field_22793, x + 86 + half, y + 10, 67, 20, class_2561.method_30163(String.valueOf(ConfigManager.config.volume))){
			@Override
			public void method_25348(double mouseX, double mouseY) {
				super.method_25348(mouseX, mouseY);
				// Clicking the field plays a test sound offset by 5 on x and z from the player, at
				// the currently stored volume.
				playTestSound();
			}

			@Override
			public void method_25357(double mouseX, double mouseY) {
				super.method_25357(mouseX, mouseY);
			}

			@Override
			public boolean method_25404(int keyCode, int scanCode, int modifiers) {
				// The test sound plays on Enter, before the key is passed on
				// to the field.
				if(keyCode == GLFW.GLFW_KEY_ENTER) {
					playTestSound();
				}
				return super.method_25404(keyCode, scanCode, modifiers);
			}

			private void playTestSound() {
				class_2960 path = class_2960.method_60655("disappeared", "sounds/disappearing-scream-meme.ogg");
				DisappearedSoundManager.playSound(path, class_310.method_1551().field_1724.method_19538().method_1031(5, 0, 5),ConfigManager.config.volume);
			}
		};
		volumeTextField.method_1852(String.valueOf(ConfigManager.config.volume));
		// Every keystroke that leaves a parsable float saves at once. Typing 0.5 saves 0.0 after
		// "0", 0.0 after "0.", then 0.5; empty or unparsable text keeps the previous value.
		volumeTextField.method_1863(str -> {
			if(str.isEmpty()) return;

			try {
				ConfigManager.config.volume = Float.parseFloat(str);
				ConfigManager.save();
			} catch (Exception ignored) {}
		});

		class_342 radiusTextField = new class_342(this.field_22793, x + 86 + half, y + 35, 67, 20, class_2561.method_30163(String.valueOf(ConfigManager.config.distance)));
		radiusTextField.method_1852(String.valueOf(ConfigManager.config.distance));
		radiusTextField.method_1863(str -> {
			if(str.isEmpty()) return;

			try {
				ConfigManager.config.distance = Float.parseFloat(str);
				ConfigManager.save();
			} catch (Exception ignored) {}
		});

		class_342 ghostDurationTextField = new class_342(this.field_22793, x + 86 + half, y + 60, 67, 20, class_2561.method_30163(String.valueOf(ConfigManager.config.ghostDuration)));
		ghostDurationTextField.method_1852(String.valueOf(ConfigManager.config.ghostDuration));
		ghostDurationTextField.method_1863(str -> {
			if(str.isEmpty()) return;

			try {
				// Parsed as a long, so "1.5" is rejected and the old duration kept.
				ConfigManager.config.ghostDuration = Long.parseLong(str);
				ConfigManager.save();
			} catch (Exception ignored) {}
		});

		// This field is narrower and 20 px further right than the others, so it shares its row
		// with the checkbox at x + 86 + half.
		class_342 thresholdTextField = new class_342(this.field_22793, x + 106  + half, y + 85, 48, 16, class_2561.method_30163(String.valueOf(ConfigManager.config.threshold)));
		thresholdTextField.method_1852(String.valueOf(ConfigManager.config.threshold));
		thresholdTextField.method_1863(str -> {
			if(str.isEmpty()) return;

			try {
				ConfigManager.config.threshold = Float.parseFloat(str);
				ConfigManager.save();
			} catch (Exception ignored) {}
		});

		class_4286 trimSilenceCheckBox = (class_4286.method_54787(class_2561.method_43473(), this.field_22793))
				.method_54789(x + 86 + half, y + 85)
				.method_54794(ConfigManager.config.trimSilence)
				.method_54791((checkbox, checked) -> {
					// The threshold field's field_22763 flag follows the checkbox, alongside the
					// saved trimSilence value.
					thresholdTextField.field_22763 = checked;
					ConfigManager.config.trimSilence = checked;
					ConfigManager.save();
				})
				.method_54788();

		// Sets the flag's starting value, because the checkbox callback runs only when the box is
		// toggled.
		thresholdTextField.field_22763 = trimSilenceCheckBox.method_20372();


		this.method_37063(volumeTextField);
		this.method_37063(new class_7940(x + 23, y + 15, class_2561.method_43471("text.disappeared.cfg_volume"), this.field_22793));

		this.method_37063(radiusTextField);
		this.method_37063(new class_7940(x + 23, y + 35, class_2561.method_43471("text.disappeared.cfg_radius"), this.field_22793));

		this.method_37063(ghostDurationTextField);
		this.method_37063(new class_7940(x + 23, y + 60, class_2561.method_43471("text.disappeared.cfg_fade"), this.field_22793));

		this.method_37063(trimSilenceCheckBox);

		this.method_37063(thresholdTextField);
		this.method_37063(new class_7940(x + 23, y + 85, class_2561.method_43471("text.disappeared.cfg_trim_silence"), this.field_22793));

		// Placed 2 px inside the panel's top-left corner.
		this.method_37063(new class_4185.class_7840(class_2561.method_30163("🔙"), button -> {
			this.field_22787.method_1507(new MainDisapScreen());
		}).method_46434(x + 2, y + 2, 18, 18).method_46431());
	}

	@Override
	public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
		// Top-left corner of the centred background
		int x = (this.field_22789 - this.bgW) / 2;
		int y = (this.field_22790 - this.bgH) / 2;

		// Drawing background rectangle
		ctx.method_25294(x, y, x + this.bgW, y + this.bgH, 0xCC000000); // полупрозрачный чёрный
		// Fill first, then border, then super, so the widgets are drawn over the box.
		ctx.method_49601(x, y, this.bgW, this.bgH, 0xFFFFFFFF);     // однопиксельная граница

		super.method_25394(ctx, mouseX, mouseY, delta);
	}

	@Override
	public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
		// Disabling Minecraft background render
	}
}
