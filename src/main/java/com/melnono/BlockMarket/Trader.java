/*
 * Represents a named market trader whose settings live in a section of plugin.configTraders keyed
 * by that name; the section is created empty if it is missing. The constructor loads the default
 * bank and account names from that section. The setters change only the in-memory copies until
 * save() writes them back and saves the plugin config. The vault and account methods look up the
 * account through plugin.blockBank on every call, using the current default bank and account
 * names, so they follow setter changes at once, even before saving.
 */
package com.melnono.BlockMarket;

import com.melnono.BlockBank.Account;
import com.melnono.Utils.Utils;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.Inventory;

public class Trader {

	ConfigurationSection 			config;
	
	private BlockMarket 			plugin;
	private Utils 					utils;
	
	private String					name;
	private String 					defaultBank;
	private String 					defaultAccount;
	
	
	/********************************************************************************************************************************************************************
	/* Constructor
	/*******************************************************************************************************************************************************************/
	public Trader(BlockMarket plugin, String name) {
		this.plugin = plugin;
		this.utils = plugin.utils;
		this.name = name;
		
		// An empty name is only logged; construction goes on and uses the empty string as the
		// section key.
		if (name.isEmpty()) {
			utils.log("BlockMarket attempted to create a trader without a name.");
		}
		
		this.plugin = plugin;
		this.name = name;
		// The section is chosen once here; a later setName does not move the stored data to
		// another section.
		this.config = plugin.configTraders.getConfigurationSection(name);
		if (this.config == null) {
			this.config = plugin.configTraders.createSection(name);

		}
		// Keys missing from the section leave these fields null.
		this.defaultAccount = this.config.getString("defaultAccount");
		this.defaultBank = this.config.getString("defaultBank");
		
	}
	
	/********************************************************************************************************************************************************************
	/* Public Methods
	/*******************************************************************************************************************************************************************/

	public void save() {
		if (this.config != null) {
			// Null fields are written as well, and setting a Bukkit config path to null removes
			// that key from the section.
			this.config.set("defaultBank", this.defaultBank);
			this.config.set("defaultAccount", this.defaultAccount);
			
			plugin.saveConfig();
		}
		
		else {
			utils.log("BlockMarket Trader is attempting to save but has no configuration.");
		}
		
	}

	/********************************************************************************************************************************************************************
	/* Getters and Setters
	/*******************************************************************************************************************************************************************/
	public String getDefaultAccount() {
		return this.defaultAccount;
	}
	
	public String getDefaultBank() {
		return this.defaultBank;
	}

	public String getName() {
		return this.name;
	}

	public void setDefaultAccount(String defaultAccount) {

		this.defaultAccount = defaultAccount;

	}

	public void setDefaultBank(String defaultBank) {
		this.defaultBank = defaultBank;
	}

	public void setName(String name) {
		this.name = name;

	}
	
	
	public int getVaultSpace(String blockType) {
		return plugin.blockBank.getAccount(defaultBank, defaultAccount).getVaultSpace(blockType);
	}
	
	public Inventory getVaultInventory() {
		return plugin.blockBank.getAccount(defaultBank, defaultAccount).getVaultInventory();
	}
	
	public Account getAccount() {
		return plugin.blockBank.getAccount(defaultBank, defaultAccount);
	}

}
