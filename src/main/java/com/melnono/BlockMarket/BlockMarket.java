/*
 * Runs a per-world block trading market as a Bukkit plugin: players register as traders against a
 * bank account, then place buy and sell orders that are handed to the exchange of the world they
 * stand in. onEnable checks for an economy and the BlockBank plugin, loads exchanges and traders
 * from the config through reload, and starts a repeating ExchangeTask. onCommand stores the
 * sending player in a shared field and dispatches subcommands by prefix. Every command method
 * reads that field, so it only works after onCommand has set it. Exchanges are found by world name
 * and traders by player name, in lists that reload builds and the create and register commands
 * extend.
 */
package com.melnono.BlockMarket;

import com.melnono.BlockBank.Account;
import com.melnono.BlockBank.Bank;
import com.melnono.BlockBank.BlockBank;
import com.melnono.Utils.FormatText;
import com.melnono.Utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class BlockMarket extends JavaPlugin implements Listener {
	/**
	 * Chat prefix built from colour codes: white brackets around a gold label.
	 */
	protected static final String MSG_HEADER = ChatColor.WHITE + "[" + ChatColor.GOLD + "BlockTicker" + ChatColor.WHITE + "] ";

	protected Utils utils = new Utils(this);
	protected BlockBank blockBank = null;

	/**
	 * Read from the config by reload; not otherwise read in the shown methods.
	 */
	protected String defaultExchange;
	protected int defaultOpenTime;
	protected int defaultCloseTime;
	protected double registrationFee;

	/**
	 * Assigned in onEnable before reload runs, because reload reads every setting and section from
	 * it.
	 */
	protected FileConfiguration config;
	protected ConfigurationSection configExchanges;
	protected ConfigurationSection configTraders;

	/**
	 * Rebuilt from scratch by each reload call. Only commandCreate and commandRegister add to
	 * them, so entries never leave until the next reload.
	 */
	List<Exchange> exchanges;
	List<Trader> traders;

	/**
	 * Last player who ran a command, set by onCommand. All command handlers and getWorldExchange
	 * send their replies here, so it is shared state across calls.
	 */
	Player player;
	
	/**
	 * Checks run in a fixed order: exchange in the current world, buy permission, registered
	 * trader, bank membership, argument count, block name, quantity and price. The first failure
	 * ends the command after one message. args[1] is the block, args[2] the quantity and args[3]
	 * the price per block.
	 */
	public boolean commandBuy(String[] args) {
		String world = player.getWorld().getName();
		Exchange exchange = getWorldExchange(world);
		// getWorldExchange has already told the player there is no exchange, so this simply stops.
		if (exchange == null) return true;

		if (!player.hasPermission("blockmarket.buy")) {
			utils.sendMessage("You do not have permission to buy from " + FormatText.Highlight(exchange.getName()), player);
			return true;
		}

		Trader trader = getTrader(player);
		if (trader == null) return true;
		
		Bank bank = blockBank.getPlayerBank(player.getName());
		if (bank == null) {
			utils.sendMessage("You must be in a participating bank to place buy orders.", player);
			return true;
		}

		if (args.length < 4) {
			utils.sendMessage("You did not provide enough information to enter your order.", player);
			return commandHelp("buy");
		}

		// The block type is stored exactly as typed; only the Material lookup is case-insensitive.
		String blockType = args[1];
		Material material = Material.matchMaterial(blockType);
		if (material == null) {
			String message = FormatText.Highlight(args[1]) + " is not a recognized block type.";
			utils.sendMessage(message, player);
			return true;
		}
		
		int quantity = Utils.getInteger(args[2]);
		double pricePerBlock = Utils.getDouble(args[3]);

		if (quantity <= 0) {
			utils.sendMessage("The quantity must be greater than zero.", player);
			return true;
		}
		// Written as a negated comparison so NaN is also rejected: NaN > 0 is false, so !(NaN > 0)
		// is true.
		if (!(pricePerBlock > 0.)) {
			utils.sendMessage("The price must be greater than zero.", player);
			return true;
		}

		// The order is built but not matched here; addOrder on the world's exchange takes it over.
		Transaction trans = new Transaction(exchange, "");
		trans.setType(Transaction.BUY);
		trans.setTrader(player.getName());
		trans.setBlockType(blockType);
		trans.setPrice(pricePerBlock);
		trans.setQuantity(quantity);
		exchange.addOrder(trans);

		return true;
	}

	/**
	 * Cancels every order the player has for one block type in the current world. The key passed
	 * on is the Material enum name (for example STONE), not the raw text typed.
	 */
	public boolean commandCancel(String[] args) {
		String world = player.getWorld().getName();
		Exchange exchange = getWorldExchange(world);
		if (exchange == null) return true;
		
		Trader trader = getTrader(player);
		if (trader == null) return true;
		
		Bank bank = blockBank.getPlayerBank(player.getName());
		if (bank == null)  {
			utils.sendMessage("You must be in a participating bank to cancel orders.", player);
			return true;
		}
		
		if (args.length < 2) {
			utils.sendMessage("You did not provide enough information to cancel your order.", player);
			return commandHelp("cancel");
		}
		
		String blockType = args[1].toLowerCase();
		Material material = Material.matchMaterial(blockType);
		if (material == null) {
			utils.sendMessage(FormatText.Highlight(args[1]) + " is not a recognized block type.", player);
			return true;
		}

		utils.sendMessage("Attempting to cancel all " + FormatText.Highlight(material.toString()) + " orders.", player);
		exchange.cancelOrder(player.getName(), material.toString());

		return true;
	}

	/**
	 * Creates the exchange for the admin's current world. The world name becomes the internal
	 * name, and the remaining arguments become the display name. Example: "create Grand Exchange"
	 * gives the display name "Grand Exchange". With no name given it shows help for "help", which
	 * matches only the help entry.
	 */
	private boolean commandCreate(String[] args) {
		if (args.length < 2) {
			return commandHelp("help");
		}
		
		String name = player.getWorld().getName();
		// Only one exchange per world: a match on the world name stops creation.
		for (Exchange exchange : exchanges) {
			if (exchange.getName().equals(name)) {
				utils.sendMessage("An exchange already exists in this world.", player);
				return true;
			}
		}

		Exchange newExchange = new Exchange(this, name);
		String world = player.getWorld().getName();

		String formattedName = "";
		for (int i = 1; i < args.length; i++) {
			formattedName += args[i] + " ";
		}
		newExchange.setFormattedName(formattedName.trim());

		newExchange.setWorld(world);
		// Saved before being added to the list. The list is not written to the config here, so the
		// exchange must save its own section.
		newExchange.save();
		exchanges.add(newExchange);

		String message = FormatText.Highlight(formattedName) + " in " + FormatText.Highlight(world) + " has been created.";
		utils.sendMessage(message, player);

		return true;
	}

	/**
	 * Wraps one topic word into the {"help", topic} shape that the array version expects, so the
	 * topic is read from index 1.
	 */
	public boolean commandHelp(String arg) {
		String[] args = {"help", arg};
		return commandHelp(args);
	}

	/**
	 * With no topic every entry is shown. Otherwise an entry is shown when the topic starts with
	 * its prefix. Example: topic "sell" matches only "s", and "he" keeps "help" apart from other
	 * h-words.
	 */
	public boolean commandHelp(String[] args) {
		String helpMessage = "";

		String subHelp = "";
		boolean allHelp = true;
		if (args.length < 2) {

			helpMessage += "====== Block Market ======\n";
			helpMessage += "Before you can buy or sell on the block market, you must open an account at a Block Bank.\n";
			allHelp = true;
		}
		else {
			subHelp = args[1].toLowerCase();
			allHelp = false;
		}

		if (allHelp || subHelp.startsWith("b")) {
			helpMessage += FormatText.getHelpText("buy", "blockname qty price", "Enter an order to buy at a given price");
		}
		if (allHelp || subHelp.startsWith("c")) {
			helpMessage += FormatText.getHelpText("cancel", "blockname [buy|sell]", "Cancel your buy, sell orders for blockname. Cancels all orders if buy/sell not specified.");
		}
		if (allHelp || subHelp.startsWith("he")) {
			helpMessage += FormatText.getHelpText("help", "command", "You're reading it now.");
		}
		if (allHelp || subHelp.startsWith("l")) {
			helpMessage += FormatText.getHelpText("list", "[buy|sell] blockname", "See who is buying and selling and at what price.");
		}
		if (allHelp || subHelp.startsWith("p")) {
			helpMessage += FormatText.getHelpText("price", "blockname", "Display the lowest sell price currently available on the market.");
		}
		if (allHelp || subHelp.startsWith("r")) {
			helpMessage += FormatText.getHelpText("register", "", "Register as a BlockMarket Trader.");
		}
		if (allHelp || subHelp.startsWith("s")) {
			helpMessage += FormatText.getHelpText("sell", "blockname qty price", "Enter an order to sell at a given price.");
		}
		// The closing rule is added before the update entry, so in the full listing the update
		// line appears after the rule.
		if (allHelp) {
			helpMessage += "================================\n";
		}


		if (allHelp || subHelp.startsWith("u")) {
			helpMessage += FormatText.getHelpText("update", "[open|close|name]", "Update the exchange params.");
		}

		utils.sendMessage(helpMessage, player.getName());
		return true;
	}

	/**
	 * Lists the current world's orders, optionally narrowed by side and block name. Example: "list
	 * stone" gives param "" and filter "stone". "list b stone" maps "b" to Transaction.BUY with
	 * filter "stone". "list buy" keeps the raw word "buy" as param with no filter.
	 */
	public boolean commandList(String[] args) {
		Trader trader = getTrader(player.getName());
		// Trader registration is checked before the exchange, unlike commandBuy.
		if (trader == null) {
			utils.sendMessage("You are not a registered broker on this exchange.", player);
			return true;
		}
		String world = player.getWorld().getName();

		Exchange exchange = getWorldExchange(world);
		if (exchange == null) {
			utils.sendMessage("There is no Block Exchange in " + world, player);
			return true;
		}

		String param = "";
		String filter = "";
		if (args.length > 2) {
			param = args[1].toLowerCase();
			filter = args[2].toLowerCase();
			// Only with three or more arguments are side prefixes converted to the Transaction
			// constants; the two-argument form passes "buy" or "sell" through unchanged.
			if (param.startsWith("b")) param = Transaction.BUY;
			if (param.startsWith("s")) param = Transaction.SELL;
		}
		else if (args.length > 1) {
			param = args[1].toLowerCase();
			if (param.equals("buy") || param.equals("sell")) {
				;
			}
			else {
				filter = param;
				param = "";
			}
		}
		utils.sendMessage(exchange.getMarketList(param, filter), player);

		return true;
	}

	/**
	 * Asks the world's exchange for the block's market summary. The block name in args[1] is
	 * passed through as typed, with no Material check.
	 */
	private boolean commandPrice(String[] args) {
		Trader trader = getTrader(player.getName());
		if (trader == null) {
			utils.sendMessage("You are not a registered broker on this exchange.", player);
			return true;
		}

		String world = player.getWorld().getName();
		Exchange exchange = getWorldExchange(world);
		if (exchange == null) {
			utils.sendMessage("There is no Block Exchange in " + world, player);
			return true;
		}
		if (args.length < 2) {
			return commandHelp("price");
		}

		String blockType = args[1];
		utils.sendMessage(exchange.getBlockInfo(blockType), player);
		return true;
	}

	/**
	 * Registers the player's bank account as a trader account. Every precondition (an exchange
	 * exists, bank membership, bank open, account found, not already registered) is checked before
	 * the fee is charged. So a failed check costs nothing, and a failed fee leaves no trader
	 * behind.
	 */
	private boolean commandRegister(String[] args) {
		if (exchanges.size() < 1) {
			utils.sendMessage("There are no exchanges to register with.", player);
			return true;
		}
		
		Bank bank = blockBank.getPlayerBank(player.getName());
		if (bank == null) {
			utils.sendMessage("You must be in a bank to register as a trader.", player);
			return true;
		}
		if (bank.isClosed()) {
			utils.sendMessage(bank.getFormattedName() + " is currently closed.", player);
			return true;
		}
		
		// An empty account number is passed when none is given; what the bank does with it is up
		// to getAccount.
		String accountNumber = "";
		if (args.length > 1) {
			accountNumber = args[1];
		}
		
		// Uses getExchange, which matches an exchange's internal name. commandCreate sets that
		// name to the world name, so this finds the current world's exchange.
		Exchange exchange = getExchange(player.getWorld().getName());
		if (exchange == null) {
			return commandHelp("register");
		}

		Account account = bank.getAccount(player.getName(), accountNumber);
		if (account == null) {
			utils.sendMessage("Do you have an account here?", player);
			return true;
		}
		
		// Duplicates are judged on player, bank and account together, so the same player may
		// register a second account.
		Trader existing = getTrader(player.getName(), bank.getName(), account.getNumber());
		if (existing != null) {
			utils.sendMessage(String.format("Account #%s is already registered as a trader.", account.getNumber()), player);
			return true;
		}
		
		if (!bank.processTransactionFee(account, registrationFee)) {
			utils.sendMessage(String.format("There was a problem processing the registration fee of $%4.2f.", registrationFee), player);
			return true;
		}
		
		Trader trader = new Trader(this, player.getName());
		trader.setDefaultAccount(account.getNumber());
		trader.setDefaultBank(bank.getName());
		trader.save();
		traders.add(trader);
		
		String message = "You are now a registered Block Trader.\n";
		message += String.format("The %s will use account #%s", exchange.getFormattedName(), account.getNumber());
		utils.sendMessage(message, player);
		
		// Writes the plugin config after the trader has saved itself and been added to the list.
		saveConfig();
		
		return true;
	}

	/**
	 * Exact match on all three fields; returns the first such trader or null.
	 */
	public Trader getTrader(String playerName, String bankName, String accountNumber) {
		for (Trader trader : traders) {
			if (trader.getName().equals(playerName) &&
					trader.getDefaultBank().equals(bankName) &&
					trader.getDefaultAccount().equals(accountNumber)) {
				return trader;
			}
		}
		return null;
	}

	/**
	 * Same flow as commandBuy with these differences. Permission comes first, the block name is
	 * lowercased before storing, and the exchange is looked up after parsing. Prices above 10000
	 * are refused. Example: "sell stone 64 2.5" passes, while a price of 10000.01 is rejected.
	 */
	public boolean commandSell(String[] args) {
		if (!player.hasPermission("blockmarket.sell")) {
			utils.sendMessage("You do not have permission to sell items on the market.", player);
			return true;
		}
		
		Trader trader = getTrader(player.getName());
		if (trader == null) {
			utils.sendMessage("You are not a registered block broker.", player);
			return true;
		}

		Bank bank = blockBank.getPlayerBank(player.getName());
		if (bank == null) {
			utils.sendMessage("You must be in a participating bank to place sell orders.", player);
			return true;
		}

		if (args.length < 4) {
			utils.sendMessage("You did not provide enough information to enter your order.", player);
			return commandHelp("sell");
		}

		String blockType = args[1].toLowerCase();
		Material material = Material.matchMaterial(blockType);
		if (material == null) {
			utils.sendMessage(String.format("%s is not a recognized block type.", args[1]), player);
			return true;
		}
		
		int quantity = Utils.getInteger(args[2]);
		double pricePerBlock = Utils.getDouble(args[3]);

		String world = player.getWorld().getName();
		Exchange exchange = getWorldExchange(world);
		if (exchange == null) {
			utils.sendMessage("There is no Block Exchange in " + world, player);
			return true;
		}
		
		if (quantity <= 0) {
			utils.sendMessage("The quantity must be greater than zero.", player);
			return true;
		}
		// The negated comparison also rejects NaN, as in commandBuy.
		if (!(pricePerBlock > 0.)) {
			utils.sendMessage("The price must be greater than zero.", player);
			return true;
		}

		if (pricePerBlock > 10000.) {
			String message = FormatText.Normal("Blocks must be priced under ") +
			FormatText.Amount(10000.);
			utils.sendMessage(message, player);
			return true;
		}

		Transaction trans = new Transaction(exchange, "");
		trans.setType(Transaction.SELL);
		trans.setTrader(player.getName());
		trans.setBlockType(blockType);
		trans.setPrice(pricePerBlock);
		trans.setQuantity(quantity);
		exchange.addOrder(trans);

		return true;
	}
	
	/**
	 * Matches on the exchange's world, not its name. On a miss it already sends a "no exchange"
	 * message to the current player, so callers can return without their own message.
	 */
	public Exchange getWorldExchange(String world) {
		for (Exchange exchange : exchanges) {
			if (exchange.getWorld().equals(world)) return exchange;
		}
		String message = "There is no Block Exchange in " + FormatText.Highlight(world);
		utils.sendMessage(message, player);
		return null;
	}

	/**
	 * Name-only lookup returning the first trader in list order. A player with several registered
	 * accounts is found by the earliest entry.
	 */
	public Trader getTrader(String name) {
		for (Trader trader : traders) {
			if (trader.getName().equals(name)) return trader;
		}
		return null;
	}

	/**
	 * Like the name lookup, but also tells the player when they are not registered.
	 */
	public Trader getTrader(Player player) {
		Trader trader = getTrader(player.getName());
		if (trader == null) {
			utils.sendMessage("You are not a registered BlockTrader.", player);
		}
		return trader;
	}

	/**
	 * Admin subcommands chosen by prefix: "n" renames, "op" sets the open hour, "cl" sets the
	 * close hour, and "co" sets the commission. Each change is saved at once. args[2] is the
	 * value, and for a rename all words from args[2] onward form the name.
	 */
	private boolean commandUpdate(String[] args) {
		if (args.length < 3) {
			return commandHelp("update");
		}
		
		String subCommand = args[1];
		String value = args[2];

		// Count of arguments before the value, so name words start at index usedArgs + 1 = 2.
		// Example: "update name Grand Exchange" gives "Grand Exchange".
		int usedArgs = 1;
		String world = player.getWorld().getName();
		Exchange exchange = getWorldExchange(world);
		if (exchange == null) {
			utils.sendMessage("There is no exchange in " + world, player);
			return true;
		}

		if (subCommand.startsWith("n")) {
			String formerName = exchange.getFormattedName();
			List<String> formattedName = new ArrayList<String>();
			for (int i = usedArgs+1; i < args.length; i++) {
				formattedName.add(args[i]);
			}
			exchange.setFormattedName(Utils.join(formattedName, " ").trim());
			exchange.save();
			utils.sendMessage(formerName + " has changed its name to " + exchange.getFormattedName());
			return true;
		}
		if (subCommand.startsWith("op")) {
			int open = Utils.getInteger(value);
			// The open hour must lie from 0 up to the current close hour. With a close hour of 17,
			// an open hour of 18 is refused.
			if (open < 0 || open > exchange.getCloseTime()) {
				utils.sendMessage("Invalid open hour specified. Must be from 0 to " + exchange.getCloseTime(), player);
				return true;
			}

			exchange.setOpenTime(open);
			exchange.save();
			utils.sendMessage("The new open time for " + exchange.getFormattedName() + " is now " + Utils.intToTime(open));
			return true;
		}
		if (subCommand.startsWith("cl")) {
			int close = Utils.getInteger(value);
			// The close hour must lie from the current open hour up to 24, so open and close can
			// never cross through these commands.
			if (close > 24 || close < exchange.getOpenTime()) {
				utils.sendMessage("Invalid close hour specified. Must be from " + exchange.getOpenTime() +
						" to 24 (Midnight)", player);
				return true;
			}

			exchange.setCloseTime(close);
			exchange.save();
			utils.sendMessage("The new close time for " + exchange.getFormattedName() + " is now " + Utils.intToTime(close));
			return true;
		}

		if (subCommand.startsWith("co")) {
			double fee = Utils.getDouble(value);

			// Above 20 is refused outright, while a negative value is raised to 0. Example: -5
			// becomes 0 and 25 is rejected.
			if (fee > 20.0) {
				utils.sendMessage("Exchange Regulations do not allow charging more than 20% commission.", player);
				return true;
			}
			
			if (fee < 0.0) fee = 0.0;

			exchange.setCommission(fee);
			exchange.save();
			utils.sendMessage(String.format("The new commission rate for %s is %.2f%%.", exchange.getFormattedName(), fee));
			return true;
		}

		utils.sendMessage("Unrecognized update command: " + subCommand, player);
		return true;
	}
	
	/**
	 * Looks up by internal name, returning null for an empty name or no match.
	 */
	public Exchange getExchange(String exchangeName) {
		if (exchangeName.isEmpty()) return null;
		
		for (Exchange exchange : exchanges) {
			if (exchange.getName().equals(exchangeName)) return exchange;
		}
		return null;
	}

	/**
	 * Handles /blockmarket (aliases market and bm) plus the shortcut commands worth, buy, sell and
	 * cancel. Non-player senders get false, and players without blockmarket.view are stopped
	 * before any subcommand runs.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof Player) {
			// Stored before anything else because every handler below replies to and reads from
			// this field.
			player = (Player) sender;
			if (!player.hasPermission("blockmarket.view")) {
				utils.sendMessage("You have not been granted permission to participate in the market.", player);
				return true;
			}
		}
		else {
			return false;
		}

		if (command.getName().equalsIgnoreCase("blockmarket") || command.getName().equalsIgnoreCase("market") || command.getName().equalsIgnoreCase("bm")) {

			String userCommand;
			// A bare command with no arguments is treated as "help".
			if (args.length < 1) userCommand = "help";
			else userCommand = args[0];
			
			try {
				// "he" is tested first so that help is never taken for another command.
				if (userCommand.startsWith("he")) {
					return commandHelp(args);
				}
				
				// Admin Commands
				if (player.hasPermission("blockmarket.admin")) {
					if (userCommand.startsWith("cr")) {
						return commandCreate(args);
					}
					if (userCommand.startsWith("u")) {
						return commandUpdate(args);
					}
				}

				// Player Commands
				if (player.hasPermission("blockmarket.view")) {
					if (userCommand.startsWith("b")) {
						return commandBuy(args);
					}
					if (userCommand.startsWith("c")) {
						return commandCancel(args);
					}
					if (userCommand.startsWith("i")) {
						return commandInfo(args);
					}
					if (userCommand.startsWith("l")) {
						return commandList(args);
					}
					if (userCommand.startsWith("p")) {
						return commandPrice(args);
					}
					if (userCommand.startsWith("r")) {
						return commandRegister(args);
					}
					if (userCommand.startsWith("s")) {
						return commandSell(args);
					}
				}

				utils.sendMessage("I did not recognize that BlockMarket command.", player);
				return true;
			}
			catch (Exception e) {
				// After an exception, control drops to the shortcut checks below. For a
				// blockmarket command none of them match, so the method returns false.
				e.printStackTrace();
			}

		}
		
		if (command.getName().equalsIgnoreCase("worth")) {
			return commandWorth(args);
		}
		
		if (command.getName().equalsIgnoreCase("buy")) {
			// The shortcuts shift arguments right so handlers can read from index 1 as with /bm.
			// Example: "/buy stone 10 2.5" becomes {null, "stone", "10", "2.5"}, length 4.
			return commandBuy(shiftArgs(args));
		}
		
		if (command.getName().equalsIgnoreCase("sell")) {
			return commandSell(shiftArgs(args));
		}

		if (command.getName().equalsIgnoreCase("cancel")) {
			return commandCancel(shiftArgs(args));
		}

		return false;
	}

	private boolean commandInfo(String[] args) {
		Exchange exchange = getWorldExchange(player.getWorld().getName());
		if (exchange == null) return true;
		
		String message = FormatText.Header(exchange.getFormattedName());
		message += FormatText.Format("Floor Opens at: %H%s\n", Utils.intToTime(exchange.getOpenTime()));
		message += FormatText.Format("Floor Closes at: %H%s\n", Utils.intToTime(exchange.getCloseTime()));
		message += FormatText.Format("Commission Rate: %H%3.2f%%", exchange.getCommission());
		
		utils.sendMessage(message, player);
		return true;
	}

	/**
	 * Returns an array one longer than the input, with args[i-1] copied to index i. Index 0 is
	 * left null; the handlers it feeds read only from index 1 onward.
	 */
	public String[] shiftArgs(String[] args) {
		String[] newArgs = new String[args.length + 1];
		for (int i = 1; i <= args.length; i++) {
			newArgs[i] = args[i-1];
		}
		return newArgs;
	}
	
	/**
	 * Prices the item in the player's hand by building a {"price", type} argument array. The type
	 * is the lowercased Material name, for example "stone".
	 */
	private boolean commandWorth(String[] args) {
		ItemStack item = player.getItemInHand();
		
		String[] newArgs = new String[2];
		newArgs[0] = "price";
		newArgs[1] = item.getType().toString().toLowerCase();
		return commandPrice(newArgs);
	}

	/**
	 * Writes the in-memory config to disk on shutdown.
	 */
	public void onDisable() {
		saveConfig();
		utils.log(String.format("%s has been disabled.", getDescription().getName()));
	}

	public void onEnable() {
		// Each missing dependency disables the plugin and returns before config loading, so no
		// task or listener is set up.
		if (!utils.setupEconomy()) {
			utils.log("Disabled due to no Vault dependency found!");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}

		if (getServer().getPluginManager().getPlugin("BlockBank") == null) {
			utils.log("Disabled due to no BlockBank dependency found!");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		blockBank = (BlockBank) getServer().getPluginManager().getPlugin("BlockBank");

		// Defaults are copied in before reload reads settings, so missing keys take the bundled
		// values where those exist.
		getConfig().options().copyDefaults(true);
		config = getConfig();

		reload();
		ExchangeTask exchangeTask = new ExchangeTask(this);
		// Bukkit timings are in server ticks: the first run comes after 1000 ticks, then one every
		// 250 ticks.
		exchangeTask.runTaskTimer(this, 1000L, 250l);

		getServer().getPluginManager().registerEvents(this, this);
		utils.log(String.format("%s has been enabled.", getDescription().getName()));
	}

	/**
	 * Reads the default settings (open 9, close 17, registration fee 100 when absent). It then
	 * builds one Exchange per key under "exchanges" and one Trader per key under "traders".
	 * Missing sections are created empty so getKeys never runs on null. Both lists are replaced,
	 * so earlier in-memory objects are dropped.
	 */
	public void reload() {
		defaultExchange = config.getString("defaultExchange", "");
		defaultOpenTime = config.getInt("defaultOpenTime", 9);
		defaultCloseTime = config.getInt("defaultCloseTime", 17);
		registrationFee = config.getDouble("registrationFee", 100);

		configExchanges = config.getConfigurationSection("exchanges");
		if (configExchanges == null) {
			configExchanges = config.createSection("exchanges");
		}

		exchanges = new ArrayList<Exchange>();
		Set<String> exchangeNames = configExchanges.getKeys(false);

		for (String exchangeName : exchangeNames) {
			exchanges.add(new Exchange(this, exchangeName));
		}

		traders = new ArrayList<Trader>();
		configTraders = config.getConfigurationSection("traders");
		if (configTraders == null) {
			configTraders = config.createSection("traders");
		}

		Set<String> traderNames = configTraders.getKeys(false);

		for (String traderName : traderNames) {
			traders.add(new Trader(this, traderName));
		}
	}
}
