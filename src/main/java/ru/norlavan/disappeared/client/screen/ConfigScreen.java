/*
 * Builds a centred 185 by 140 panel of settings that read from and write straight into
 * Disappeared.CONFIG. It holds a volume field, three checkbox and number pairs wired by
 * setupLinkedSetting, and three entity-type checkboxes that act as one choice. Each control writes
 * its config entry as soon as it changes, so there is no separate save step. Positions derive from
 * x and y, which method_25426 computes first and method_25420 reuses to draw the backing panel.
 */
package ru.norlavan.disappeared.client.screen;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;
import net.minecraft.class_7919;
import net.minecraft.class_7940;

import org.lwjgl.glfw.GLFW;

import ru.norlavan.disappeared.Disappeared;
import ru.norlavan.disappeared.client.sound.DisappearedSoundManager;
import ru.norlavan.disappeared.config.custom.ConfigEntry;

public class ConfigScreen extends class_437 {
    private final int bgW = 185, bgH = 140;
    private int x, y;
    private final int offset = 5;

    public ConfigScreen() {
        super(class_2561.method_30163("Config"));
    }

    @Override
    protected void method_25426() {
        // Centres the panel: a 400 by 300 screen gives x = (400 - 185) / 2 = 107 and y = (300 -
        // 140) / 2 = 80, and integer division drops any half pixel.
        x = (this.field_22789 - bgW) / 2;
        y = (this.field_22790 - bgH) / 2;

        this.method_37063(new class_4185.class_7840(class_2561.method_30163("←"), b -> this.field_22787.method_1507(new MainDisapScreen()))
                .method_46434(x + 1, y + 1, 16, 16).method_46431());

        int yP = 22;
        addLabel("cfg_volume", yP);
        // Clicking the volume field or pressing Enter in it plays the test sound at the stored
        // volume, so the level can be heard while editing.
        class_342 volField = new class_342(this.field_22793, x + 100 + offset + 5, y + yP - 4, 60, 18, class_2561.method_43473()) {
            @Override
            public void method_25348(double mouseX, double mouseY) {
                super.method_25348(mouseX, mouseY);
                playTestSound();
            }

            @Override
            public boolean method_25404(int keyCode, int scanCode, int modifiers) {
                if (keyCode == GLFW.GLFW_KEY_ENTER) playTestSound();
                return super.method_25404(keyCode, scanCode, modifiers);
            }
        };

        volField.method_1852(String.valueOf(Disappeared.CONFIG.VOLUME.get()));
        // Text that does not parse, such as an empty field while retyping, throws and is ignored,
        // so VOLUME keeps its last parsed value; parsed values are stored as they are, without
        // clamping.
        volField.method_1863(v -> {
            try {
                Disappeared.CONFIG.VOLUME.set(Float.parseFloat(v));
            } catch (Exception ignored) {}
        });
        this.method_37063(volField);

        yP += 23;
        addLabel("cfg_radius", yP);
        setupLinkedSetting("auto_checkbox", "cfg_radius_tooltip", y + yP - 4, Disappeared.CONFIG.IS_AUTO_RADIUS, Disappeared.CONFIG.RADIUS);

        yP += 23;
        addLabel("cfg_fade", yP);
        setupLinkedSetting("auto_checkbox", "cfg_fade_tooltip", y + yP - 4, Disappeared.CONFIG.CALCULATE_DURATION, Disappeared.CONFIG.GHOST_DURATION);

        yP += 23;
        addLabel("cfg_trim_silence", yP);
        setupLinkedSetting(null, null, y + yP - 4, Disappeared.CONFIG.TRIM_SILENCE, Disappeared.CONFIG.THRESHOLD);

        yP += 23;
        addLabel("entity_type_desc", yP);
        // Three checkboxes for types 1 to 3 sit 22 pixels apart at x+110, x+132 and x+154, and
        // each starts checked only if it matches TARGET_ENTITY_TYPE.
        for (int i = 1; i <= 3; i++) {
            final int type = i;
            this.method_37063(class_4286.method_54787(class_2561.method_43473(), this.field_22793)
                    .method_54789(x + 100 + offset + 5 + (i - 1) * 22, y + yP - 2)
                    .method_54794(Disappeared.CONFIG.TARGET_ENTITY_TYPE.get() == type)
                    .method_54791((cb, checked) -> {
                        if (checked) {
                            Disappeared.CONFIG.TARGET_ENTITY_TYPE.set(type);
                            // Rebuilding the widgets reruns this layout, so the other two boxes
                            // come back unchecked from the new value; unchecking a box leaves the
                            // config unchanged.
                            method_41843();
                        }
                    })
                    .method_54793(class_7919.method_47407(class_2561.method_43471("text.disappeared.entity_type_" + type)))
                    .method_54788());
        }
    }

    /**
     * Here yP is an absolute screen y, unlike the offset addLabel takes, and the number field sits
     * at x+130 to the right of the checkbox at x+110.
     */
    private void setupLinkedSetting(String checkboxTooltipKey, String fieldTooltipKey, int yP, ConfigEntry<Boolean> boolCfg, ConfigEntry<? extends Number> numCfg) {
        class_342 field = new class_342(this.field_22793, x + 120 + offset + 5, yP, 40, 18, class_2561.method_43473());
        field.method_1852(String.valueOf(numCfg.get()));
        field.method_1863(v -> {
            try {
                // The parser is chosen by the runtime type of the current value: a Float is parsed
                // with Float.parseFloat and anything else as a Long, and text that does not parse
                // is dropped as in the volume field.
                if (numCfg.get() instanceof Float) ((ConfigEntry<Float>) numCfg).set(Float.parseFloat(v));
                else ((ConfigEntry<Long>) numCfg).set(Long.parseLong(v));
            } catch (Exception ignored) {}
        });

        class_4286.class_8929 cb = class_4286.method_54787(class_2561.method_43473(), this.field_22793)
                .method_54789(x + 100 + offset + 5, yP)
                .method_54794(boolCfg.get())
                .method_54791((checkbox, checked) -> {
                    boolCfg.set(checked);
                    // For the auto checkboxes, checking disables the number field (false == true
                    // gives false); for TRIM_SILENCE the comparison flips, so checking enables the
                    // threshold field (true == true gives true).
                    boolean active = (boolCfg == Disappeared.CONFIG.TRIM_SILENCE) == checked;

                    field.field_22763 = active;
                    field.method_1888(active);
                });

        if (checkboxTooltipKey != null) cb.method_54793(class_7919.method_47407(class_2561.method_43471("text.disappeared." + checkboxTooltipKey)));
        if (fieldTooltipKey != null) field.method_47400(class_7919.method_47407(class_2561.method_43471("text.disappeared." + fieldTooltipKey)));

        // Applies the same rule to the stored value because the listener runs only on a change, so
        // the field starts in the right state.
        boolean initialActive = (boolCfg == Disappeared.CONFIG.TRIM_SILENCE) == boolCfg.get();
        field.field_22763 = initialActive;
        field.method_1888(initialActive);

        this.method_37063(cb.method_54788());
        this.method_37063(field);
    }

    private void addLabel(String key, int yOff) {
        // A width of 95 keeps label text from x+13 up to x+108, just left of the controls that
        // start at x+110.
        this.method_37063(new class_7940(x + 8 + offset, y + yOff, class_2561.method_43471("text.disappeared." + key), this.field_22793).method_48984(95));
    }

    private void playTestSound() {
        class_2960 path = class_2960.method_60655("disappeared", "sounds/disappearing-scream-meme.ogg");
        // The sound plays only when field_1724 is set, at the position its method_19538 returns
        // and at the stored VOLUME.
        if (this.field_22787.field_1724 != null)
            DisappearedSoundManager.playSound(path, this.field_22787.field_1724.method_19538(), Disappeared.CONFIG.VOLUME.get());
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Uses the x and y stored by the last method_25426 run, so the panel stays under the
        // widgets it placed.
        ctx.method_25294(x, y, x + bgW, y + bgH, 0xDD000000);
        ctx.method_49601(x, y, bgW, bgH, 0xFFFFFFFF);
    }
}
