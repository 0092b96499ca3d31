/*
 * Stand-in for the Bukkit API's CommandSender: whoever runs a command, and can be told things.
 */
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
