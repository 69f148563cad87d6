// Stand-in for Bukkit's ConfigurationSection.
package org.bukkit.configuration;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ConfigurationSection {

    private final Map<String, Object> values;

    public ConfigurationSection(Map<String, Object> values) {
        this.values = values;
    }

    private Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return value;
    }

    public String getString(String path) {
        return Objects.toString(get(path), null);
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map map ? new ConfigurationSection(map) : null;
    }

    /**
     * Ignores deep and gives only top-level keys; in Bukkit, deep true also lists nested paths.
     */
    public Set<String> getKeys(boolean deep) {
        return values.keySet();
    }
}
