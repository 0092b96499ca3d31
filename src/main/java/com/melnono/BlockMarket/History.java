package com.melnono.BlockMarket;

import java.util.Date;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Trade statistics for one block type on one exchange, stored under the exchange's "history"
 * section keyed by block type.
 */
public class History {

	private BlockMarket plugin;

	private ConfigurationSection config;

	private Exchange exchange;

	private String blockType;

	private long totalSold = 0;

	private double totalSales = 0.00D;

	private double low = 0.00D;

	private long lowDate = 0;

	private double high = 0.00D;

	private long highDate = 0;

	private long lastSale = 0;

	// Constructors

	public History(Exchange exchange, String blockType) {

		// Set the historical data to the configuration
		this.exchange = exchange;
		this.blockType = blockType;
		this.plugin = this.exchange.getPlugin();

		// Retrieve the configuration node that holds the
		// history for the exchange.
		ConfigurationSection historyConfig = exchange.getConfig().getConfigurationSection("history");

		// Create a specific configuration node for the block for each
		// history item for the exchange.
		config = historyConfig.getConfigurationSection(this.blockType);
		if (config == null) {

			// Create the configuration for the block
			config = historyConfig.createSection(this.blockType);
			// A new block is written at once with zero totals and flushed through
			// plugin.saveConfig().
			save();

		} else {

			// Set values for block variables
			this.totalSold = config.getLong("totalSold", 0);
			this.totalSales = config.getDouble("totalSales", 0.00D);
			this.low = config.getDouble("low", 0.00D);
			this.lowDate = config.getLong("lowDate", 0);
			this.high = config.getDouble("high", 0.00D);
			this.highDate = config.getLong("highDate", 0);
			this.lastSale = config.getLong("lastSale", 0);

		}

	}

	// Public Methods

	public String getBlockType() {
		return blockType;
	}

	public void add(long numberSold, double totalSale) {

		// Current datetime
		long today = new Date().getTime();

		// If nothing is sold don't add anything
		if (numberSold < 1) {
			// Rejects zero or negative counts before any total changes; this also prevents
			// division by zero below.
			return;
		}

		// Add the current block totals
		totalSold = totalSold + numberSold;
		totalSales = totalSales + totalSale;

		// Determine the price per block of this sale
		double blockAverage = totalSale / numberSold;

		// Determine the block high calculations
		if (blockAverage >= high) {
			// >= lets a tie move highDate to the latest sale.
			this.high = blockAverage;
			this.highDate = today;
		}

		// Determine the block low calculations - a low of 0 is treated as not yet set
		if (blockAverage <= low || low == 0) {
			// Prices are always above 0, so a low of 0 counts as unset and the first sale sets it.
			this.low = blockAverage;
			this.lowDate = today;
		}

		// Set the last sold date on the block
		lastSale = today;

		// Save the block history
		save();

	}

	/**
	 * Guards division by zero before any sale.
	 */
	public double getAverage() {

		// If nothing sold return zero
		if (totalSold == 0)
			return 0.00D;

		// Return the calculated average
		return totalSales / totalSold;

	}

	public double getHigh() {
		return high;
	}

	public long getHighDate() {
		return highDate;
	}

	public long getLastSale() {
		return lastSale;
	}

	public double getLow() {
		return low;
	}

	public long getLowDate() {
		return lowDate;
	}

	public double getTotalSales() {
		return totalSales;
	}

	public long getTotalSold() {
		return totalSold;
	}

	public void save() {

		// Save the block values to the configuration
		config.set("totalSold", totalSold);
		config.set("totalSales", totalSales);
		config.set("low", low);
		config.set("lowDate", lowDate);
		config.set("high", high);
		config.set("highDate", highDate);
		config.set("lastSale", lastSale);

		// Save the configuration to file
		plugin.saveConfig();

	}

}
