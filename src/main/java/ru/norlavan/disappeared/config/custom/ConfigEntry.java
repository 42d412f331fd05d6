/*
 * Holds one named setting and its comment line. The value is stored as Object and cast to T on
 * get, and set writes through the owning ModConfigs, which rewrites the whole file.
 */
package ru.norlavan.disappeared.config.custom;

public class ConfigEntry<T>
{
    public ModConfigs config;
    public String key;
    public String description;
    public Object value;

    public ConfigEntry(String description, String key, Object value, ModConfigs config)
    {
        this.key = key;
        this.value = value;
        this.description = description;
        this.config = config;
    }

    @SuppressWarnings("unchecked")
    public T get()
    {
        return (T) this.value;
    }

    public void set(T newValue)
    {
        this.value = newValue;
        config.saveEntry(this);
    }
}
