/*
 * Stand-in for the Minecraft server that hosts BlockMarket. In its folder it loads the Vault and
 * BlockBank stand-ins, then the plug-in of the plugin.yml on the class path, in one world named
 * "world" at time 0, and reads console lines from standard input:
 *
 *   op NAME                 NAME becomes an operator
 *   tick N                  N server ticks pass
 *   hold NAME BLOCK         NAME holds that block in hand
 *   NAME /COMMAND ARG...    player NAME runs the command
 *   stop                    disables the plug-ins and exits, as the end of input does
 */
package standin;

import com.melnono.BlockBank.BlockBank;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.Vault;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {
	private static final Logger log = Logger.getLogger("Minecraft");

	private final Server server;
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private JavaPlugin plugin = null;

	public StandInServer(File folder, PrintStream out) {
		server = new Server(folder, out);
		server.createWorld("world");
	}

	public Server getServer() {
		return server;
	}

	public void load(JavaPlugin loaded, PluginDescriptionFile description) {
		loaded.init(server, description);
		server.getPluginManager().enablePlugin(loaded);
	}

	public void loadStandIns() {
		load(new Vault(), new PluginDescriptionFile("Vault"));
		load(new BlockBank(), new PluginDescriptionFile("BlockBank"));
	}

	/**
	 * Loads the plug-in as a server would: main class, commands and permissions from plugin.yml,
	 * then onEnable.
	 */
	public void loadPlugin() throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
		for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
			Command command = new Command(entry.getKey(), String.valueOf(entry.getValue().get("usage")));
			commands.put(entry.getKey(), command);
			Object aliases = entry.getValue().get("aliases");
			for (Object alias : aliases instanceof List ? (List<?>) aliases : Collections.emptyList()) {
				commands.put(String.valueOf(alias), command);
			}
		}
		for (Map.Entry<String, Map<String, Object>> entry : description.getPermissions().entrySet()) {
			server.getPluginManager().addPermission(entry.getKey(), entry.getValue().get("default"));
		}
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		load(plugin, description);
	}

	/**
	 * Runs a command line, without its slash, for the sender; a false result tells the sender the
	 * command's usage.
	 */
	public boolean dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return false;
		}
		if (server.getPluginManager().getPlugin(plugin.getDescription().getName()) != plugin) {
			sender.sendMessage("Cannot run /" + words[0] + ": " + plugin.getDescription().getName() + " is disabled.");
			return false;
		}
		if (plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			return true;
		}
		sender.sendMessage(command.getUsage().replace("<command>", words[0]));
		return false;
	}

	public void console(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if (words[0].equals("op")) {
				server.join(words[1]).setOp(true);
			}
			else if (words[0].equals("tick")) {
				server.tick(Long.parseLong(words[1]));
			}
			else if (words[0].equals("hold")) {
				server.join(words[1]).setItemInHand(new ItemStack(Material.matchMaterial(words[2]), 1));
			}
			else if (words.length > 1 && words[1].startsWith("/")) {
				dispatch(server.join(words[0]), line.trim().substring(words[0].length()).trim().substring(1));
			}
			else if (!words[0].isEmpty()) {
				log.warning("Unknown console command: " + line);
			}
		}
		catch (RuntimeException e) {
			log.log(Level.SEVERE, "Error running: " + line, e);
		}
	}

	public void stop() {
		List<Plugin> plugins = server.getPluginManager().getPlugins();
		Collections.reverse(plugins);
		for (Plugin loaded : plugins) {
			server.getPluginManager().disablePlugin(loaded);
		}
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		StandInServer host = new StandInServer(new File("."), System.out);
		host.loadStandIns();
		host.loadPlugin();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			host.console(line);
		}
		host.stop();
	}
}
