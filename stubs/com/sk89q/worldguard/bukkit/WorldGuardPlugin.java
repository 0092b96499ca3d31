package com.sk89q.worldguard.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the WorldGuard plug-in's class: a plain plug-in.
 */
public class WorldGuardPlugin extends JavaPlugin {
}
