package org.bukkit.event;

/**
 * Stand-in for the Bukkit API's Listener: marks a class that handles events.
 */
public interface Listener {
}
