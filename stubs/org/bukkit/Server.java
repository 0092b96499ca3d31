/*
 * Stand-in for the Bukkit API's Server: its worlds, players, plug-ins, services and scheduled
 * tasks, in a folder. What a player is told prints as "[NAME] text", a broadcast as "[*] text",
 * colour codes removed.
 */
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public class Server {
	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager(this);
	private final ServicesManager servicesManager = new ServicesManager();
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick = 0;

	private static class Task {
		Plugin plugin;
		Runnable runnable;
		long next;
		long period;
	}

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
	}

	public File getFolder() {
		return folder;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public World createWorld(String name) {
		World world = new World(name);
		worlds.put(name, world);
		return world;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	/**
	 * The player of that name, who joins in the first world if not online yet.
	 */
	public Player join(String name) {
		Player player = players.get(name);
		if (player == null) {
			player = new Player(this, name, worlds.values().iterator().next());
			players.put(name, player);
		}
		return player;
	}

	public Player getPlayerExact(String name) {
		return players.get(name);
	}

	public void broadcastMessage(String message) {
		print("*", message);
	}

	public void print(String name, String message) {
		out.println("[" + name + "] " + message.replaceAll("\u00A7.", ""));
	}

	public void schedule(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.plugin = plugin;
		task.runnable = runnable;
		task.next = currentTick + delay;
		task.period = period;
		tasks.add(task);
	}

	public void cancelTasks(Plugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	/**
	 * Each tick moves every world's clock on by one, then runs the tasks that are due.
	 */
	public void tick(long ticks) {
		for (long i = 0; i < ticks; i++) {
			currentTick++;
			for (World world : worlds.values()) {
				world.setTime(world.getTime() + 1);
			}
			for (Task task : new ArrayList<Task>(tasks)) {
				if (currentTick >= task.next) {
					task.next += task.period;
					task.runnable.run();
				}
			}
		}
	}
}
