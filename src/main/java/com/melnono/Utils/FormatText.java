/*
 * Builds coloured chat text for Bukkit messages from shared colour constants: gray for normal
 * text, yellow for highlights and blue for bold. The helpers wrap amounts, percentages and headers
 * in these colours. Text replaces the %H and %N markers with colour codes, and Format highlights
 * each format specifier before passing the result to String.format.
 */
package com.melnono.Utils;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;

public class FormatText {
	public final static ChatColor NORMAL = ChatColor.GRAY, HIGHLIGHT = ChatColor.YELLOW, BOLD = ChatColor.BLUE;

	public static String CURRENCY = "$";
	public static String SEPARATOR = "oOOo)=================================(oOOo";
	public static String EOL = "\n";
	
	public static String OPEN = ChatColor.GREEN + "Open" + NORMAL;
	public static String CLOSED = ChatColor.RED + "Closed" + NORMAL;
	
	
	public final static String FORMAT_INT = "%,d";
	public final static String FORMAT_DOUBLE = "%,.2f";
	/**
	 * Built from CURRENCY when the class loads, so a later change to CURRENCY does not reach this
	 * constant.
	 */
	public final static String FORMAT_CURRENCY = FormatText.CURRENCY + FORMAT_DOUBLE;
	public final static String FORMAT_PERCENT = "%3.2f%%";

	
	public static String Amount(double amount) {
		String message = FormatText.NORMAL + FormatText.CURRENCY;
		
		// The sign is shown by colour, not by a minus: -1234.5 becomes a red 1,234.50 after the
		// currency symbol, and 0 counts as positive and turns green.
		if (amount < 0) {
			message += ChatColor.RED;
			amount = -amount;
		}
		else {
			message += ChatColor.GREEN;
		}
		message += String.format(FORMAT_DOUBLE, amount);
		
		return message;
	}
	
	public static String Percentage(double percent) {
		String message = FormatText.HIGHLIGHT.toString();
		
		message += String.format(FORMAT_PERCENT, percent);
		return message;
	}
	
	public static String Text(String string) {
		string = string.replaceAll("%H", FormatText.HIGHLIGHT.toString());
		string = string.replaceAll("%N", FormatText.NORMAL.toString());
		return string;
	}
			
	
	public static String Header(String string) {
		String message = FormatText.HIGHLIGHT + SEPARATOR + EOL;
		int length = SEPARATOR.length();
		// Centres the title under the separator, using leading spaces equal to half the leftover
		// width, rounded down.
		int spacer = (length - string.length()) / 2;
		
		message += StringUtils.repeat(" ", spacer) + BOLD + string + EOL;
		message += FormatText.HIGHLIGHT + SEPARATOR + EOL;
		return message;
	}
	
	public static String Normal(String string) {
		return NORMAL + string;
	}
	
	public static String Highlight(String string) {
		return HIGHLIGHT + string + NORMAL;
	}
	
	
	/**
	 * Each pass colours the next '%', and the string is formatted with all the objects at the end.
	 */
	public static String Format(String string, Object ... objects) {
		int i, index, end, from = 0;
		String left;

		// Expand the %H and %N markers first, so that String.format does not read them
		string = Text(string);

		for (i = 0; i < objects.length; i++) {
			
			index = string.indexOf("%", from);
			if (index < 0) {
				break;
			}
			left = "";
			if (index > 0) {
				left = string.substring(0, index);
			}
			string = left + HIGHLIGHT + string.substring(index);
			// Only an 'f' ends the highlight, so for a %d specifier the normal colour goes in
			// after the next 'f' found later in the string, if there is one.
			end = string.indexOf("f", index);
			// Switch back to the normal colour right after the format specifier
			if (end > 0) {
				string = string.substring(0, end + 1) + NORMAL + string.substring(end + 1);
			}
			// Skips the inserted colour code and the '%' itself, so the next pass finds the
			// following specifier.
			from = index + HIGHLIGHT.toString().length() + 1;
			
		}
		
		return String.format(string, objects);
	}
	
	
	public static String getHelpText(String command, String params, String text) {
        String helpText = ChatColor.YELLOW + command + " "; 
        helpText += ChatColor.RED + params;
        helpText += ChatColor.BLUE + " : ";
        helpText += ChatColor.GRAY + text;
        helpText += "\n";
        return helpText;		
	}
}
