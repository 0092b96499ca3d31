package com.melnono.BlockMarket;

import com.melnono.BlockBank.Account;
import com.melnono.BlockBank.BlockBank;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

import standin.StandInServer;

/**
 * BlockMarket on the stand-in server in a folder, started as the README starts it, with alice and
 * bob holding accounts at the BlockBank stand-in. bob's vault has room for one stack of stone.
 */
public class Market {
	static final String BANKS = "banks:\n  first:\n    accounts:\n"
			+ "      '1001': {owner: alice, balance: 500, vault: {stone: 128, dirt: 10}}\n"
			+ "      '1002': {owner: bob, balance: 1000, vault: {dirt: 1664}}\n"
			+ "      '1003': {owner: bob, balance: 500}\n";

	final File folder;
	final StandInServer host;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	Market(File folder) throws Exception {
		this.folder = folder;
		File banks = new File(folder, "plugins/BlockBank/config.yml");
		if (!banks.exists()) {
			banks.getParentFile().mkdirs();
			Files.writeString(banks.toPath(), BANKS);
		}
		host = new StandInServer(folder, new PrintStream(out, true));
		host.loadStandIns();
		host.loadPlugin();
	}

	/**
	 * Runs console lines and returns what the players were told.
	 */
	String run(String... lines) {
		out.reset();
		for (String line : lines) {
			host.console(line);
		}
		return out.toString();
	}

	/**
	 * The exchange "Central" in world, alice and bob registered with their first accounts, and
	 * the clock at 9:00 when it opens.
	 */
	Market open() {
		run("op admin", "admin /bm create Central", "alice /bm register", "bob /bm register", "tick 3000");
		return this;
	}

	Account account(String number) {
		return ((BlockBank) host.getServer().getPluginManager().getPlugin("BlockBank")).getAccount("first", number);
	}

	double balance(String number) {
		return account(number).getBalance();
	}

	int stone(String number) {
		int count = 0;
		for (ItemStack item : account(number).getVaultInventory().getContents()) {
			if (item != null && item.getType() == Material.STONE) count += item.getAmount();
		}
		return count;
	}

	String saved() throws Exception {
		return Files.readString(new File(folder, "plugins/BlockMarket/config.yml").toPath());
	}
}
