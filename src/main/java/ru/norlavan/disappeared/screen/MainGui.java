/*
 * Builds the mod's main client screen: a 195x87 panel centred on the window. The panel holds
 * buttons that open the settings and sounds screens, two toggle icons bound to config entries, and
 * icons that open the mod folder and the config file. init computes the panel origin and lays
 * every widget out relative to it. extractBackground reuses that origin to draw the panel texture,
 * the centred title and a warning icon whose hover tooltip names the toggle hotkey. keyPressed
 * flips the global enable flag on Alt plus the toggle key.
 */
package ru.norlavan.disappeared.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.SpriteIconButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;

import org.jspecify.annotations.NonNull;

import ru.norlavan.disappeared.Constants;
import ru.norlavan.disappeared.DisappearedKeys;
import ru.norlavan.disappeared.screen.widgets.IconButtonCFGWidget;
import ru.norlavan.disappeared.screen.widgets.IconButtonWidget;

public class MainGui extends Screen {
    public MainGui() {
        super(Component.literal("Disappeared"));
    }

    /**
     * Panel origin, assigned only in init; extractBackground reads these values, so it relies on
     * init having run first.
     */
    private int guiX, guiY;
    /**
     * Size of the panel region cut from the top-left of a 256x256 texture sheet.
     */
    private final int texWidth = 195, texHeight = 87;

    private final Identifier TEXTURE = Identifier.fromNamespaceAndPath("disappeared", "textures/gui/main_screen.png");

    private final Identifier SOUND_ICON = Identifier.fromNamespaceAndPath("disappeared", "textures/gui/icon/sound_icon.png");
    private final Identifier GHOST_ICON = Identifier.fromNamespaceAndPath("disappeared", "textures/gui/icon/ghost_icon.png");
    private final Identifier FOLDER_ICON = Identifier.fromNamespaceAndPath("disappeared", "textures/gui/icon/folder_icon.png");
    private final Identifier TOOLTIP_ICON = Identifier.fromNamespaceAndPath("disappeared", "textures/gui/icon/warning.png");
    private final Identifier CFG_FILE_ICON = Identifier.fromNamespaceAndPath("disappeared", "textures/gui/icon/cfg_file_icon.png");

    private final Component TITLE = Component.literal("Disappeared");
    private final Component SETTINGS = Component.translatable("disappeared.gui_components.settings_text");
    private final Component SOUNDS = Component.translatable("disappeared.gui_components.sounds_text");

    /**
     * ARGB colour whose FF alpha byte keeps the text opaque.
     */
    private final int FONT_COLOR = 0xFF404040;

    @Override
    protected void init() {
        super.init();
        // Integer centring, e.g. a 427x240 scaled window gives guiX = 213 - 97 = 116 and guiY =
        // 120 - 43 = 77.
        guiX = width / 2 - texWidth / 2;
        guiY = height / 2 - texHeight / 2;

        // Opens SettingsGui with no parent, so its onClose saves the config but does not switch
        // back to this screen.
        addRenderableWidget(Button.builder(SETTINGS, button -> Minecraft.getInstance().gui.setScreen(new SettingsGui()))
                .width(75)
                .pos(guiX + 10, guiY + 30)
                .build());

        SpriteIconButton soundsScreenButton = SpriteIconButton.builder(SOUNDS, button -> Minecraft.getInstance().gui.setScreen(new SoundsGui()), false)
                .width(79)
                .sprite(Identifier.withDefaultNamespace("icon/music_notes"), 16, 16)
                .build();
        // At a width of 79 and x offset 105, the button ends at offset 184, the same right edge as
        // the icon row (164 + 20).
        soundsScreenButton.setPosition(guiX + 105, guiY + 30);
        addRenderableWidget(soundsScreenButton);

        // Both toggles are bound to config entries and are later found by type in keyPressed.
        addRenderableWidget(new IconButtonCFGWidget(guiX + 10, guiY + 57, 20, 20, SOUND_ICON, Constants.CONFIG.ENABLE_SOUNDS).withTooltip(Component.translatable("disappeared.gui_components.sound_text")));
        addRenderableWidget(new IconButtonCFGWidget(guiX + 35, guiY + 57, 20, 20, GHOST_ICON, Constants.CONFIG.SHOW_GHOSTS).withTooltip(Component.translatable("disappeared.gui_components.animation_text")));
        addRenderableWidget(new IconButtonWidget(guiX + 164, guiY + 57, 20, 20, FOLDER_ICON, button -> Util.getPlatform()
                .openPath(Constants.MOD_DIR_PATH)).withTooltip(Tooltip.create(Component.translatable("disappeared.gui_components.mod_folder_text")))
        );
        addRenderableWidget(new IconButtonWidget(guiX + 139, guiY + 57, 20, 20, CFG_FILE_ICON, button -> Util.getPlatform()
                .openFile(Constants.CONFIG.getFilePath().toFile())).withTooltip(Tooltip.create(Component.translatable("disappeared.gui_components.cfg_file_text")))
        );
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Acts only when Alt is held together with the TOGGLE_ALL key.
        if(event.hasAltDown() && DisappearedKeys.TOGGLE_ALL.matches(event)) {
            Constants.CONFIG.ENABLE_MOD.setValue(!Constants.CONFIG.ENABLE_MOD.getValue());
            // After the flag flips, every IconButtonCFGWidget among the children gets its tooltip
            // reset to getDefaultTooltipMessage(); other widgets are left untouched.
            this.children().stream()
                    .filter(guiEventListener -> guiEventListener instanceof IconButtonCFGWidget)
                    .forEach(iconCFGButton -> ((IconButtonCFGWidget) iconCFGButton).withTooltip(((IconButtonCFGWidget) iconCFGButton).getDefaultTooltipMessage()));
        }
        // The event is still passed to the superclass, so the toggle never consumes it.
        return super.keyPressed(event);
    }

    @Override
    public void extractBackground(@NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);

        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, guiX, guiY, 0, 0, texWidth, texHeight, 256, 256);
        // Centres the title on the panel; e.g. a title 60 px wide starts at guiX + 97 - 30.
        graphics.text(font, TITLE, guiX + texWidth / 2 - font.width(TITLE) / 2, guiY + 10, FONT_COLOR, false);

        // Warning icon position; 173 + 16 keeps it inside the 195 px panel width.
        int tooltipX = guiX + 173;
        int tooltipY = guiY + 5;
        // The bounds are inclusive, so the hover area is 17x17 px.
        if(mouseX >= tooltipX && mouseY >= tooltipY && mouseX <= tooltipX + 16 && mouseY <= tooltipY + 16) {
            // The message is picked by the current enable flag, so the hint tells whether the
            // hotkey will disable or enable the mod.
            Component text = Constants.CONFIG.ENABLE_MOD.getValue() ?
                    Component.translatable("disappeared.gui_components.tooltip.disable_mod_hotkey") :
                    Component.translatable("disappeared.gui_components.tooltip.enable_mod_hotkey");
            // The translated text is used as a Java format pattern, and its placeholder is filled
            // with the toggle key's display name.
            Component tooltipMessage = Component.nullToEmpty(text.getString().formatted(DisappearedKeys.TOGGLE_ALL.getTranslatedKeyMessage().getString()));
            graphics.setTooltipForNextFrame(tooltipMessage, mouseX, mouseY);
        }

        // The whole 16x16 texture is passed as its own sheet, so the full image is drawn.
        graphics.blit(RenderPipelines.GUI_TEXTURED, TOOLTIP_ICON, tooltipX, tooltipY, 0, 0, 16, 16, 16, 16);
    }
}
