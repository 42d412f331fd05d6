/*
 * Shows the mod's settings panel: a master volume slider, two edit boxes for animation durations
 * and a two-state button for the ONLY_PLAYERS entry, each bound directly to a config entry. init,
 * extractBackground and extractRenderState each recompute the same centred origin from the 195x128
 * panel size, so widgets, texture and labels stay aligned. Closing the screen saves the config
 * and, if a parent was given, switches back to it. An optional Done button below the panel
 * triggers the same close path.
 */
package ru.norlavan.disappeared.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.NonNull;

import ru.norlavan.disappeared.Constants;
import ru.norlavan.disappeared.screen.widgets.ButtonCFGWidget;
import ru.norlavan.disappeared.screen.widgets.EditBoxCFGWidget;
import ru.norlavan.disappeared.screen.widgets.SliderCFGWidget;

public class SettingsGui extends Screen {
    /**
     * Used by MainGui; with no parent, closing does not switch screens.
     */
    public SettingsGui() {
        super(Component.empty());
        this.parent = null;
    }

    public SettingsGui(Screen parent) {
        super(Component.empty());
        this.parent = parent;
    }

    /**
     * The field initializer sets showDoneButton to false during the delegated constructor, before
     * this body runs, so this assignment is the value that remains.
     */
    public SettingsGui(Screen parent, boolean showDoneButton) {
        this(parent);
        this.showDoneButton = showDoneButton;
    }

    private boolean showDoneButton = false;
    private final Screen parent;
    private final int FONT_COLOR = 0xFF404040;

    private final int texWidth = 195, texHeight = 128;
    private final Identifier TEXTURE = Identifier.fromNamespaceAndPath("disappeared", "textures/gui/settings_screen.png");

    private final Component DISAPPEARANCE_DURATION = Component.translatable("disappeared.gui_components.disappearance_animation_duration_text");
    private final Component APPEARANCE_DURATION = Component.translatable("disappeared.gui_components.appearance_animation_duration_text");
    private final Component MASTER_VOLUME = Component.translatable("soundCategory.master");
    private final Component MODE = Component.translatable("disappeared.gui_components.work_mode");
    private final Component PLAYERS = Component.translatable("disappeared.gui_components.state_players");
    private final Component MOBS = Component.translatable("disappeared.gui_components.state_mobs");

    @Override
    protected void init() {
        super.init();

        // E.g. a 427x240 window gives x = 213 - 97 = 116 and y = 120 - 64 = 56.
        int x = width / 2 - texWidth / 2;
        int y = height / 2 - texHeight / 2;

        addRenderableWidget(new SliderCFGWidget(x + 15, y + 10, 164, 15, MASTER_VOLUME, 0.75D, Constants.CONFIG.MASTER_VOLUME));
        addRenderableWidget(new EditBoxCFGWidget(Minecraft.getInstance().font, x + 115, y + 35, 64, 20, Constants.CONFIG.DISAPPEAR_ANIMATION_DURATION));
        addRenderableWidget(new EditBoxCFGWidget(Minecraft.getInstance().font, x + 115, y + 65, 64, 20, Constants.CONFIG.APPEAR_ANIMATION_DURATION));
        // Receives both labels, PLAYERS and MOBS, for the two states of ONLY_PLAYERS.
        addRenderableWidget(new ButtonCFGWidget(x + 115, y + 94, 64, 20, PLAYERS, MOBS, Constants.CONFIG.ONLY_PLAYERS));

        if(showDoneButton) {
            // Placed 15 px below the panel and spanning its full width; it routes through onClose,
            // so the config is saved.
            addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> this.onClose())
                    .bounds(x, y + texHeight + 15, texWidth, 20)
                    .build());
        }
    }

    @Override
    public void extractBackground(@NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Must match the origin formula in init, or the texture drifts away from the widgets.
        int x = width / 2 - texWidth / 2;
        int y = height / 2 - texHeight / 2;
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y, 0, 0, texWidth, texHeight, 256, 256);
    }

    @Override
    public void extractRenderState(@NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        int x = width / 2 - texWidth / 2;
        int y = height / 2 - texHeight / 2;

        //names
        graphics.textWithWordWrap(font, DISAPPEARANCE_DURATION, x + 15, y + 40, 107, FONT_COLOR, false);
        graphics.textWithWordWrap(font, APPEARANCE_DURATION, x + 15, y + 70, 107, FONT_COLOR, false);
        // Subtracting lineHeight makes a single-line label end at y + 108, inside the Mode
        // button's span of y + 94 to y + 114.
        graphics.textWithWordWrap(font, MODE, x + 15, y + 108 - font.lineHeight, 107, FONT_COLOR, false);
    }

    @Override
    public boolean mouseClicked(@NonNull MouseButtonEvent event, boolean doubleClick) {
        // Focus is cleared before dispatch, so clicking empty space drops focus from an edit box;
        // a clicked widget can still take focus in the superclass handler.
        clearFocus();
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    protected void extractBlurredBackground(@NonNull GuiGraphicsExtractor graphics) {
        super.extractBlurredBackground(graphics);
    }

    @Override
    public void onClose() {
        super.onClose();
        // Saves after the superclass close, so values edited in any widget are written even when
        // the screen has no parent.
        Constants.CONFIG.save();
        if(parent != null) Minecraft.getInstance().gui.setScreen(parent);
    }
}
