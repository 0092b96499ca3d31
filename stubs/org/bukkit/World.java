/*
 * Stand-in for the Bukkit API's World: a name and a clock of 24000 ticks a day, tick 0 being
 * 6:00, that wraps each day.
 */
package org.bukkit;

public class World {
	private static final long DAY = 24000;

	private final String name;
	private long time = 0;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = ((time % DAY) + DAY) % DAY;
	}
}
