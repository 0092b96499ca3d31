/*
 * Stand-in for the Bukkit API's PluginManager: the enabled plug-ins by name and their permissions'
 * defaults.
 */
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Server server;
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	private final Map<String, Object> permissionDefaults = new HashMap<String, Object>();

	public PluginManager(Server server) {
		this.server = server;
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public List<Plugin> getPlugins() {
		return new ArrayList<Plugin>(plugins.values());
	}

	public void enablePlugin(Plugin plugin) {
		plugins.put(plugin.getDescription().getName(), plugin);
		plugin.onEnable();
	}

	/**
	 * Calls onDisable, unloads the plug-in and cancels its tasks.
	 */
	public void disablePlugin(Plugin plugin) {
		if (plugins.remove(plugin.getDescription().getName()) != null) {
			plugin.onDisable();
			server.cancelTasks(plugin);
		}
	}

	/**
	 * The stand-in server fires no events, so a listener needs no record.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
	}

	public void addPermission(String name, Object defaultValue) {
		permissionDefaults.put(name, defaultValue);
	}

	public Object getPermissionDefault(String name) {
		return permissionDefaults.get(name);
	}
}
