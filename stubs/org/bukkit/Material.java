/*
 * Stand-in for the Bukkit API's Material: a short list of common block types.
 */
package org.bukkit;

public enum Material {
	AIR, STONE, GRASS, DIRT, COBBLESTONE, WOOD, SAND, GRAVEL, LOG, GLASS, SANDSTONE, WOOL,
	COAL_ORE, IRON_ORE, GOLD_ORE, DIAMOND_ORE, IRON_BLOCK, GOLD_BLOCK, DIAMOND_BLOCK, BRICK, OBSIDIAN;

	/**
	 * The material of that name, whatever its case, or null when there is none.
	 */
	public static Material matchMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equalsIgnoreCase(name)) return material;
		}
		return null;
	}
}
