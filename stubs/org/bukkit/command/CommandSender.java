package org.bukkit.command;

/**
 * Stand-in for the Bukkit API's CommandSender: whoever runs a command, and can be told things.
 */
public interface CommandSender {
	void sendMessage(String message);
}
