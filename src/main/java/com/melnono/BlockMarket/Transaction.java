/*
 * Models one market order, buy or sell, stored under its transaction number in the "market"
 * section of the exchange's config. The constructor copies an existing entry's values into fields,
 * or leaves them at their defaults when the number is empty or has no section. Callers then use
 * the setters and save(), which assigns a number if needed, creates the section, writes the fields
 * and saves the plugin config. Vault and account lookups go through the trader named in the
 * transaction, via plugin.getTrader.
 */
package com.melnono.BlockMarket;

import com.melnono.BlockBank.Account;

import java.util.Date;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Transaction {

	public static String BUY = "BUY";
	public static String SELL = "SELL";

	
	private String number = "";				// Transaction Number
	
	private String type;					// Transaction Type (BUY/SELL)
	private String trader;					// Name of the Trader
	private String blockType;
	private int quantity;					// Quantity of sale
	private double price;					// Price per unit
	private long entryDate;					// Date of entry
	private long fillDate;					// Sale completion date

	/**
	 * Static, so every instance shares the plugin assigned by the most recent constructor call.
	 */
	private static BlockMarket plugin;
	private Exchange exchange;
	private ConfigurationSection config;
	private ConfigurationSection configMarket;

	/********************************************************************************************************************************************************
	/* Constructor
	/*******************************************************************************************************************************************************/
	public Transaction(Exchange exchange, String number) {
		
		// Initialize
		this.exchange = exchange;
		plugin = exchange.getPlugin();
		this.configMarket = exchange.getConfig().getConfigurationSection("market");
		this.number = number;
		
		
		// No transaction number, no creation.
		if (this.number.isEmpty()) {
			// Leaves config null and every field at its default; save() later creates the section.
			return;
		}
		
		this.config = this.configMarket.getConfigurationSection(this.number);
		if (this.config == null) {
			return;
		}	
		
		// Copy the configuration file data to the transaction object.
		this.type = this.config.getString("type");
		this.trader = this.config.getString("trader");
		this.blockType = this.config.getString("blockType");
		this.quantity = this.config.getInt("quantity");
		this.price = this.config.getDouble("price");
		// An entry without entryDate takes the current time on load; fillDate defaults to 0, which
		// marks an unfilled order.
		this.entryDate = this.config.getLong("entryDate", (new Date()).getTime());
		this.fillDate = this.config.getLong("fillDate", 0L);

	}
	
	/********************************************************************************************************************************************************
	/* Public Methods
	/*******************************************************************************************************************************************************/
	public boolean isCompleted() {
		// An order counts as completed once it has a fill date or no quantity left: fillDate 0
		// with quantity 4 is still open, while fillDate 0 with quantity 0 is completed.
		if ((this.fillDate == 0) && (this.quantity > 0)) {
			return false;
		}
		else {
			return true;
		}
	}
	
	public boolean isIncompleted() {
		return !this.isCompleted();
	}
	
	public boolean isBuy() {
		return (this.type.equals(BUY));
	}
	
	public boolean isSell() {
		return (this.type.equals(SELL));
	}
		
	public double getTotalSale() {
		// Quantity times the unit price, e.g. 4 units at 2.50 give 10.0.
		return (this.quantity * this.price);
	}


	/*******************************************************************************************************************************************************
	/* Getters / Setters
	/*******************************************************************************************************************************************************/
	public String getBlockType() {
		return this.blockType;
	}
	
	public String getTrader() {
		return this.trader;
	}
	
	public ConfigurationSection getConfig() {
		return this.config;
	}
	
	public long getEntryDate() {
		return this.entryDate;
	}
	
	public Exchange getExchange() {
		return this.exchange;
	}

	public long getFillDate() {
		return this.fillDate;
	}
	
	public String getNumber() {
		return this.number;
	}
	
	public String getType() {
		return this.type;
	}
	
	public double getPrice() {
		return this.price;
	}
	
	public int getQuantity() {
		return this.quantity;
	}
	
    /********************************************************************************************************************************************************
	/* Configuration
	/*******************************************************************************************************************************************************/
	public void save() {
        if ((this.number == null) || (this.number.isEmpty())) {
			// The number is the current epoch milliseconds modulo 1,000,000,000, so it has at most
			// nine digits.
			this.number = String.format("%d", (new Date()).getTime() % 1000000000);
		}
		
		plugin.utils.log("Saving Transaction: " + this.number);
		
		if (this.config == null) {
			this.config = this.configMarket.createSection(this.number);
		}
		
        // The entry date is filled in only when it was never set, so an existing entry keeps its
        // original time.
        if (this.entryDate < 1) {
            this.entryDate = (new Date()).getTime();
        }
        
        this.config.set("type", this.type);
        this.config.set("trader", this.trader);
        this.config.set("blockType", this.blockType);
        this.config.set("quantity", this.quantity);
        this.config.set("price", this.price);
        this.config.set("entryDate", this.entryDate);
        
        // A zero fill date is not written, so an open order has no fillDate key and reloads as 0.
        if (this.fillDate != 0) {
            this.config.set("fillDate", this.fillDate);
        }
		
        plugin.saveConfig();
	}
     
	
    /********************************************************************************************************************************************************
	/* Modifiers
	/*******************************************************************************************************************************************************/
	public void setType(String type) {
		this.type = type;
	}
	
	public void setBlockType(String blockType) {
		// The block type is always kept lower-case, whatever case the caller passes.
		this.blockType = blockType.toLowerCase();
	}
	
	public void setFillDate(long today) {
		this.fillDate = today;
	}
	
	public void setPrice(double price) {
		this.price = price;
	}
	
    public void setQuantity(int quantity) {
    	// A negative argument is a decrement rather than a new value: with quantity 10,
    	// setQuantity(-3) leaves 7, while setQuantity(3) sets 3.
    	if (quantity < 0) {
    		this.quantity += quantity;
    	}
    	else {
    		this.quantity = quantity;
    	}
	}
    
	
	public void setTrader(String name) {
		this.trader = name;
	}
	
	public ItemStack getItemStack() {
		// Looks the material up by the stored block type and builds one stack of the whole
		// remaining quantity.
		Material 	m = Material.matchMaterial(this.blockType);
	
		return new ItemStack(m, this.quantity);
	}
	
	public int getVaultSpace(String blockType) {
		// Each of these looks up the trader by name on every call and delegates to that trader's
		// account.
		return plugin.getTrader(this.trader).getVaultSpace(blockType);
	}
	
	public Inventory getVaultInventory() {
		return plugin.getTrader(this.trader).getVaultInventory();
	}
	
	public Account getAccount() {
		return plugin.getTrader(this.trader).getAccount();
	}

	

}
