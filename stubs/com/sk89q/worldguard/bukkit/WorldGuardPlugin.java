/*
 * Stand-in for the WorldGuard plug-in's class: a plain plug-in.
 */
package com.sk89q.worldguard.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
}
