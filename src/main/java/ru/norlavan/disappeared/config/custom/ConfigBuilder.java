/*
 * Creates the config entries and holds the file path and header that ModConfigs reads on every
 * save and load. The ModConfigs instance is built in the field initializer, and its constructor
 * calls back into this builder for the header and each entry, so that happens before the private
 * constructor body assigns path. build() returns that single instance, and the entry factories
 * only wrap values in ConfigEntry objects, which ModConfigs then registers.
 */
package ru.norlavan.disappeared.config.custom;

import java.nio.file.Path;

public class ConfigBuilder
{
    private final ModConfigs config = new ModConfigs(this);
    public Path path;
    public String header;

    private ConfigBuilder(Path configFilePath) {
        this.path = configFilePath;
    }

    public static ConfigBuilder create(Path path) {
        return new ConfigBuilder(path);
    }

    /**
     * Changing path or header later redirects or relabels the next save, since ModConfigs reads
     * them from the builder each time.
     */
    public ConfigBuilder path(Path path) {
        this.path = path; return this;
    }
    public ConfigBuilder header(String header) {
        this.header = header; return this;
    }

    public ModConfigs build() {
        return config;
    }

    public ConfigEntry<String> stringEntry(String comment, String key, String value) {
        return new ConfigEntry<>(comment, key, value, config);
    }
    public ConfigEntry<Boolean> boolEntry(String comment, String key, Boolean value) {
        return new ConfigEntry<>(comment, key, value, config);
    }
    public ConfigEntry<Integer> intEntry(String comment, String key, Integer value) {
        return new ConfigEntry<>(comment, key, value, config);
    }
    public ConfigEntry<Long> longEntry(String comment, String key, Long value) {
        return new ConfigEntry<>(comment, key, value, config);
    }
    public ConfigEntry<Float> floatEntry(String comment, String key, Float value) {
        return new ConfigEntry<>(comment, key, value, config);
    }
}
