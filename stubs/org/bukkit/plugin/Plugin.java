/*
 * Stand-in for the Bukkit API's Plugin: what the server knows of a loaded plug-in.
 */
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {
	PluginDescriptionFile getDescription();

	Server getServer();

	void onEnable();

	void onDisable();
}
