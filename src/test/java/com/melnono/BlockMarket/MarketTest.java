/*
 * Drives BlockMarket through the Market harness: each test builds a server in its own temporary
 * folder, types player and admin lines through run, and checks the printed lines, BlockBank
 * balances and vault stone, or the saved config. run returns everything printed since the previous
 * run, so one call with no lines returns what was logged while the server was starting. Most tests
 * call open first, which makes Central, registers alice on account 1001 and bob on 1002, and moves
 * the clock to 9:00. Each registration takes 100 from the account, so alice starts trading at 400
 * and bob at 900.
 */
package com.melnono.BlockMarket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.melnono.Utils.FormatText;

import static org.junit.Assert.*;

/**
 * Players typing commands on the stand-in server, and ticks passing.
 */
public class MarketTest {
	/**
	 * Each test gets an empty root, so the BlockBank accounts are written fresh from BANKS and no
	 * saved market carries over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void startsWithItsDependenciesAndRunsTheTaskAfter1000Ticks() throws Exception {
		Market m = new Market(tmp.getRoot());
		assertTrue(m.run().contains("[log] [BlockMarket] BlockMarket has been enabled."));
		// Opening at hour 0 makes the exchange open at the clock's start of 6:00, so no ticks are
		// needed before the orders are placed.
		m.run("op admin", "admin /bm create Central", "alice /bm register", "bob /bm register", "admin /bm update open 0",
				"alice /bm sell stone 10 2", "bob /bm buy stone 10 2");
		// The task has not run after 999 ticks, so the matching orders are still unfilled.
		assertFalse(m.run("tick 999").contains("You sold"));
		// The 1000th tick runs the task, which fills the sell at $2 each.
		assertTrue(m.run("tick 1").contains("[alice] You sold 10 of stone at $2.00 each."));
		for (String missing : new String[] {"Vault", "BlockBank"}) {
			// Only the dependency other than missing is loaded, so missing is the one left out.
			m = new Market(tmp.newFolder(), missing.equals("Vault") ? "BlockBank" : "Vault");
			assertTrue(m.run().contains("[log] [BlockMarket] Disabled due to no " + missing + " dependency found!"));
			// BlockMarket disables itself, so the plugin manager has no BlockMarket to return.
			assertNull(m.host.getServer().getPluginManager().getPlugin("BlockMarket"));
		}
	}

	@Test
	public void restartLoadsExchangesTradersOrdersAndHistory() throws Exception {
		Market m = new Market(tmp.getRoot()).open();
		// The stone orders match within the 250 ticks, so the history holds one trade of 10 at $2,
		// and the dirt sell is placed afterwards and stays open.
		m.run("admin /bm update commission 5", "alice /bm sell stone 10 2", "bob /bm buy stone 10 2", "tick 250", "alice /bm sell dirt 5 1");
		m.host.stop();
		// The same root is reused, so BlockBank and BlockMarket both load their saved configs
		// rather than starting fresh.
		m = new Market(tmp.getRoot());
		assertTrue(m.run("alice /bm info").contains("Commission Rate: 5.00%"));
		assertTrue(m.run("alice /bm list").contains("SELL (   5) dirt @ $1.00 alice"));
		// 10 blocks at $2 each give $20.00.
		assertTrue(m.run("bob /bm price stone").contains("Total Sold: 10 for $ 20.00"));
		// alice registered before the restart and is still recognised.
		assertTrue(m.run("alice /bm register").contains("Account #1001 is already registered as a trader."));
	}

	@Test
	public void helpListsTheCommandsOrOne() throws Exception {
		Market m = new Market(tmp.getRoot());
		String all = m.run("alice /bm help");
		assertTrue(all.contains("====== Block Market ======"));
		assertTrue(all.contains("buy blockname qty price") && all.contains("\n[alice] update [open|close|name]"));
		// /market behaves like /bm, and help with a command name shows only that command.
		String sell = m.run("alice /market help sell");
		assertTrue(sell.contains("[alice] sell blockname qty price : Enter an order to sell"));
		assertFalse(sell.contains("buy blockname"));
	}

	@Test
	public void createMakesOneExchangeAWorld() throws Exception {
		Market m = new Market(tmp.getRoot());
		// The words after create are joined into the exchange name.
		assertTrue(m.run("op admin", "admin /bm create Central Exchange").contains("[admin] Central Exchange  in world has been created."));
		// Only one exchange is allowed in a world, whatever its name.
		assertTrue(m.run("admin /bm create Other").contains("An exchange already exists in this world."));
		assertTrue(m.saved().contains("formattedName: Central Exchange"));
	}

	@Test
	public void updateTunesTheExchange() throws Exception {
		Market m = new Market(tmp.getRoot()).open();
		assertTrue(m.run("admin /bm update name Grand Market").contains("[*] Central has changed its name to Grand Market"));
		assertTrue(m.run("admin /bm update open 8").contains("[*] The new open time for Grand Market is now 8:00am"));
		assertTrue(m.run("admin /bm update close 18").contains("[*] The new close time for Grand Market is now 6:00pm"));
		assertTrue(m.run("admin /bm update commission 2.5").contains("[*] The new commission rate for Grand Market is 2.50%."));
		// The open hour must be below the close hour, which is now 18.
		assertTrue(m.run("admin /bm update open 19").contains("[admin] Invalid open hour specified. Must be from 0 to 18"));
		assertTrue(m.run("admin /bm update commission 21").contains("not allow charging more than 20% commission"));
		// The rejected open and commission updates leave the saved values at 8, 18 and 2.5.
		assertTrue(m.saved().contains("openTime: 8\n    closeTime: 18"));
		assertTrue(m.saved().contains("commission: 2.5"));
	}

	@Test
	public void infoShowsHoursAndCommission() throws Exception {
		Market m = new Market(tmp.getRoot()).open();
		String info = m.run("admin /bm update commission 5", "alice /bm info");
		assertTrue(info.contains("[alice]                   Central\n"));
		// The default hours are 9 to 17.
		assertTrue(info.contains("[alice] Floor Opens at: 9:00am\n[alice] Floor Closes at: 5:00pm\n[alice] Commission Rate: 5.00%"));
		// FormatText puts HIGHLIGHT before each argument it fills in and adds nothing after it.
		assertEquals(FormatText.HIGHLIGHT + "alice sold " + FormatText.HIGHLIGHT + "5", FormatText.Format("%s sold %d", "alice", 5));
	}

	@Test
	public void registerChargesTheFeeToTheAccountGiven() throws Exception {
		Market m = new Market(tmp.getRoot());
		m.run("op admin", "admin /bm create Central");
		// The fee comes from the account named (1003, 500 to 400), not from bob's first account,
		// 1002.
		assertTrue(m.run("bob /bm register 1003").contains("[bob] The Central will use account #1003"));
		assertEquals(400, m.balance("1003"), 0.001);
		assertEquals(1000, m.balance("1002"), 0.001);
		assertTrue(m.saved().contains("bob:\n    defaultBank: first\n    defaultAccount: '1003'"));
		// carol holds no account in BlockBank.
		assertTrue(m.run("carol /bm register").contains("[carol] You must be in a bank to register as a trader."));
	}

	@Test
	public void buyHoldsTheMoneyInEscrowAndMergesTheSameOrder() throws Exception {
		Market m = new Market(tmp.getRoot()).open();
		// Ten at $3 are held in escrow: 900 - 30 = 870.
		assertTrue(m.run("bob /bm buy stone 10 3").contains("[bob] Your order has been placed."));
		assertEquals(870, m.balance("1002"), 0.001);
		// The same block at the same price merges into the open order instead of making a new one;
		// (?s) lets .* match across lines.
		assertTrue(m.run("bob /buy stone 10 3").matches("(?s).*\\[bob\\] Transaction #\\d+ updated\n.*"));
		assertEquals(840, m.balance("1002"), 0.001);
		assertTrue(m.run("bob /bm list buy").contains("BUY (  20) stone @ $3.00 bob"));
		assertTrue(m.run("bob /bm buy stonez 1 3").contains("[bob] stonez is not a recognized block type."));
		assertTrue(m.run("bob /buy stone 0 3").contains("[bob] The quantity must be greater than zero."));
		// 8000 ticks after 9:00 is 17:00, the default close.
		assertTrue(m.run("tick 8000", "bob /bm buy stone 1 3").contains("[bob] Central is currently Closed."));
		// None of the rejected orders took money.
		assertEquals(840, m.balance("1002"), 0.001);
		assertTrue(m.run("carol /bm buy stone 5 2").contains("[carol] You are not a registered BlockTrader."));
		// bob stays a registered trader, but no account in the bank is his any more.
		m = m.restartWithout("bob");
		// The restarted clock starts at 6:00 again, so 3000 ticks bring it back to 9:00.
		assertTrue(m.run("tick 3000", "bob /bm buy stone 5 2").contains("[bob] You must be in a participating bank to place buy orders."));
		assertEquals(840, m.balance("1002"), 0.001);
	}

	@Test
	public void sellTakesTheBlocksFromTheVault() throws Exception {
		Market m = new Market(tmp.getRoot()).open();
		// The two sells differ in price, so they stay separate, and both take their blocks at
		// once: 128 - 20 - 8 = 100.
		m.run("alice /bm sell stone 20 2", "alice /sell stone 8 2.5");
		assertEquals(100, m.stone("1001"));
		assertTrue(m.run("alice /bm list sell").contains("SELL (   8) stone @ $2.50 alice"));
		// Only 100 stone are left, so 101 is refused and nothing is taken.
		assertTrue(m.run("alice /sell stone 101 2").contains("[alice] It does not appear you have 101 of stone in your vault."));
		assertEquals(100, m.stone("1001"));
		m = m.restartWithout("alice");
		assertTrue(m.run("tick 3000", "alice /bm sell stone 5 2").contains("[alice] You must be in a participating bank to place sell orders."));
		assertEquals(100, m.stone("1001"));
	}

	@Test
	public void cancelRefundsEscrowAndBlocks() throws Exception {
		Market m = new Market(tmp.getRoot()).open();
		// The sell at $5 is above the $3 buy, so nothing trades and both orders stay open.
		m.run("bob /bm buy stone 10 3", "alice /bm sell stone 20 5");
		assertTrue(m.run("bob /bm cancel stone").contains("[bob] Cancelled 1 orders."));
		// Cancelling refunds the $30 escrow: 870 + 30 = 900.
		assertEquals(900, m.balance("1002"), 0.001);
		// The block name is matched whatever its case; the cancelled order prints with quantity
		// and price at zero.
		assertTrue(m.run("alice /cancel STONE").contains("SELL (   0) stone @ $0.00 alice CANCELLED"));
		assertEquals(128, m.stone("1001"));
		assertTrue(m.run("alice /bm list").contains("There are no open transactions."));
	}

	@Test
	public void listFiltersByTypeAndBlock() throws Exception {
		Market m = new Market(tmp.getRoot()).open();
		m.run("alice /bm sell stone 20 2", "alice /bm sell dirt 5 1", "bob /bm buy stone 10 1");
		String all = m.run("bob /bm list");
		assertTrue(all.contains("SELL (  20) stone") && all.contains("SELL (   5) dirt") && all.contains("BUY (  10) stone"));
		String buys = m.run("bob /bm list buy");
		assertTrue(buys.contains("BUY (  10) stone") && !buys.contains("SELL ("));
		String dirt = m.run("bob /bm list sell dirt");
		assertTrue(dirt.contains("SELL (   5) dirt") && !dirt.contains("stone"));
		String stone = m.run("bob /bm list stone");
		// A block name alone filters by block across both order types.
		assertTrue(stone.contains("Only stone items.") && !stone.contains("dirt"));
	}

	@Test
	public void priceShowsTheLowestSellThenTheHistory() throws Exception {
		Market m = new Market(tmp.getRoot()).open();
		m.run("alice /bm sell stone 20 2.5", "alice /bm sell stone 10 2");
		String before = m.run("bob /bm price stone");
		// Before any trade the current price is the lowest sell, and there is no history to
		// average.
		assertTrue(before.contains("Current Price: $ 2.00") && !before.contains("Average"));
		// The buy at $3 fills the cheapest sell of 10 at $2, and the trade is recorded at the buy
		// price, $3, for $30 in all.
		String after = m.run("bob /bm buy stone 10 3", "tick 250", "bob /bm price stone");
		assertTrue(after.contains("Average: $ 3.00\n[bob] High: $ 3.00 on "));
		assertTrue(after.contains("Low: $ 3.00 on ") && after.contains("Total Sold: 10 for $ 30.00"));
	}

	@Test
	public void worthPricesTheBlockInHand() throws Exception {
		Market m = new Market(tmp.getRoot()).open();
		// bob holds stone in his hand, and /worth prices what he holds.
		String worth = m.run("alice /bm sell stone 10 2", "hold bob STONE", "bob /worth");
		assertTrue(worth.contains("[bob] Block: stone\n[bob] Current Price: $ 2.00"));
	}

	@Test
	public void taskTradesCheaperSellsAtTheBuyPriceWhileOpen() throws Exception {
		Market m = new Market(tmp.getRoot()).open();
		// 7999 ticks after 9:00 is 16:59, so the orders are placed just before closing. bob's buys
		// hold 75 + 5 in escrow.
		m.run("admin /bm update commission 5", "tick 7999", "alice /bm sell stone 20 2", "alice /bm sell stone 10 2.5",
				"alice /bm sell stone 10 4", "bob /bm buy stone 25 3", "bob /bm buy dirt 5 1");
		// 1001 more ticks reach 18:00, after the close, so the task does not trade.
		assertFalse(m.run("tick 1001").contains("You sold"));
		// 15000 more ticks wrap the clock to 9:00 the next day, when the exchange opens again.
		String trade = m.run("tick 15000");
		// The $2 sell fills first, at bob's $3: 20 × 3 = 60, and 5% of 60 is $3.00.
		assertTrue(trade.contains("[alice] You sold 20 of stone at $3.00 each.\n[alice] Commission Charged: $3.00"));
		// Then 5 of the ten at $2.50 fill, also at $3; the sell at $4 is above the buy price.
		assertTrue(trade.contains("[alice] You sold 5 of stone at $3.00 each."));
		assertTrue(trade.contains("[log] [BlockMarket] Traded 25 blocks in 1 transactions for Central"));
		// alice gets 25 × 3 = 75 less commission of 3.00 + 0.75.
		assertEquals(400 + 75 - 3.75, m.balance("1001"), 0.001);
		// The $5 for the dirt buy stays in escrow, as no dirt is for sale.
		assertEquals(900 - 75 - 5, m.balance("1002"), 0.001);
		assertEquals(25, m.stone("1002"));
		String left = m.run("tick 250", "bob /bm list");
		assertTrue(left.contains("SELL (   5) stone @ $2.50") && left.contains("SELL (  10) stone @ $4.00"));
		assertTrue(m.run("bob /bm price stone").contains("Current Price: $ 2.50"));
	}

	@Test
	public void buyWithLessVaultRoomIsFilledInPartAndKeepsTheRest() throws Exception {
		Market m = new Market(tmp.getRoot()).open();
		// bob's 1664 dirt fill 26 of his 27 slots, so only 64 stone fit.
		m.run("alice /bm sell stone 100 2", "bob /bm buy stone 100 2", "tick 500");
		assertEquals(64, m.stone("1002"));
		// 64 × 2 = 128 is paid to alice, with no commission set.
		assertEquals(400 + 128, m.balance("1001"), 0.001);
		assertTrue(m.run("bob /bm list buy").contains("BUY (  36) stone @ $2.00 bob"));
		m.run("bob /bm cancel stone");
		// Cancelling the 36 left refunds 72 of the 200 held: 900 - 128.
		assertEquals(900 - 128, m.balance("1002"), 0.001);
	}

	@Test
	public void onlyAdminsCreateAndUpdateAndOnlyPlayersCommand() throws Exception {
		Market m = new Market(tmp.getRoot());
		assertFalse(m.run("carol /bm create Mine").contains("has been created"));
		assertTrue(m.run("op admin", "admin /bm create Central").contains("Central  in world has been created."));
		// A non-op's update is treated as unknown.
		assertTrue(m.run("carol /bm update name Mine").contains("I did not recognize that BlockMarket command."));
		assertTrue(m.run("carol /bm info").contains("                  Central\n"));
		// A command from a sender who is not a player is refused.
		assertFalse(m.host.dispatch(message -> {}, "bm info"));
	}
}
