/*
 * Builds a client-only settings panel centred on the window. It has two rows, each a 160 px wide
 * button with a 20 px side button to its right, then a text field and a Done button, all placed
 * from one vertical start point. The music-note side button opens SoundConfigScreen on the sounds
 * folder. The wide buttons only reset their own label, and the first also hands this same screen
 * back to method_1507. Rendering draws a translucent backdrop and the title before the superclass
 * draws the widgets.
 */
package ru.norlavan.disappeared.client.screen;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class DisappearedConfigScreen extends class_437 {

	private static final int WINDOW_WIDTH = 205;
	/**
	 * Only the height feeds the layout. With 160, the first row sits at centerY - 60 (centerY - 80
	 * + 20) and Done sits at centerY + 50 (centerY + 80 - 30).
	 */
	private static final int WINDOW_HEIGHT = 160;

	public DisappearedConfigScreen() {
		super(class_2561.method_43470("Disappeared Config"));

	}

	@Override
	protected void method_25426() {

		int centerX = this.field_22789 / 2;
		int centerY = this.field_22790 / 2;

		// Все элементы отсчитываются от верхней части окна с отступом
		int startY = centerY - WINDOW_HEIGHT / 2 + 20;

		// Главная верхняя кнопка
		class_4185 all_enabled = class_4185.method_46430(class_2561.method_30163("AAA"), (button) -> {
			button.method_25355(class_2561.method_30163("AAA"));

            this.field_22787.method_1507(this);
		}).method_46434(centerX - 80, startY, 160, 20).method_46431();

		this.method_37063(all_enabled);

		class_4185 sounds_settings = class_4185.method_46430(class_2561.method_30163("🎵"), (button) -> {

            assert this.field_22787 != null;
            // The relative path is resolved against field_1697, so it points to
            // config/disappeared/sounds under that directory; the assert only runs when assertions
            // are enabled.
            Path configPath = field_22787.field_1697.toPath().resolve("config/disappeared/sounds");

			this.field_22787.method_1507(new SoundConfigScreen(configPath));
		}).method_46434(centerX + 85, startY, 20, 20).method_46431();

		this.method_37063(sounds_settings);

		// Кнопка голосового чата
		class_4185 voice_chat = class_4185.method_46430(class_2561.method_30163("AAA"), (button) -> {
			button.method_25355(class_2561.method_30163("AAA"));
		}).method_46434(centerX - 80, startY + 25, 160, 20).method_46431();

		this.method_37063(voice_chat);

		// Кнопка настроек голосового чата
		class_4185 voicechat_settings = class_4185.method_46430(class_2561.method_30163("🎙️"), (button) -> {
		}).method_46434(centerX + 85, startY + 25, 20, 20).method_46431();

		this.method_37063(voicechat_settings);

		class_342 textField = new class_342(this.field_22793, centerX - 80, startY + 50, 160, 20, class_2561.method_43470("Volume"));

		textField.method_1852("AAA");
		textField.method_1863((text) -> {

		});
		// Add the text field widget
		this.method_25429(textField);
		this.method_37063(textField);


		// Кнопка "Done" внизу
		this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), (button) -> {
			this.method_25419();
		}).method_46434(centerX - 40, centerY + WINDOW_HEIGHT / 2 - 30, 80, 20).method_46431());
	}

	private class_2561 getToggleText(String name, boolean val) {
		// For example ("Voice", true) yields "Voice: §aON", where the § code colours the value
		// green, or red for false.
		return class_2561.method_43470(name + ": " + (val ? "§aON" : "§cOFF"));
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		int centerX = this.field_22789 / 2;
		int centerY = this.field_22790 / 2;

		// Затемнение фона (полупрозрачное)
		context.method_25294(centerX - 100, centerY - DisappearedConfigScreen.WINDOW_HEIGHT / 2, centerX + 110, centerY + DisappearedConfigScreen.WINDOW_HEIGHT / 2, 0xAA000000);

		// Заголовок окна
		context.method_27534(this.field_22793, this.field_22785, centerX, centerY - WINDOW_HEIGHT / 2 + 8, 0xFFFFFFFF);

		// Рисуем кнопки и другие элементы GUI

		super.method_25394(context, mouseX, mouseY, delta);
	}

}
