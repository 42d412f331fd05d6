/*
 * Holds one named config value together with its default, optional inclusive bounds and
 * description lines. A value enters either through setValue, which clamps it to the bounds, or
 * through setValueFromString. That method parses by the runtime class of the current value and
 * then passes the result through setValue.
 */
package ru.norlavan.disappeared.config.model;

import java.util.ArrayList;
import java.util.List;

public class VConfigEntry<T extends Comparable<T>> {
    /**
     * These lines are written as # comments above the key; addDescLine returns this so calls can
     * be chained.
     */
    private final List<String> description = new ArrayList<>();

    private final String key;
    private T value;
    private final T minValue;
    private final T maxValue;
    private final T defaultValue;

    // Конструктор с дефолтным значением и класом без ограничении (все включено)
    public VConfigEntry(String key, T value) {
        this.key = key;
        this.value = value;
        // Null bounds make setValue skip both range checks.
        this.minValue = null;
        this.maxValue = null;
        this.defaultValue = value;
    }

    // Конструктор с верхним и нижним ограничением, а также с дефолным значением
    public VConfigEntry(String key, T value, T minValue, T maxValue) {
        this.key = key;
        this.value = value;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.defaultValue = value;
    }

    public VConfigEntry<T> addDescLine(String line) {
        description.add(line);
        return this;
    }

    public T getDefaultValue() {
        return this.defaultValue;
    }

    public String getKey() {
        return key;
    }

    public List<String> getDescription() {
        return description;
    }

    public T getValue() {
        return value;
    }

    /**
     * Max is checked before min. With MAX_GHOSTS (-1 to 100000), 200000 becomes 100000 and -5
     * becomes -1. When a bound is set, value must be non-null because compareTo is called on it.
     */
    public void setValue(T value) {
        if (this.maxValue != null && value.compareTo(this.maxValue) > 0) {
            this.value = this.maxValue;
        } else if (this.minValue != null && value.compareTo(this.minValue) < 0) {
            this.value = this.minValue;
        } else {
            this.value = value;
        }
    }

    public T getMinValue() {
        return minValue;
    }

    public T getMaxValue() {
        return maxValue;
    }

    @SuppressWarnings("unchecked")
    public void setValueFromString(String stringValue) {
        if (stringValue == null) {
            return;
        }

        Object parsedValue = null;
        // The target type comes from the current value, so that value must be non-null.
        // Boolean.valueOf yields false for any text other than true, ignoring case.
        Class<?> type = this.value.getClass();

        try {
            if (type == Integer.class) {
                parsedValue = Integer.valueOf(stringValue);
            } else if (type == Double.class) {
                parsedValue = Double.valueOf(stringValue);
            } else if (type == Float.class) {
                parsedValue = Float.valueOf(stringValue);
            } else if (type == Long.class) {
                parsedValue = Long.valueOf(stringValue);
            } else if (type == Boolean.class) {
                parsedValue = Boolean.valueOf(stringValue);
            } else if (type == String.class) {
                parsedValue = stringValue;
            } else if (type.isEnum()) {
                parsedValue = Enum.valueOf((Class<Enum>) type, stringValue.toUpperCase());
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            return;
        }

        // Stays null only when the type is none of those handled above, in which case nothing
        // changes.
        if (parsedValue != null) {
            setValue((T) parsedValue);
        }
    }
}
