/*
 * Stand-in for BlockBank, the bank plug-in that holds the players' money and block vaults. Its
 * banks, accounts, balances and vaults come from plugins/BlockBank/config.yml, and every change
 * is saved back there:
 *
 * banks:
 *   first:                        # the bank's name
 *     formattedName: First Bank
 *     open: true                  # a closed bank takes no orders
 *     accounts:
 *       '1001':                   # the account number
 *         owner: alice
 *         balance: 500.0
 *         vault: {stone: 64}      # blocks in the account's vault of 27 stacks
 */
package com.melnono.BlockBank;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

public class BlockBank extends JavaPlugin {
	private final Map<String, Bank> banks = new LinkedHashMap<String, Bank>();

	@Override
	public void onEnable() {
		ConfigurationSection config = getConfig().getConfigurationSection("banks");
		if (config == null) {
			config = getConfig().createSection("banks");
		}
		for (String name : config.getKeys(false)) {
			banks.put(name, new Bank(this, name, config.getConfigurationSection(name)));
		}
	}

	/**
	 * The first bank where the player holds an account, else null.
	 */
	public Bank getPlayerBank(String player) {
		for (Bank bank : banks.values()) {
			if (bank.getAccount(player, "") != null) return bank;
		}
		return null;
	}

	public Bank getBank(String name) {
		return banks.get(name);
	}

	public Account getAccount(String bankName, String number) {
		Bank bank = getBank(bankName);
		return bank == null ? null : bank.getAccountNumber(number);
	}
}
