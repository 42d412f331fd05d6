/*
 * Shows a small centred menu panel with buttons that lead to ConfigScreen and SoundListScreen,
 * plus two icon toggles that write PLAY_SOUND and SHOW_GHOST in Disappeared.CONFIG. method_25426
 * and method_25420 each compute the panel position from the same formula, so both must change
 * together.
 */
package ru.norlavan.disappeared.client.screen;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import ru.norlavan.disappeared.Disappeared;
import ru.norlavan.disappeared.client.screen.widget.IconButton;
import ru.norlavan.disappeared.files.FileHelper;

public class MainDisapScreen extends class_437 {
    private final int bgW = 155, bgH = 70;

    public MainDisapScreen() {
        super(class_2561.method_30163("Menu"));
    }

    @Override
    protected void method_25426() {
        int x = (this.field_22789 - bgW) / 2;
        int y = (this.field_22790 - bgH) / 2;

        this.method_37063(
                class_4185.method_46430(class_2561.method_43471("text.disappeared.settings_button"), b -> this.field_22787.method_1507(new ConfigScreen()))
                        .method_46434(x + 9, y + 10, 62, 20).method_46431());

        this.method_37063(
                class_4185.method_46430(class_2561.method_43471("text.disappeared.sounds_button"), b -> {
                            // Constructing SoundListScreen starts its folder watcher thread at
                            // once; the screen lists FileHelper.SOUND_FOLDER on disk and the
                            // resources under disappeared:sounds.
                            this.field_22787.method_1507(new SoundListScreen(
                                    class_2561.method_30163("SOUNDS SCREEN"),
                                    FileHelper.SOUND_FOLDER.toFile(), // папка в файлах
                                    // путь внутри ресурсов
                                    class_2960.method_60655("disappeared", "sounds")
                            ));
                        })
                        .method_46434(x + 81, y + 10, 62, 20).method_46431()
        );

        // Each icon button starts from the stored flag, and its callback copies the button's
        // isEnabled into the config; the two icons sit 31 pixels apart at x+51 and x+82.
        class_4185 sndBtn = new IconButton(
                class_2960.method_60655("disappeared", "textures/gui/sound-icon.png"), x + 29 + 22, y + 37, 20, 20, class_2561.method_43471("text.disappeared.snd_button"),
                Disappeared.CONFIG.PLAY_SOUND.get(), b -> Disappeared.CONFIG.PLAY_SOUND.set(((IconButton) b).isEnabled()));
        this.method_37063(sndBtn);

        class_4185 ghstBtn = new IconButton(
                class_2960.method_60655("disappeared", "textures/gui/ghost-icon.png"), x + 29 + 53, y + 37, 20, 20, class_2561.method_43471("text.disappeared.ghst_button"),
                Disappeared.CONFIG.SHOW_GHOST.get(), b -> Disappeared.CONFIG.SHOW_GHOST.set(((IconButton) b).isEnabled()));
        this.method_37063(ghstBtn);

    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Recomputed rather than stored, using the layout formula: a width of 400 gives x = (400 -
        // 155) / 2 = 122.
        int x = (this.field_22789 - bgW) / 2;
        int y = (this.field_22790 - bgH) / 2;

        ctx.method_25294(x, y, x + bgW, y + bgH, 0xCC000000);
        ctx.method_49601(x, y, bgW, bgH, 0xFFFFFFFF);

        // The version text is drawn at half size from x+135, y+63, near the lower right corner;
        // pushMatrix and popMatrix keep the scale from affecting anything drawn later.
        ctx.method_51448().pushMatrix();
        ctx.method_51448().translate(x + 135, y + 63);
        ctx.method_51448().scale(0.5f, 0.5f);
        ctx.method_51439(this.field_22793, class_2561.method_30163("v: 1.1b"), 0, 0, 0xFFFFFFFF, true);
        ctx.method_51448().popMatrix();
    }
}
