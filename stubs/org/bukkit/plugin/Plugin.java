package org.bukkit.plugin;

import org.bukkit.Server;

/**
 * Stand-in for the Bukkit API's Plugin: what the server knows of a loaded plug-in.
 */
public interface Plugin {
	PluginDescriptionFile getDescription();

	Server getServer();

	void onEnable();

	void onDisable();
}
