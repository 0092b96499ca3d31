package com.melnono.BlockMarket;

import com.melnono.Utils.Utils;

import java.util.Iterator;
import java.util.List;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Scheduled task: on each open exchange it matches incomplete buy orders against sells and prunes
 * completed orders.
 */
public class ExchangeTask extends BukkitRunnable {

	private final BlockMarket plugin;
	
	protected Utils utils;

	public ExchangeTask(BlockMarket plugin) {

		this.plugin = plugin;

		this.utils = new Utils(plugin);
		
	}

	@Override
	public void run() {

		// Total trades
		int totalTrades = 0;

		// Loop through the exchanges
		for (Iterator<Exchange> exchangeIT = plugin.exchanges.iterator();exchangeIT.hasNext();) {
			Exchange exchange = exchangeIT.next();
			// Only process the exchange if it is open during the tick
			if (exchange.isOpen()) {
				// Get the array list of transactions
				List<Transaction> market = exchange.getMarket();
				// Trades for the exchange
				int exchangeTrades = 0;
				// Filled amount for the exchange
				int filled = 0;
				// Loop through the transactions
				for (int index = 0;index < market.size();index++) {
					// Uses an index loop because orders are removed during the scan. index--
					// revisits the slot the next order shifts into.
					Transaction trans = market.get(index);
					// Only process incomplete BUY orders
					if (trans.isIncompleted() && trans.getType().equals(Transaction.BUY)) {
						// Process the buy order
						int traded = exchange.processBuyOrder(trans);
						filled += traded;
						// Add to the number of transactions completed
						if (traded > 0) {
							exchangeTrades++;
						}
					}
					// Remove any completed transactions
					if (trans.isCompleted()) {
						market.remove(trans);
						// Removing the key keeps completed orders from being reloaded when the
						// exchange is constructed again.
						exchange.configMarket.set(trans.getNumber(), null);
						// Stay on this index, the next transaction has moved into it
						index--;
					}
				}
				// Write the total filled and number of transactions to console
				if (filled > 0) {
					utils.log(String.format("Traded %d blocks in %d transactions for %s", filled, exchangeTrades, exchange.getFormattedName()));
				}
				// Add the exchange trades to the total trades for all server exchanges
				totalTrades += exchangeTrades;
			}
		}

		// Write the total trades to the console log if they are greater than zero
		if (totalTrades > 0) {
			utils.log("====================================");
			utils.log(String.format("Processed %d transactions for all exchanges", totalTrades));
		}

	}

}
