package com.melnono.BlockMarket;

import com.melnono.BlockBank.Account;
import com.melnono.BlockBank.BlockBank;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.Vault;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;

import standin.StandInServer;

/**
 * BlockMarket on the stand-in server in a folder, started as the README starts it, with alice and
 * bob holding accounts at the BlockBank stand-in. bob's vault has room for one stack of stone.
 * The server's log prints beside the players' lines as "[log] text".
 */
public class Market {
	static final String BANKS = "banks:\n  first:\n    accounts:\n"
			+ "      '1001': {owner: alice, balance: 500, vault: {stone: 128, dirt: 10}}\n"
			+ "      '1002': {owner: bob, balance: 1000, vault: {dirt: 1664}}\n"
			+ "      '1003': {owner: bob, balance: 500}\n";

	private static PrintStream log = null;

	static {
		Logger.getLogger("Minecraft").setUseParentHandlers(false);
		Logger.getLogger("Minecraft").addHandler(new Handler() {
			public void publish(LogRecord record) { log.println("[log] " + record.getMessage()); }
			public void flush() {}
			public void close() {}
		});
	}

	final File folder;
	private final File banks;
	final StandInServer host;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/**
	 * Loads the stand-ins named, Vault and BlockBank when none is, then BlockMarket.
	 */
	Market(File folder, String... standIns) throws Exception {
		this.folder = folder;
		banks = new File(folder, "plugins/BlockBank/config.yml");
		if (!banks.exists()) {
			banks.getParentFile().mkdirs();
			Files.writeString(banks.toPath(), BANKS);
		}
		log = new PrintStream(out, true);
		host = new StandInServer(folder, log);
		if (standIns.length == 0) host.loadStandIns();
		for (String standIn : standIns) {
			host.load(standIn.equals("Vault") ? new Vault() : new BlockBank(), new PluginDescriptionFile(standIn));
		}
		host.loadPlugin();
	}

	/**
	 * Runs console lines and returns what was printed since the last run.
	 */
	String run(String... lines) {
		for (String line : lines) {
			host.console(line);
		}
		String printed = out.toString();
		out.reset();
		return printed;
	}

	/**
	 * The exchange "Central" in world, alice and bob registered with their first accounts, and
	 * the clock at 9:00 when it opens.
	 */
	Market open() {
		run("op admin", "admin /bm create Central", "alice /bm register", "bob /bm register", "tick 3000");
		return this;
	}

	/**
	 * Stops the server, hands the owner's accounts to dave, as when a player leaves his bank, and
	 * starts it again.
	 */
	Market restartWithout(String owner) throws Exception {
		host.stop();
		Files.writeString(banks.toPath(), Files.readString(banks.toPath()).replace("owner: " + owner, "owner: dave"));
		return new Market(folder);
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
