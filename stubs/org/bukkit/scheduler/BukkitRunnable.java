/*
 * Stand-in for the Bukkit API's BukkitRunnable: a task that the server runs on its ticks.
 */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	/**
	 * Runs first after delay ticks, then every period ticks, until the plug-in is disabled.
	 */
	public void runTaskTimer(Plugin plugin, long delay, long period) {
		plugin.getServer().schedule(plugin, this, delay, period);
	}
}
