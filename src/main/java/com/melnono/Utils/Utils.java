/*
 * Shared plugin helpers: logging with the plugin name as a prefix, lookup of the Vault economy and
 * WorldGuard plugins, chat output that splits text into lines, and static parsers and formatters
 * for numbers, times, booleans and argument arrays. The instance methods use the JavaPlugin passed
 * to the constructor for its server, description and config. setupEconomy stores the economy in a
 * static field, so it must run before any code reads Utils.economy.
 */
package com.melnono.Utils;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Utils {
	private JavaPlugin plugin = null;
	private final static Logger MClog = Logger.getLogger("Minecraft");
	/**
	 * Set only by setupEconomy and shared by every instance; it stays null until that method finds
	 * a provider.
	 */
	public static Economy economy = null;

	
	/*******************************************************************************************************************************************************
	/* Constructor 
	/*******************************************************************************************************************************************************/
	public Utils (JavaPlugin plugin) {
		this.plugin = plugin;
	}

	public void log(String message) {
	    // Write msg to record when events occur
	    // Check console for messages
	    String msg = String.format("[%s] %s", this.plugin.getDescription().getName(), message);
		MClog.info(msg);
	}

	public boolean setupEconomy() {
	    // Returns false when Vault is not loaded or no economy service is registered, and in those
	    // two cases economy is left as it was.
	    if (this.plugin.getServer().getPluginManager().getPlugin("Vault") == null) {
	    	return false;
	    }
	    RegisteredServiceProvider<Economy> rsp = this.plugin.getServer().getServicesManager().getRegistration(Economy.class);
	    if (rsp == null) {
	    	return false;
	    }
	    economy = rsp.getProvider();
	    if (economy != null) {
	    	return true;
	    }
	    else {
	        return false;
	    }
	}

		
	/*******************************************************************************************************************************************************
	/* Message Tools
	/*******************************************************************************************************************************************************/
    public void sendMessage(String message) {
    	// Splits on newlines, drops empty lines and broadcasts each remaining line to the whole
    	// server after expanding the %H and %N markers.
    	String[] lines = message.split(FormatText.EOL);
     	
    	for (int i = 0; i < lines.length; i++) {
    		if (!lines[i].isEmpty()) {
        		this.plugin.getServer().broadcastMessage(FormatText.Text(lines[i]));
    		}
    	}
    }
    
    public void sendMessage(String message, Player target) {
    	sendMessage(message, target.getName());
    }
    
    public void sendMessage(String message, String playerName) {
    	Player 	player;
    	String[] lines = message.split(FormatText.EOL);
     	
    	for (int i = 0; i < lines.length; i++) {
    		if (lines[i].isEmpty() == true) {
    			;
    		}
    		else if (playerName.isEmpty() == true) {
        		this.plugin.getServer().broadcastMessage(FormatText.Text(lines[i]));
    		}
    		else {
    			// The player is looked up by exact name for each line; lines meant for an absent
    			// or offline player are dropped without notice.
    			player = this.plugin.getServer().getPlayerExact(playerName);
    			if (player != null) {
    				if (player.isOnline() == false) {
    					;
    				}
    				else {
    					player.sendMessage(FormatText.Text(lines[i]));
    				}
    			}
    		}
    	}
    }

    
    public void debug(String message)
    {
        // Logged at FINE level, and only when the plugin config has debug set to true.
        if (this.plugin.getConfig().getBoolean("debug", false))
        {
            String msg = String.format("[%s] %s", this.plugin.getDescription().getName(), message);
            MClog.fine(msg);
        }
    }
    
    
    
    /*******************************************************************************************************************************************************
	/* Utility Routines
	/*******************************************************************************************************************************************************/
    public static boolean isBetween(double x, double a, double b) {
    	double c;
    	
    	// Swapping the bounds makes their order irrelevant; the range is inclusive, so
    	// isBetween(5, 10, 1) and isBetween(10, 10, 1) are both true.
    	if (a > b) {
    		c = a;
    		a = b;
    		b = c;
    	}
    	
    	if ((x >= a) && (x <= b)) {
    		return true;
    	}
    	return false;
    }
    
    public static String stringList(ArrayList<String> list) {
    	String message = "";
        Iterator<String> listIT = list.iterator();
        while (listIT.hasNext()) {
        	message += listIT.next() + "\n";
        }

        return message;
    }
    
    public static int getInteger(String value) {
    	try {
    		return Integer.parseInt(value);
    	}
    	catch (NumberFormatException e) {
    		// Text that is not an integer gives 0, so callers cannot tell "0" apart from bad
    		// input.
    		return 0;
    	}
    }
    
    public static double getDouble(String value) {
    	try {
    		return Double.parseDouble(value);
    	}
    	catch (NumberFormatException e) {
    		return 0.00D;
    	}
    }
    
    public static String join(List<String> strings, String seperator) {
        String string = "";
        
        Iterator<String> stringIT = strings.iterator();
        while (stringIT.hasNext()) {
        	// The separator follows every element, the last one included: ["a", "b"] with ","
        	// gives "a,b,".
        	string += stringIT.next() + seperator;
        }

        return string;
    }
    
    /**
     * For example, 0 gives 12:00am, 9 gives 9:00am, 12 gives 12:00pm, 13 gives 1:00pm and 24 gives
     * 12:00am.
     */
    public static String intToTime(int value) {
    	int hour = value;;
    	String ampm = "am";
    	
    	// Hours 12 to 23 lose 12 and become pm, e.g. 23 gives 11:00pm; an hour of 0 after this
    	// step is shown as 12.
    	if (hour >= 12) {
    		hour -= 12;
    		if (hour != 12) {
    			ampm = "pm";
    		}
    	}
    	if (hour == 0) {
    		hour = 12;
    	}
    	
    	return String.format("%d:00%s", hour, ampm);
    }
    
    public static boolean booleanValue(String value) {
    	// True for a positive integer, "on", or text starting with y or t; matching is
    	// case-sensitive, so "Yes" and "0" give false.
    	if (getInteger(value) > 0) {
    		return true;
    	}
    	
    	if (value.equals("on")) {
    		return true;
    	}
    	
    	if (value.startsWith("y")) {
    		return true;
    	}
    	
    	if (value.startsWith("t")) {
    		return true;
    	}
    	
    	return false;
    }
    
    public static String[] shiftArgs(String[] args) {
    	// Returns an array one longer, with every argument moved up one place and slot 0 left
    	// null: ["a", "b"] gives [null, "a", "b"].
    	String[] newArgs = new String[args.length + 1];
    	
    	for (int i = 1; i <= args.length; i++) {
    		newArgs[i] = args[i - 1];
    	}
    	
    	return newArgs;

    }
    
    public WorldGuardPlugin getWorldGuard() {
	    Plugin worldGuard = this.plugin.getServer().getPluginManager().getPlugin("WorldGuard");

	    // Null when WorldGuard is absent or the loaded plugin of that name is not a
	    // WorldGuardPlugin.
	    if (worldGuard == null || !(worldGuard instanceof WorldGuardPlugin)) {
	        return null;
	    }
	 
	    return (WorldGuardPlugin) worldGuard;
	}
}
