/*
 * Icon toggle button bound to a boolean config entry. Each press flips the value. Drawing centers
 * a 16×16 icon on the button and covers it with a disabled overlay when the entry is false or the
 * button is inactive. Whether the button is active depends on the mod-wide enable setting.
 * withTooltip uses the caller's text, or a hint naming the toggle-all hotkey when the mod is off.
 */
package ru.norlavan.disappeared.screen.widgets;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.NonNull;

import ru.norlavan.disappeared.Constants;
import ru.norlavan.disappeared.DisappearedKeys;
import ru.norlavan.disappeared.config.model.VConfigEntry;

public class IconButtonCFGWidget extends Button {
    private final VConfigEntry<Boolean> vConfigEntry;
    private final Identifier icon;
    private final Identifier DISABLED_OVERLAY;
    /**
     * Holds the last text given to withTooltip, even while the hotkey hint is shown instead, and
     * is returned by getDefaultTooltipMessage.
     */
    private Component defaultTooltipMessage;

    public IconButtonCFGWidget(int x, int y, int width, int height, Identifier icon, VConfigEntry<Boolean> configEntry) {
        // The message and narration are empty, so the icon is the only visible content.
        super(x,
                y,
                width,
                height,
                Component.empty(),
                button -> {
                }, supplier -> Component.empty());

        this.DISABLED_OVERLAY = Identifier.fromNamespaceAndPath("disappeared", "textures/gui/icon/disabled_overlay.png");
        this.vConfigEntry = configEntry;
        this.icon = icon;
    }

    @Override
    public void onPress(@NonNull InputWithModifiers input) {
        super.onPress(input);
        vConfigEntry.setValue(!vConfigEntry.getValue());
    }

    @Override
    public boolean isActive() {
        // The mod-wide switch overrides the widget's own active flag: while the switch is off, the
        // button reports itself inactive.
        if (!Constants.CONFIG.ENABLE_MOD.getValue()) {
            return false;
        }

        return super.isActive();
    }

    @Override
    protected void extractContents(final @NonNull GuiGraphicsExtractor guiGraphicsExtractor, int mouseX, int mouseY, float partialTick) {
        extractDefaultSprite(guiGraphicsExtractor);
        extractDefaultLabel(guiGraphicsExtractor.textRendererForWidget(this, GuiGraphicsExtractor.HoveredTextEffects.NONE));

        // Centers the 16-pixel icon. For a 20×20 button at x=100, x = 100 + 10 - 8 = 102.
        int x = getX() + width / 2 - 8;
        int y = getY() + height / 2 - 8;

        guiGraphicsExtractor.blit(RenderPipelines.GUI_TEXTURED, icon, x, y, 0.0f, 0.0f, 16, 16, 16, 16);

        // Because isActive is checked here, turning the mod off shows the overlay on every such
        // button, even when its entry is true.
        if (!vConfigEntry.getValue() || !isActive()) {
            guiGraphicsExtractor.blit(RenderPipelines.GUI_TEXTURED, DISABLED_OVERLAY, x, y, 0.0f, 0.0f, 16, 16, 16, 16);
        }
    }


    public IconButtonCFGWidget withTooltip(Component tooltipMessage) {
        defaultTooltipMessage = tooltipMessage;

        Component message;

        // The choice is made once, when withTooltip is called. The translated text serves as a
        // format pattern, with the hotkey's display name as its argument.
        if (!Constants.CONFIG.ENABLE_MOD.getValue()) {
            Component key = DisappearedKeys.TOGGLE_ALL.getTranslatedKeyMessage();
            message = Component.nullToEmpty(Component.translatable("disappeared.gui_components.tooltip.enable_mod_hotkey")
                    .getString()
                    .formatted(key.getString()));
        } else {
            message = tooltipMessage;
        }

        Tooltip tooltip = Tooltip.create(message);
        setTooltip(tooltip);
        return this;
    }

    public Component getDefaultTooltipMessage() {
        return defaultTooltipMessage;
    }
}
