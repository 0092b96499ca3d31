/*
 * Stand-in for a BlockBank bank: its accounts by number, from its section of the config.
 */
package com.melnono.BlockBank;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class Bank {
	private final BlockBank plugin;
	private final String name;
	private final ConfigurationSection config;
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();

	Bank(BlockBank plugin, String name, ConfigurationSection config) {
		this.plugin = plugin;
		this.name = name;
		this.config = config;
		ConfigurationSection configAccounts = config.getConfigurationSection("accounts");
		if (configAccounts == null) {
			configAccounts = config.createSection("accounts");
		}
		for (String number : configAccounts.getKeys(false)) {
			accounts.put(number, new Account(this, number, configAccounts.getConfigurationSection(number)));
		}
	}

	public String getName() {
		return name;
	}

	public String getFormattedName() {
		return config.getString("formattedName", name);
	}

	public boolean isOpen() {
		return config.getBoolean("open", true);
	}

	public boolean isClosed() {
		return !isOpen();
	}

	/**
	 * Tells the bank's account holders who are online that it is closed, and returns false.
	 */
	public boolean closedMessage() {
		for (Account account : accounts.values()) {
			Player player = plugin.getServer().getPlayerExact(account.getOwner());
			if (player != null) player.sendMessage(getFormattedName() + " is currently closed.");
		}
		return false;
	}

	/**
	 * The owner's account of that number, or the owner's first account when the number is
	 * empty; null if none.
	 */
	public Account getAccount(String owner, String number) {
		for (Account account : accounts.values()) {
			if (account.getOwner().equals(owner) && (number.isEmpty() || account.getNumber().equals(number))) return account;
		}
		return null;
	}

	public Account getAccountNumber(String number) {
		return accounts.get(number);
	}

	public boolean processTransactionFee(Account account, double fee) {
		return account.processTransactionFee(fee);
	}

	void save() {
		plugin.saveConfig();
	}
}
