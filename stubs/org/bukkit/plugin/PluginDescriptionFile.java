/*
 * Stand-in for the Bukkit API's PluginDescriptionFile: a plug-in's plugin.yml.
 */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	public PluginDescriptionFile(String name) {
		yaml = Collections.singletonMap("name", name);
	}

	/**
	 * Unlike Bukkit, which throws InvalidDescriptionException when name, version or main is
	 * missing, this stub loads the YAML without any check.
	 */
	public PluginDescriptionFile(InputStream stream) {
		yaml = new Yaml().load(stream);
	}

	public String getName() {
		return (String) yaml.get("name");
	}

	public String getMain() {
		return (String) yaml.get("main");
	}

	public Map<String, Map<String, Object>> getCommands() {
		return section("commands");
	}

	public Map<String, Map<String, Object>> getPermissions() {
		return section("permissions");
	}

	@SuppressWarnings("unchecked")
	private Map<String, Map<String, Object>> section(String key) {
		Object section = yaml.get(key);
		return section == null ? new LinkedHashMap<String, Map<String, Object>>() : (Map<String, Map<String, Object>>) section;
	}
}
