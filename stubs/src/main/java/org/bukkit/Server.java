package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit server, not the real one: it loads one plug-in from its plugin.yml and
 * runs console lines (join, quit, players' commands and chat, console commands) against it.
 * Every message anyone receives goes to out as "[NAME] message".
 */
public class Server {

	private final File folder;
	private final Consumer<String> out;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	/** Every command by its lower-cased name and aliases. */
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final CommandSender console;
	private JavaPlugin plugin;

	/** folder is the working directory; the plug-in's data folder is plugins/NAME under it. */
	public Server(File folder, Consumer<String> out) {
		this.folder = folder;
		this.out = out;
		this.console = new CommandSender("CONSOLE", null, out);
		Bukkit.server = this;
	}

	/** Reads plugin.yml from the loader, creates its main class and calls onEnable. */
	@SuppressWarnings("unchecked")
	public void enable(ClassLoader loader) throws Exception {
		final Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		final Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
			final Command command = new Command(entry.getKey());
			commands.put(entry.getKey().toLowerCase(), command);
			if (entry.getValue() != null && entry.getValue().get("aliases") != null) {
				((List<String>) entry.getValue().get("aliases")).forEach(alias -> commands.put(alias.toLowerCase(), command));
			}
		}
		plugin = Class.forName((String) description.get("main"), true, loader)
				.asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
		new File(folder, "plugins").mkdirs();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	public void disable() {
		plugin.onDisable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Bukkit's Server offers this as getPluginCommand.
	 */
	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	/**
	 * Bukkit sends this only to holders of bukkit.broadcast.user and returns how many got it; here
	 * every player and the console get it and nothing is returned.
	 */
	public void broadcastMessage(String message) {
		players.values().forEach(player -> player.sendMessage(message));
		console.sendMessage(message);
	}

	/**
	 * One console line: "join NAME [PERMISSION ...]", "quit NAME", "/LABEL [ARG ...]" for the
	 * console, "NAME: /LABEL [ARG ...]" and "NAME: TEXT" for a player.
	 */
	public void handle(String line) {
		final String[] words = line.trim().split("\\s+");
		final int colon = line.indexOf(':');
		final Player player = colon > 0 ? players.get(line.substring(0, colon)) : null;
		if (words[0].equals("join") && words.length > 1) {
			players.put(words[1], new Player(words[1], Arrays.asList(words).subList(2, words.length), out));
		} else if (words[0].equals("quit") && words.length > 1 && players.containsKey(words[1])) {
			pluginManager.callEvent(new PlayerQuitEvent(players.get(words[1])));
			players.remove(words[1]);
		} else if (words[0].startsWith("/")) {
			dispatch(console, line.trim());
		} else if (player != null) {
			final String text = line.substring(colon + 1).trim();
			if (text.startsWith("/")) {
				dispatch(player, text);
			} else {
				chat(player, text);
			}
		} else if (!line.isBlank()) {
			System.err.println("Unknown line: " + line);
		}
	}

	private void dispatch(CommandSender sender, String commandLine) {
		final String[] words = commandLine.substring(1).split("\\s+");
		final Command command = getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			// The sender hears nothing here; Bukkit tells them an internal error occurred.
			e.printStackTrace();
		}
	}

	private void chat(Player player, String text) {
		final AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			// Chat reaches every player and never the console here; Bukkit also logs it and lets
			// listeners change format and recipients.
			players.values().forEach(each -> each.sendMessage("<" + player.getDisplayName() + "> " + event.getMessage()));
		}
	}

	/** java -jar THIS.jar PLUGIN.jar, then console lines on standard input until its end. */
	public static void main(String[] args) throws Exception {
		final PrintStream console = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
		final Server server = new Server(new File("."), console::println);
		server.enable(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader()));
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.handle(line);
		}
		server.disable();
	}
}
