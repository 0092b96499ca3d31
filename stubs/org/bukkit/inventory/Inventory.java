/*
 * Stand-in for the Bukkit API's Inventory: slots holding stacks of at most 64.
 */
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {
	private final ItemStack[] slots;

	public Inventory(int size) {
		slots = new ItemStack[size];
	}

	public int getMaxStackSize() {
		return 64;
	}

	public ItemStack[] getContents() {
		return slots;
	}

	public boolean contains(Material material, int amount) {
		int count = 0;
		for (ItemStack slot : slots) {
			if (slot != null && slot.getType() == material) count += slot.getAmount();
		}
		return count >= amount;
	}

	/**
	 * Returns what did not fit, keyed by the index of the item given.
	 */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int amount = items[i].getAmount();
			for (int s = 0; s < slots.length && amount > 0; s++) {
				if (slots[s] == null) slots[s] = new ItemStack(items[i].getType(), 0);
				if (slots[s].getType() != items[i].getType()) continue;
				int moved = Math.min(amount, getMaxStackSize() - slots[s].getAmount());
				slots[s].setAmount(slots[s].getAmount() + moved);
				amount -= moved;
			}
			if (amount > 0) left.put(i, new ItemStack(items[i].getType(), amount));
		}
		return left;
	}

	/**
	 * Returns what was not found, keyed by the index of the item given.
	 */
	public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int amount = items[i].getAmount();
			for (int s = 0; s < slots.length && amount > 0; s++) {
				if (slots[s] == null || slots[s].getType() != items[i].getType()) continue;
				int moved = Math.min(amount, slots[s].getAmount());
				slots[s].setAmount(slots[s].getAmount() - moved);
				amount -= moved;
				if (slots[s].getAmount() == 0) slots[s] = null;
			}
			if (amount > 0) left.put(i, new ItemStack(items[i].getType(), amount));
		}
		return left;
	}
}
