/*
 * Stand-in for the Bukkit API's ConfigurationSection: values and nested sections by key, in the
 * order they were set. Keys are always strings.
 */
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<String>(values.keySet());
	}

	/**
	 * A null value removes the key.
	 */
	public void set(String key, Object value) {
		if (value == null) values.remove(key);
		else values.put(key, value);
	}

	public ConfigurationSection createSection(String key) {
		ConfigurationSection section = new ConfigurationSection();
		values.put(key, section);
		return section;
	}

	public ConfigurationSection getConfigurationSection(String key) {
		Object value = values.get(key);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	public String getString(String key) {
		return getString(key, null);
	}

	public String getString(String key, String def) {
		Object value = values.get(key);
		return value == null || value instanceof ConfigurationSection ? def : value.toString();
	}

	public int getInt(String key) {
		return getInt(key, 0);
	}

	public int getInt(String key, int def) {
		Object value = values.get(key);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public long getLong(String key, long def) {
		Object value = values.get(key);
		return value instanceof Number ? ((Number) value).longValue() : def;
	}

	public double getDouble(String key) {
		return getDouble(key, 0);
	}

	public double getDouble(String key, double def) {
		Object value = values.get(key);
		return value instanceof Number ? ((Number) value).doubleValue() : def;
	}

	public boolean getBoolean(String key, boolean def) {
		Object value = values.get(key);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	/**
	 * Takes in a map as read from YAML, nested maps as sections; replace false keeps the values
	 * already set.
	 */
	protected void load(Map<?, ?> map, boolean replace) {
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			String key = String.valueOf(entry.getKey());
			if (entry.getValue() instanceof Map) {
				ConfigurationSection section = getConfigurationSection(key);
				(section == null ? createSection(key) : section).load((Map<?, ?>) entry.getValue(), replace);
			}
			else if (replace || !values.containsKey(key)) {
				values.put(key, entry.getValue());
			}
		}
	}

	/**
	 * The values as a map for YAML, sections as nested maps.
	 */
	protected Map<String, Object> toMap() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			Object value = entry.getValue();
			map.put(entry.getKey(), value instanceof ConfigurationSection ? ((ConfigurationSection) value).toMap() : value);
		}
		return map;
	}
}
