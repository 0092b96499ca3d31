/*
 * Stand-in for a BlockBank account: its owner, balance and vault of 27 stacks. Each change to
 * the balance or the vault is saved.
 */
package com.melnono.BlockBank;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Account {
	private final Bank bank;
	private final String number;
	private final ConfigurationSection config;
	private final Inventory vault = new Inventory(27) {

		@Override
		public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
			HashMap<Integer, ItemStack> left = super.addItem(items);
			save();
			return left;
		}

		@Override
		public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
			HashMap<Integer, ItemStack> left = super.removeItem(items);
			save();
			return left;
		}
	};

	Account(Bank bank, String number, ConfigurationSection config) {
		this.bank = bank;
		this.number = number;
		this.config = config;
		ConfigurationSection blocks = config.getConfigurationSection("vault");
		if (blocks != null) {
			List<ItemStack> items = new ArrayList<ItemStack>();
			for (String block : blocks.getKeys(false)) {
				items.add(new ItemStack(Material.matchMaterial(block), blocks.getInt(block)));
			}
			vault.addItem(items.toArray(new ItemStack[0]));
		}
	}

	public String getNumber() {
		return number;
	}

	public String getOwner() {
		return config.getString("owner", "");
	}

	public double getBalance() {
		return config.getDouble("balance");
	}

	public void deposit(double amount) {
		config.set("balance", getBalance() + amount);
		save();
	}

	public void withdraw(double amount) {
		deposit(-amount);
	}

	/**
	 * Takes the fee if the balance covers it, else false.
	 */
	public boolean processTransactionFee(double fee) {
		if (getBalance() < fee) return false;
		withdraw(fee);
		return true;
	}

	public Inventory getVaultInventory() {
		return vault;
	}

	/**
	 * How many more of that block fit in the vault.
	 */
	public int getVaultSpace(String blockType) {
		Material material = Material.matchMaterial(blockType);
		int space = 0;
		for (ItemStack item : vault.getContents()) {
			if (item == null) space += vault.getMaxStackSize();
			else if (item.getType() == material) space += vault.getMaxStackSize() - item.getAmount();
		}
		return space;
	}

	private void save() {
		Map<String, Integer> blocks = new LinkedHashMap<String, Integer>();
		for (ItemStack item : vault.getContents()) {
			if (item != null) blocks.merge(item.getType().name().toLowerCase(), item.getAmount(), Integer::sum);
		}
		config.set("vault", blocks);
		bank.save();
	}
}
