package com.melnono.BlockMarket;

import com.melnono.BlockBank.Account;
import com.melnono.BlockBank.Bank;
import com.melnono.Utils.FormatText;
import com.melnono.Utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * One named exchange, backed by the section of plugin.configExchanges under its name. It holds the
 * open orders (market) and per-block trade history loaded from that section's "market" and
 * "history" children. Player messages go to plugin.player.
 */
public class Exchange {

	private BlockMarket plugin;

	ConfigurationSection config;

	String name;

	String formattedName;

	String world;

	double commission;

	long created;

	int openTime;

	int closeTime;

	protected ConfigurationSection configMarket;

	private List<Transaction> market = new ArrayList<Transaction>();

	// Market history
	private ConfigurationSection configHistory;

	private List<History> marketHistory = new ArrayList<History>();

	// Constructor

	public Exchange(BlockMarket plugin, String name) {

		if (name.isEmpty()) {
			plugin.utils.log("BlockMarket attempted to create an exchange without a name.");
		}

		// Set our private variables from the parameters
		this.plugin = plugin;
		this.name = name;

		// Populate the class from the configuration
		config = plugin.configExchanges.getConfigurationSection(name);
		// The new section exists only in memory until plugin.saveConfig() runs.
		if (config == null) {
			config = plugin.configExchanges.createSection(name);
		}

		formattedName = config.getString("formattedName", name);

		world = config.getString("world");

		// created is read only; save() does not write it back.
		created = config.getInt("created", 0);

		commission = config.getDouble("commission", 0.0);

		openTime = config.getInt("openTime", plugin.defaultOpenTime);

		closeTime = config.getInt("closeTime", plugin.defaultCloseTime);

		// Load the current exchange transactions
		configMarket = config.getConfigurationSection("market");
		// Each key under "market" is one transaction number; the list follows the section's key
		// order.
		if (configMarket == null) {
			configMarket = config.createSection("market");
		}

		// Create a transaction array list
		Set<String> transactions = configMarket.getKeys(false);
		for (Iterator<String> transactionIT = transactions.iterator(); transactionIT.hasNext();) {
			market.add(new Transaction(this, transactionIT.next()));
		}
		plugin.utils.log("Loaded " + market.size() + " active transactions.");

		// Load the historical data for the exchange
		configHistory = config.getConfigurationSection("history");
		// "history" must exist before any History is built, because the History constructor reads
		// this section from getConfig().
		if (configHistory == null) {
			configHistory = config.createSection("history");
		}

		// Loop through each historical block type
		Set<String> blocks = configHistory.getKeys(false);
		for (Iterator<String> blocksIT = blocks.iterator(); blocksIT.hasNext();) {
			marketHistory.add(new History(this, blocksIT.next()));
		}
		plugin.utils.log("Loaded history on " + marketHistory.size() + " block types.");

	}

	// Public Methods

	public boolean closedMessage() {

		// Closed message
		String message = FormatText.Highlight(formattedName) + " is currently " + FormatText.CLOSED + ".\n";

		// Closing times
		message += "Please come back between " + FormatText.Highlight(Utils.intToTime(openTime)) + " and " + FormatText.Highlight(Utils.intToTime(closeTime));

		// Send the message
		plugin.utils.sendMessage(message, plugin.player);

		// Return false
		return false;

	}

	public boolean addOrder(Transaction trans) {

		// Make sure the market is open
		if (isClosed()) {
			// closedMessage() always returns false, so this rejects the order after telling the
			// player.
			return closedMessage();
		}

		// Verify the total sale is worth $1 or more
		if (trans.getTotalSale() < 1) {
			plugin.utils.sendMessage("You can not enter a buy order worth $0.00", plugin.player);
			return false;
		}

		// Process the order accordingly
		if (trans.isBuy()) {
			return addBuyOrder(trans);
		} else if (trans.isSell()) {
			return addSellOrder(trans);
		}

		// Something is wrong - there is no [BUY | SELL] action for the transaction
		plugin.utils.sendMessage("There was a problem executing your order. The exchange manager has been notified.", plugin.player);
		return false;

	}

	/**
	 * Funds are taken into escrow before the order is placed or merged. refund() deposits
	 * getTotalSale() back on cancel.
	 */
	public boolean addBuyOrder(Transaction trans) {

		// Verify the trader has sufficient funds
		Trader trader = plugin.getTrader(trans.getTrader());
		Bank bank = plugin.blockBank.getBank(trader.getDefaultBank());

		// If the bank is closed - break
		if (bank.isClosed()) {
			return bank.closedMessage();
		}

		Account account = bank.getAccountNumber(trader.getDefaultAccount());

		// Return false if the account does not have sufficient funds
		if (account.getBalance() < trans.getTotalSale()) {
			plugin.utils.sendMessage("You do not have enough funds in your bank account.", plugin.player);
			return false;
		}

		// Subtract the money to be held in escrow
		account.withdraw(trans.getTotalSale());

		// Look through the transactions for an identical buy order
		// If the account, block type and price match, add our quantity to the total and discard the new transaction
		Transaction oldTrans;
		// A matching open buy is merged only on same account, exact block type and exactly equal
		// double price. Example: 10 @ 2.00 plus a new 5 @ 2.00 becomes 15. The new transaction is
		// then neither saved nor added.
		for (Iterator<Transaction> transIT = market.iterator(); transIT.hasNext();) {
			oldTrans = transIT.next();
			if (oldTrans.isIncompleted() && oldTrans.isBuy()) {
				// The null check keeps equals() from being called on a missing account.
				if (oldTrans.getAccount() != null && oldTrans.getAccount().equals(trans.getAccount())) {
					if (oldTrans.getBlockType().equals(trans.getBlockType())) {
						if (oldTrans.getPrice() == trans.getPrice()) {

							// Everything is equal - add the total quantities together.
							int newQuantity = oldTrans.getQuantity() + trans.getQuantity();
							oldTrans.setQuantity(newQuantity);
							oldTrans.save();

							String message = "Transaction #" + FormatText.Highlight(oldTrans.getNumber()) + " updated";
							plugin.utils.sendMessage(message, plugin.player);

							return true;

						}
					}
				}
			}
		}

		// Save the transaction
		trans.save();

		// Put the transaction on the market
		this.market.add(trans);

		// Notify the player of the new buy order
		plugin.utils.sendMessage("Your order has been placed.", plugin.player);
		plugin.utils.sendMessage(ticker(trans));

		// Return true
		return true;

	}

	/**
	 * Blocks leave the vault when the order is placed and are held by the order. refund() puts
	 * them back on cancel.
	 */
	public boolean addSellOrder(Transaction trans) {

		// Get the trader and their default bank
		Trader trader = plugin.getTrader(trans.getTrader());
		Bank bank = plugin.blockBank.getBank(trader.getDefaultBank());

		// If the bank is closed - break
		if (!bank.isOpen()) {
			plugin.utils.sendMessage(bank.getName() + " is closed.", plugin.player);
			return false;
		}

		// Get the trader's default account
		Account account = bank.getAccountNumber(trader.getDefaultAccount());

		// Get the bank vault inventory
		Inventory inventory = account.getVaultInventory();
		if (inventory == null) {
			plugin.utils.sendMessage("There appears to have been an error. Your bank vault location is not valid.", plugin.player);
			return false;
		}

		// Set the damage for all blocks
		short damage = 0;

		// Get the material value of the block to sell
		String blockType = trans.getBlockType().toLowerCase();

		// Get the material
		Material material;
		material = Material.matchMaterial(blockType);

		// Get the quantity of blocks
		int quantity = trans.getQuantity();

		// Make sure there are enough blocks to sell
		if (!inventory.contains(material, quantity)) {
			plugin.utils.sendMessage(String.format("It does not appear you have %d of %s in your vault.", quantity, trans.getBlockType()), plugin.player);
			return false;
		}

		// Create the item stack and remove the blocks from inventory
		ItemStack sellItems = new ItemStack(material, quantity, damage);
		// removeItem returns what it could not remove, keyed by stack index. An empty map means
		// the full quantity was taken.
		HashMap<Integer, ItemStack> unfilled = inventory.removeItem(sellItems);

		// If no items remain unfilled (i.e. they can be sold) we can place the transaction on the market
		if (unfilled.isEmpty()) {

			// Look through the transactions for an identical sell order
			// If the account, block type and price match, add our quantity to the total and discard the new transaction
			Transaction oldTrans;
			for (Iterator<Transaction> transIT = market.iterator(); transIT.hasNext();) {
				oldTrans = transIT.next();
				if (oldTrans.isIncompleted() && oldTrans.isSell()) {
					// Same merge rule as buy orders: account, exact block type and equal price.
					if (oldTrans.getAccount() != null && oldTrans.getAccount().equals(trans.getAccount())) {
						if (oldTrans.getBlockType().equals(trans.getBlockType())) {
							if (oldTrans.getPrice() == trans.getPrice()) {

								// Everything is equal - add the total quantities together.
								int newQuantity = oldTrans.getQuantity() + trans.getQuantity();
								oldTrans.setQuantity(newQuantity);
								oldTrans.save();

								String message = "Transaction #" + FormatText.Highlight(oldTrans.getNumber()) + " updated.";
								plugin.utils.sendMessage(message, plugin.player);

								return true;
							}
						}
					}
				}
			}

			// Save the transaction
			trans.save();

			// Put the transaction on the market
			this.market.add(trans);

			// Post the ticker to the player
			plugin.utils.sendMessage(ticker(trans));

			// Return true
			return true;

		}

		// Return failed to accept order
		plugin.utils.sendMessage(formattedName + " was unable to accept your order.", plugin.player);

		// Return false
		return false;

	}

	// Getters and Setters

	public ConfigurationSection getConfig() {
		return config;
	}

	public String getName() {
		return name;
	}

	public BlockMarket getPlugin() {
		return plugin;
	}

	public boolean isOpen() {
		// world must name a loaded world. Bukkit world time runs 0-23999 ticks, 1000 ticks per
		// hour, and tick 0 is 6:00, hence the +6. Examples: 0 gives 6, 13000 gives 19, 18000 gives
		// 24 which wraps to 0, and 19000 gives 25 which wraps to 1.
		long currentTime = Bukkit.getWorld(world).getTime();
		int currentHour = (int) (currentTime / 1000) + 6;
		if (currentHour >= 24) {
			currentHour -= 24;
		}
		// Open for hours in [openTime, closeTime). With 8 and 18 the exchange is open for hours 8
		// through 17. If openTime >= closeTime it is never open.
		if (currentHour >= openTime && currentHour < closeTime) {
			return true;
		}
		return false;
	}

	public boolean isClosed() {
		return !isOpen();
	}

	/**
	 * Writes only the exchange's own settings. Orders and history are written through
	 * Transaction.save() and History.save().
	 */
	public void save() {

		// Test for a config object
		if (config != null) {

			// Set the variables to the config

			// Formatted name
			config.set("formattedName", formattedName);

			// Transaction commission
			config.set("commission", commission);

			// World linked to market
			config.set("world", world);

			// Open and close times
			config.set("openTime", openTime);
			config.set("closeTime", closeTime);

			// Save the configuration
			plugin.saveConfig();

		} else {

			// Log the configuration is not set
			plugin.utils.log("BlockMarket Exchange is attempting to save but has no configuration.");

		}

	}

	public String getFormattedName() {
		return formattedName;
	}

	public void setFormattedName(String formattedName) {
		this.formattedName = formattedName;
	}

	public void setWorld(String world) {
		this.world = world;
	}

	// Private Methods

	private String ticker(Transaction trans) {

		// The sign of the fill date sets the suffix: negative is cancelled, positive is filled,
		// zero adds nothing.
		String transID = trans.getNumber();
		String type = trans.getType();
		int qty = trans.getQuantity();
		double price = trans.getPrice();
		String blockType = trans.getBlockType();
		String trader = trans.getTrader();
		ChatColor transColor = ChatColor.GREEN;

		// Set the color to the appropriate action
		if (type.equals(Transaction.SELL)) {
			transColor = ChatColor.RED;
		}

		// Create a message variable
		String message = "";

		// Transaction Number
		message += String.format(ChatColor.GRAY + "#%s" + ChatColor.WHITE + ": ", transID);

		// BUY or SELL - Quantity
		message += String.format(transColor + type + ChatColor.WHITE + " (" + transColor + "%4d" + ChatColor.WHITE + ") ", qty);

		// Block type @ Price
		message += String.format(ChatColor.GRAY + "%s " + ChatColor.WHITE + "@ " + transColor + "$%,4.2f ", blockType, price);

		// Player name
		message += String.format(ChatColor.GOLD + "%s", trader);

		// Cancelled?
		if (trans.getFillDate() < 0) {
			message += ChatColor.RED + " CANCELLED";
		}

		// Completed?
		if (trans.getFillDate() > 0) {
			message += ChatColor.GREEN + " FILLED";
		}

		// Return the prepared message
		return message;

	}

	// Other Public Methods

	public String getWorld() {
		return world;
	}

	/**
	 * param is upper-cased and compared to getType(); filter is compared to the lower-cased block
	 * type. Empty strings disable each filter. The "no open transactions" line appears only when
	 * the market list itself is empty.
	 */
	public String getMarketList(String param, String filter) {

		// Create a message variable
		String message = ChatColor.YELLOW + "===========================================\n" + ChatColor.BLUE + formattedName + "\n" + ChatColor.YELLOW + "===========================================\n";

		// Put the action to upper case
		param = param.toUpperCase();

		// Put the filter to lower case
		filter = filter.toLowerCase();

		// Check for a param and notify the players
		if (!param.isEmpty()) {
			message += ChatColor.RED + param + " transactions only.\n";
		}

		// Check for a filter and notify the players
		if (!filter.isEmpty()) {
			message += ChatColor.RED + "Only " + filter + " items.\n";
		}

		// Looping through the transactions
		if (market.size() > 0) {

			// Loop through transactions
			Iterator<Transaction> transIT = market.iterator();
			while (transIT.hasNext()) {
				Transaction trans = transIT.next();

				// Add the transaction if it is incomplete and if it matches the param/filter
				if (!trans.isCompleted()) {
					if (param.isEmpty() || param.equals(trans.getType())) {
						if (filter.isEmpty() || filter.equals(trans.getBlockType().toLowerCase())) {
							message += ticker(trans) + "\n";
						}
					}
				}

			}

		} else {

			message += ChatColor.RED + "There are no open transactions.";

		}

		// Return this message
		return message;

	}

	/**
	 * Cancels every order of this trader for the block type, buy and sell alike. The trader is
	 * matched case-sensitively and the block type ignoring case. refund runs first; if it fails,
	 * the order stays untouched on the market.
	 */
	public boolean cancelOrder(String trader, String blockType) {

		// Count of cancelled orders
		int cancelled = 0;

		// Make sure the market is open
		if (!isOpen()) {
			return closedMessage();
		}

		// Loop through the market transactions
		for (int index = 0; index < market.size(); index++) {
			Transaction trans = market.get(index);

			// Make sure the trader and block type match
			if (trans.getTrader().equals(trader)) {
				if (trans.getBlockType().equalsIgnoreCase(blockType)) {
					// Return the bank deposit or items to their vault
					if (refund(trans)) {
						// Mark the order as cancelled
						trans.setQuantity(0);
						trans.setPrice(0);
						// A fill date of -1 is what ticker() shows as CANCELLED.
						trans.setFillDate(-1);
						// Save the current state
						trans.save();
						// Issue the ticker
						plugin.utils.sendMessage(ticker(trans), plugin.player);
						// Count the cancellation
						cancelled++;
						// Remove the order from the market
						market.remove(trans);
						// Setting the key to null drops it from the "market" section, so the order
						// is not reloaded by the constructor.
						configMarket.set(trans.getNumber(), null);
						// Stay on this index, the next order has moved into it
						index--;
					}
				}
			}
		}

		// Save the exchange
		save();

		// Notify the number of transactions cancelled
		plugin.utils.sendMessage(String.format("=============================\nCancelled %d orders.", cancelled), plugin.player);

		// Return true
		return true;

	}

	/**
	 * A buy refund deposits the full escrowed total. A sell refund returns blocks only when vault
	 * space is at least the order quantity; otherwise nothing moves and false keeps the order
	 * open.
	 */
	public boolean refund(Transaction trans) {

		// Get the trader and the account to refund
		Trader trader = plugin.getTrader(trans.getTrader());
		Bank bank = plugin.blockBank.getBank(trader.getDefaultBank());
		Account account = bank.getAccountNumber(trader.getDefaultAccount());

		// Determine if the order was a buy or sell
		if (Transaction.BUY.equals(trans.getType())) {

			// Return the escrow fees to the account
			account.deposit(trans.getTotalSale());

			// Message to player
			plugin.utils.sendMessage(String.format("Cancelled #%s: return deposit of $%,.2f", trans.getNumber(), trans.getTotalSale()), plugin.player);

			// Return true;
			return true;

		} else {

			// Determine if there is enough space in the vault
			if (trans.getQuantity() <= account.getVaultSpace(trans.getBlockType())) {

				// Get the vault inventory
				Inventory inventory = account.getVaultInventory();

				// Get the block ItemStack
				ItemStack itemStack = trans.getItemStack();

				// Add the items to the vault inventory
				inventory.addItem(itemStack);

				// Message to player
				plugin.utils.sendMessage(String.format("Cancelled #%s: returned (%d) %s", trans.getNumber(), trans.getQuantity(), trans.getBlockType()), plugin.player);

				// Return true;
				return true;

			} else {
				
				// Not enough room to return the transactions
				plugin.utils.sendMessage(String.format("Unable to cancel #%s - Not enough space in vault to return the order.", trans.getNumber()), plugin.player);
				
				// Return false
				return false;
				
			}

		}

	}

	public List<Transaction> getMarket() {
		return market;
	}

	/**
	 * totalSale is filled times price, e.g. 5 at 2.50 gives 12.50. The block type is matched
	 * exactly.
	 */
	private void addHistory(String blockType, int filled, double price) {

		// Determine the total sale amount
		double totalSale = filled * price;

		// Look through the history for the same block type
		for (Iterator<History> blockIT = marketHistory.iterator(); blockIT.hasNext();) {
			History block = blockIT.next();
			if (block.getBlockType().equals(blockType)) {
				block.add(filled, totalSale);
				block.save();
				plugin.saveConfig();
				return;
			}
		}

		// We did not find it - create a new history for the block type
		History block = new History(this, blockType);
		block.add(filled, totalSale);
		block.save();
		marketHistory.add(block);
		plugin.saveConfig();

	}

	/**
	 * Nothing happens, including the quantity update, when the sell order has no account. The fee
	 * is a percentage of the gross: 10 @ 3.00 with commission 5 pays 30.00 and charges 1.50.
	 */
	private void fillSellOrder(Transaction sell, int quantity, double price) {

		// Make sure there is an account to pay
		Account account = sell.getAccount();
		if (account != null) {
			// Get the full amount and the sales fee
			double saleAmount = quantity * price;
			double salesFee = (saleAmount * commission) / 100.00;
			// Notify the player
			String message = ChatColor.RED + String.format("You sold %d of %s at $%,.2f each.\n", quantity, sell.getBlockType(), price);
			// Notify of commission charge if one exists
			if (salesFee > 0) {
				message = message + ChatColor.YELLOW + String.format("Commission Charged: $%,.2f\n", salesFee);
			}
			// Send the message to the player
			plugin.utils.sendMessage(message, sell.getAccount().getOwner());
			// Deposit money in account
			account.deposit(saleAmount);
			// Process the transaction fee
			account.processTransactionFee(salesFee);
			// Update the quantity in the locked sell order
			sell.setQuantity(-(quantity));
			// Save the sell order
			sell.save();
		}

	}

	/**
	 * Returns how many blocks were placed in the buyer's vault: min(quantity, free space), e.g. 64
	 * wanted with room for 40 gives 40. Returns 0 when there is no room.
	 */
	private int fillBuyOrder(Transaction buy, int quantity) {

		// Set the number filled to zero
		int fillAmount = 0;

		// Determine how much space is available for this buy order
		int spaceAvailable = buy.getVaultSpace(buy.getBlockType());

		// If there is any room
		if (spaceAvailable > 0) {

			// Get the inventory
			Inventory inventory = buy.getVaultInventory();

			// Limit the fill amount to the available space
			fillAmount = quantity < spaceAvailable ? quantity : spaceAvailable;

			// If there is available space add the items to the inventory
			if (fillAmount > 0) {

				// Get the material and use it to create an item stack
				Material material = Material.matchMaterial(buy.getBlockType());
				ItemStack itemStack = new ItemStack(material, fillAmount);

				// Put it in the inventory
				inventory.addItem(itemStack);

				// Update the quantity in the locked buy order
				buy.setQuantity(-(fillAmount));

				// Save the buy order
				buy.save();

			}

		}

		// Return the fill amount
		return fillAmount;

	}

	/**
	 * A market price of 0 means no sell orders. History is null when the block has never traded
	 * here.
	 */
	public String getBlockInfo(String blockType) {

		// Set the number format for the history information
		String numberFormat = "$ %,.2f";
		
		// Set the date and time format for the history information
		String dateFormat = "%1$tA, %1$tB %1$te @ %1$tI:%1$tM%1$tp %1$tZ";
		
		// Get the current market price
		double price = getMarketPrice(blockType);
		
		// Set the default price
		String priceText = ChatColor.RED + "None for sell";
		
		// Set the price color text
		if (price > 0) {
			priceText = ChatColor.BLUE + String.format(numberFormat, price);
		}
		
		// Get the market history for this block
		History history = getMarketHistory(blockType);		

		// Build the message about the block
		String message = ChatColor.YELLOW + "========== " 
				+ ChatColor.BLUE 
				+ this.formattedName 
				+ ChatColor.YELLOW 
				+ "==========\n" 
				+ ChatColor.YELLOW + "Block: " + ChatColor.BLUE 
				+ blockType + "\n" 
				+ ChatColor.YELLOW + "Current Price: " + priceText + "\n" 
				+ ChatColor.YELLOW + "======================================" + "\n";
		
		// Add the history information provided there is history
		if (history != null) {
		// dateFormat uses %1$ on every field, so a single Date fills weekday, month, day, 12-hour
		// time, am/pm and zone.
		message += ChatColor.YELLOW + "Average: " + ChatColor.BLUE + String.format(numberFormat, history.getAverage()) + "\n" 
				+ ChatColor.YELLOW + "High: " + ChatColor.BLUE + String.format(numberFormat, history.getHigh()) + " on " + String.format(dateFormat, new Date(history.getHighDate())) + "\n" 
				+ ChatColor.YELLOW + "Low: " + ChatColor.BLUE + String.format(numberFormat, history.getLow()) + " on " + String.format(dateFormat, new Date(history.getLowDate())) + "\n" 
				+ ChatColor.YELLOW + "======================================" + "\n" 
				+ ChatColor.YELLOW + "Total Sold: " + ChatColor.BLUE + String.format("%,d for ", history.getTotalSold()) + String.format(numberFormat, history.getTotalSales()) + "\n" 
				+ ChatColor.YELLOW + "Last Transaction: " + String.format(dateFormat, new Date(history.getLastSale())) + "\n" 
				+ ChatColor.YELLOW + "======================================";
		}

		// Return the message
		return message;
		
	}
	
	public History getMarketHistory(String blockType) {
		
		for (Iterator<History> histIT = marketHistory.iterator(); histIT.hasNext();) {
			
			History history = histIT.next();
			
			if (history.getBlockType().equals(blockType)) {
			
				return history;
				
			}
			
		}
		
		// Nothing found, return a null object
		return null;
		
	}
	
	/**
	 * Lowest price among the open SELL entries for the block type, e.g. 3.00, 2.50 and 4.00 give 2.50.
	 * Returns 0 when there are none, and 0 also serves as "not yet set" in the comparison.
	 */
	public double getMarketPrice(String blockType) {

		double price = 0;

		// Loop the market
		for (Iterator<Transaction> transIT = market.iterator(); transIT.hasNext();) {
			Transaction trans = transIT.next();

			// Make sure the transaction is a sell that can still trade
			if (trans.getType().equals(Transaction.SELL) && trans.isIncompleted()) {

				// Make sure the block type is the same
				if (trans.getBlockType().equals(blockType)) {

					// Take the price if none is set yet or it is lower
					// than the current price.
					if ((trans.getPrice() < price) || price == 0) {

						// Set the new price
						price = trans.getPrice();

					}

				}

			}

		}

		// Return the price
		return price;

	}

	public int getOpenTime() {
		return openTime;
	}

	public void setOpenTime(int openTime) {
		this.openTime = openTime;
	}

	public int getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(int closeTime) {
		this.closeTime = closeTime;
	}

	/**
	 * Matches this buy against every SELL of the same block priced at or below the buy price.
	 * Trades settle at the buy price.
	 */
	public int processBuyOrder(Transaction buy) {

		// Filled amount
		int filled = 0;

		// Loop through the market looking for sell orders for this block
		for (Iterator<Transaction> transIT = market.iterator(); transIT.hasNext();) {
			// Get the transaction
			Transaction sell = transIT.next();
			// Only consider sell orders
			if (sell.getType().equals(Transaction.SELL)) {
				// Check for the same block type
				if (buy.getBlockType().equals(sell.getBlockType())) {
					// Check that the sell price is less than or equal to the buy price
					if (sell.getPrice() <= buy.getPrice()) {
						// Determine how much to fill
						int maxQuantity = buy.getQuantity();
						// Fill the smaller of the two quantities, e.g. buy 20 against sell 8 gives
						// 8.
						if (sell.getQuantity() < maxQuantity) {
							maxQuantity = sell.getQuantity();
						}
						// Fill the buy order with the sell order quantity
						int fill = fillBuyOrder(buy, maxQuantity);
						// fillBuyOrder will return zero if there is no room
						// in the buyer's vault.
						if (fill > 0) {
							// Fill sell order with the same amount for the current buy order price.
							fillSellOrder(sell, fill, buy.getPrice());
							// Add the sale to the block history
							addHistory(buy.getBlockType(), fill, buy.getPrice());
							// Count every block this buy order traded
							filled += fill;
						}
					}
				}
			}
		}

		// If there were additional transactions consider them
		if (filled > 0) {
			// After any fill the market is scanned again from the start.
			filled = filled + processBuyOrder(buy);
		}

		// Return the total filled
		return filled;

	}

	public double getCommission() {
		return commission;
	}

	/**
	 * The rate is a percentage; fillSellOrder divides it by 100.
	 */
	public void setCommission(double rate) {
		this.commission = rate;
	}

}
