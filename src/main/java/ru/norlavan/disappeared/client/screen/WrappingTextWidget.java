/*
 * A text widget that draws its message wrapped into lines at most 70 px wide from its own
 * position, in place of the superclass's rendering, and adds nothing to narration.
 */
package ru.norlavan.disappeared.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_6382;
import net.minecraft.class_7842;
import net.minecraft.class_8130;

@Environment(EnvType.CLIENT)
public class WrappingTextWidget extends class_7842 {

	private final class_327 textRenderer;
	private final class_2561 message;

	public WrappingTextWidget(int x, int y, int width, int height, class_2561 message, class_327 textRenderer) {
		super(x, y, width, height, message, textRenderer);
		this.message = message;
		this.textRenderer = textRenderer;
	}

	@Override
	public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		// Рендерим текст с переносом
		int maxWidth = 70;
		context.method_51440(textRenderer, message, this.method_46426(), this.method_46427(), maxWidth, 0xFFFFFFFF, true);
	}

	@Override
	protected void method_47399(class_6382 builder) {
		// Можно добавить дополнительную информацию для доступности
	}

	/**
	 * Makes the superclass's method_46438 reachable through this public method.
	 */
	public class_8130 method_48978(int i) {
		return super.method_46438(i);
	}
}
