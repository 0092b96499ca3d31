/*
 * Stand-in for the Bukkit API's Player: a player online in one world. An operator has every
 * permission; anyone else has those whose plugin.yml default is true.
 */
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {
	private final Server server;
	private final String name;
	private final World world;
	private ItemStack itemInHand = new ItemStack(Material.AIR, 0);
	private boolean op = false;

	public Player(Server server, String name, World world) {
		this.server = server;
		this.name = name;
		this.world = world;
	}

	public String getName() {
		return name;
	}

	public World getWorld() {
		return world;
	}

	public boolean isOnline() {
		return true;
	}

	public void sendMessage(String message) {
		server.print(name, message);
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean hasPermission(String permission) {
		return op || "true".equals(String.valueOf(server.getPluginManager().getPermissionDefault(permission)));
	}
}
