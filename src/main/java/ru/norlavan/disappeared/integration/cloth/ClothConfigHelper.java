/*
 * Builds a Cloth Config screen from the mod's VConfigEntry values. createScreen puts a fixed list
 * of entries into a "Main" category and a second category, and converts each one through
 * castToCloth. castToCloth picks a Cloth field builder from the runtime type of the entry's
 * current value. Every field's save consumer writes the edited value back into its entry and then
 * saves the whole config.
 */
package ru.norlavan.disappeared.integration.cloth;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.impl.builders.AbstractFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.BooleanToggleBuilder;
import me.shedaniel.clothconfig2.impl.builders.DoubleFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.FloatFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.IntFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.IntSliderBuilder;
import me.shedaniel.clothconfig2.impl.builders.LongFieldBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import ru.norlavan.disappeared.Constants;
import ru.norlavan.disappeared.config.model.VConfigEntry;

public class ClothConfigHelper {
    private static final Component TITLE = Component.literal("Disappeared");

    public static Screen createScreen(Screen parent) {
        // The parent screen is what Cloth returns to when this screen closes.
        ConfigBuilder builder = ConfigBuilder.create().setParentScreen(parent).setTitle(TITLE);
        ConfigCategory mainCategory = builder.getOrCreateCategory(Component.literal("Main"));
        mainCategory.addEntry(castToCloth(builder, Constants.CONFIG.ENABLE_MOD));
        mainCategory.addEntry(castToCloth(builder, Constants.CONFIG.ENABLE_SOUNDS));
        mainCategory.addEntry(castToCloth(builder, Constants.CONFIG.MASTER_VOLUME));
        mainCategory.addEntry(castToCloth(builder, Constants.CONFIG.SHOW_GHOSTS));
        mainCategory.addEntry(castToCloth(builder, Constants.CONFIG.DISAPPEAR_ANIMATION_DURATION));
        mainCategory.addEntry(castToCloth(builder, Constants.CONFIG.APPEAR_ANIMATION_DURATION));
        mainCategory.addEntry(castToCloth(builder, Constants.CONFIG.ONLY_PLAYERS));
        mainCategory.addEntry(castToCloth(builder, Constants.CONFIG.PLAY_ANIMATION_AFTER_DEATH));
        mainCategory.addEntry(castToCloth(builder, Constants.CONFIG.MAX_GHOSTS));
        // The chain works because addEntry returns the category, which then also gets a redstone
        // lamp texture as its background.
        builder.getOrCreateCategory(Component.literal("Not tested"))
                .addEntry(castToCloth(builder, Constants.CONFIG.CHECK_SERVER))
                .addEntry(castToCloth(builder, Constants.CONFIG.PLAY_APPEARANCE_SOUNDS))
                .setCategoryBackground(Identifier.withDefaultNamespace("textures/block/redstone_lamp.png"));
        return builder.build();
    }

    /**
     * The unchecked casts to T hold because each branch is chosen by the value's class, so the
     * builder's boxed type is the entry's own type.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> AbstractConfigListEntry castToCloth(ConfigBuilder builder, VConfigEntry<T> vConfigEntry) {
        // Stays null when the value is none of Boolean, Integer, Long, Double or Float, and then
        // the method returns null.
        AbstractFieldBuilder<?, ?, ?> clothEntryBuilder = null;
        T defaultValue = vConfigEntry.getDefaultValue();

        // Description lines without blanks and separator lines become the tooltip
        StringBuilder tooltipLines = new StringBuilder();
        for (String line : vConfigEntry.getDescription()) {
            // Blank lines and lines containing the separator run are dropped from the tooltip.
            if (!line.isEmpty() && !line.contains("===========")) {
                tooltipLines.append(line).append("\n");
            }
        }
        // Drops the last newline, so description lines "A", "", "B" give the tooltip "A\nB"; an
        // empty description gives an empty tooltip.
        if (!tooltipLines.isEmpty()) tooltipLines.setLength(tooltipLines.length() - 1);
        Component tooltip = Component.literal(tooltipLines.toString());

        // The label is the raw config key as a literal, not a translated string.
        Component component = Component.literal(vConfigEntry.getKey());
        T value = vConfigEntry.getValue();
        // The default value and the min and max bounds are cast to the same type as the current
        // value, so all of them must share its class.
        if (value instanceof Boolean) {
            clothEntryBuilder = builder.entryBuilder()
                    .startBooleanToggle(component, (Boolean) value)
                    .setDefaultValue((Boolean) defaultValue)
                    .setTooltip(tooltip)
                    .setSaveConsumer(newValue -> setValueAndSave(vConfigEntry, (T) newValue));
        } else if (value instanceof Integer) {
            // Integer keys containing "volume" get a slider over the entry's min and max; other
            // integers get a bounded text field.
            if (vConfigEntry.getKey().contains("volume")) {
                clothEntryBuilder = builder.entryBuilder()
                        .startIntSlider(component,
                                (Integer) value,
                                (Integer) vConfigEntry.getMinValue(),
                                (Integer) vConfigEntry.getMaxValue())
                        .setDefaultValue((Integer) defaultValue)
                        .setTooltip(tooltip)
                        .setMax((Integer) vConfigEntry.getMaxValue())
                        .setMin((Integer) vConfigEntry.getMinValue())
                        .setSaveConsumer(newValue -> setValueAndSave(vConfigEntry, (T) newValue));
            } else {
                clothEntryBuilder = builder.entryBuilder()
                        .startIntField(component, (Integer) value)
                        .setDefaultValue((Integer) defaultValue)
                        .setTooltip(tooltip)
                        .setMax((Integer) vConfigEntry.getMaxValue())
                        .setMin((Integer) vConfigEntry.getMinValue())
                        .setSaveConsumer(newValue -> setValueAndSave(vConfigEntry, (T) newValue));
            }
        } else if (value instanceof Long) {
            clothEntryBuilder = builder.entryBuilder()
                    .startLongField(component, (Long) value)
                    .setDefaultValue((Long) defaultValue)
                    .setTooltip(tooltip)
                    .setMax((Long) vConfigEntry.getMaxValue())
                    .setMin((Long) vConfigEntry.getMinValue())
                    .setSaveConsumer(newValue -> setValueAndSave(vConfigEntry, (T) newValue));
        } else if (value instanceof Double) {
            clothEntryBuilder = builder.entryBuilder()
                    .startDoubleField(component, (Double) value)
                    .setDefaultValue((Double) defaultValue)
                    .setTooltip(tooltip)
                    .setMax((Double) vConfigEntry.getMaxValue())
                    .setMin((Double) vConfigEntry.getMinValue())
                    .setSaveConsumer(newValue -> setValueAndSave(vConfigEntry, (T) newValue));
        } else if (value instanceof Float) {
            clothEntryBuilder = builder.entryBuilder()
                    .startFloatField(component, (Float) value)
                    .setDefaultValue((Float) defaultValue)
                    .setTooltip(tooltip)
                    .setMax((Float) vConfigEntry.getMaxValue())
                    .setMin((Float) vConfigEntry.getMinValue())
                    .setSaveConsumer(newValue -> setValueAndSave(vConfigEntry, (T) newValue));
        }
        return clothEntryBuilder != null ? clothEntryBuilder.build() : null;
    }

    /**
     * Each edited field saves the entire config right away, so one screen save with several
     * changes writes it once per changed entry.
     */
    private static <T extends Comparable<T>> void setValueAndSave(VConfigEntry<T> configEntry, T value) {
        configEntry.setValue(value);
        Constants.CONFIG.save();
    }
}
