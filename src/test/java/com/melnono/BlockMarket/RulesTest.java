/*
 * Checks the rules the commands and the task rely on by placing orders at chosen clock times and
 * reading the replies. The world clock starts at 6:00 and moves 1000 ticks an hour, so each tick
 * count below is chosen to land just before or on an hour.
 */
package com.melnono.BlockMarket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * The rules the commands and the task rest on: opening hours, times of day, trade history and merged orders.
 */
public class RulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void exchangeIsOpenFromItsOpenHourUntilItsCloseHourMidnightIncluded() throws Exception {
		Market m = new Market(tmp.getRoot());
		// bob is registered, so a buy only fails here when the exchange is closed.
		m.run("op admin", "admin /bm create Central", "bob /bm register");
		// The clock starts at 6:00, 1000 ticks an hour: 8:59, 9:00, 16:59, 17:00
		long[] ticks = {2999, 1, 7999, 1};
		boolean[] open = {false, true, true, false};
		// The ticks add up, so the checks fall at 8:59, 9:00, 16:59 and 17:00.
		for (int i = 0; i < ticks.length; i++) {
			String said = m.run("tick " + ticks[i], "bob /bm buy stone 1 3");
			// Open at 9:00 and closed at 17:00: the open hour is included, the close hour is not.
			assertEquals("at tick " + ticks[i], open[i], !said.contains("Central is currently Closed."));
		}
		m.run("admin /bm update open 0", "admin /bm update close 24");
		// 23:59, then midnight to 1:00
		assertFalse(m.run("tick 6999", "bob /bm buy stone 1 3").contains("Closed"));
		assertFalse(m.run("tick 1", "bob /bm buy stone 1 3").contains("Closed"));
		assertFalse(m.run("tick 999", "bob /bm buy stone 1 3").contains("Closed"));
	}

	@Test
	public void hoursShowOnATwelveHourClock() throws Exception {
		Market m = new Market(tmp.getRoot());
		m.run("op admin", "admin /bm create Central");
		// Noon prints as 12:00pm, and hours 0 and 24 both print as 12:00am.
		assertTrue(m.run("admin /bm update open 12").contains("is now 12:00pm"));
		assertTrue(m.run("admin /bm update close 13").contains("is now 1:00pm"));
		assertTrue(m.run("admin /bm update open 0").contains("is now 12:00am"));
		assertTrue(m.run("admin /bm update close 24").contains("is now 12:00am"));
		assertTrue(m.run("admin /bm update close 11").contains("is now 11:00am"));
	}

	@Test
	public void historyKeepsTheHighAndTheLowUnderOneDollar() throws Exception {
		Market m = new Market(tmp.getRoot()).open();
		// Each pair of orders trades before the next is placed, giving three trades of 10.
		m.run("alice /bm sell stone 10 0.5", "bob /bm buy stone 10 0.5", "tick 250");
		m.run("alice /bm sell stone 10 0.8", "bob /bm buy stone 10 0.8", "tick 500");
		m.run("alice /bm sell stone 10 0.6", "bob /bm buy stone 10 0.6", "tick 500");
		String price = m.run("bob /bm price stone");
		// 5 + 8 + 6 = 19 for 30 blocks, an average of 0.633, shown as 0.63.
		assertTrue(price.contains("Average: $ 0.63\n[bob] High: $ 0.80 on "));
		assertTrue(price.contains("Low: $ 0.50 on "));
		assertTrue(price.contains("Total Sold: 30 for $ 19.00"));
	}

	@Test
	public void ordersMergeOnlyOnTheSameBlockAndPrice() throws Exception {
		Market m = new Market(tmp.getRoot()).open();
		// The second sell at the same block and price merges, making 15.
		assertTrue(m.run("alice /bm sell stone 10 2", "alice /bm sell stone 5 2").contains("updated."));
		// A price of $2.01 is not the same as $2, so a new order is made.
		assertFalse(m.run("alice /bm sell stone 5 2.01").contains("updated"));
		assertFalse(m.run("alice /bm sell dirt 5 2").contains("updated"));
		// bob's buy does not merge with alice's sell of the same block and price.
		assertFalse(m.run("bob /bm buy stone 5 2").contains("updated"));
		String list = m.run("alice /bm list");
		assertTrue(list.contains("SELL (  15) stone @ $2.00") && list.contains("SELL (   5) stone @ $2.01"));
		assertTrue(list.contains("SELL (   5) dirt @ $2.00") && list.contains("BUY (   5) stone @ $2.00"));
	}
}
