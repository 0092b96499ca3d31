/*
 * Stand-in for the Bukkit API's ChatColor: each colour prints as its section-sign code.
 */
package org.bukkit;

public enum ChatColor {
	BLUE('9'), GOLD('6'), GRAY('7'), GREEN('a'), RED('c'), WHITE('f'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
