/*
 * Each test enables the plug-in named in plugin.yml on a new server over a temporary folder, feeds
 * it lines such as "Bob: /clearchat", and compares everything senders received as "[NAME] text".
 * Some tests first rewrite a plug-in file with edit, then check that the commands follow the new
 * values. Broadcasts reach players in join order and then the console, which fixes the indexes the
 * assertions use.
 */
package fr.solvidex.StaffManager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plug-in on the stand-in server, as its console does, and drives it with console lines.
 */
class StaffManagerTest {

	private static final String CLEARED = "§7[§cClearChat§7]§r The chat has been reset!";
	private static final String LOCKED = "§7[§cChatLock§7]§r The chat is locked !";

	@TempDir
	File folder;
	private final List<String> received = new ArrayList<String>();
	private Server server;

	@BeforeEach
	void start() throws Exception {
		// Both are static, so they outlive the previous test's server and must be reset before the
		// next enable.
		ChatLock.chatlock = false;
		Main.map.clear();
		server = new Server(folder, received::add);
		server.enable(getClass().getClassLoader());
	}

	/** Runs the lines and answers what everyone received meanwhile. */
	private List<String> run(String... lines) {
		received.clear();
		for (String line : lines) {
			server.handle(line);
		}
		return new ArrayList<String>(received);
	}

	private void edit(String file, String path, Object value) throws Exception {
		// Rewrites one dotted path in the file the running plug-in uses; it already holds the
		// defaults written at start.
		final FileConfiguration config = YamlConfiguration.loadConfiguration(Main.getInstance().getFile(file));
		config.set(path, value);
		config.save(Main.getInstance().getFile(file));
	}

	@Test
	void startWritesDefaultsAndKeepsAnExistingFile() throws Exception {
		for (String name : List.of("ClearChat", "ChatLock", "LocalClear", "StaffChat")) {
			final FileConfiguration config = YamlConfiguration.loadConfiguration(new File(folder, "plugins/StaffManager/" + name + ".yml"));
			assertEquals(true, config.get(name + ".Enable"));
			assertEquals("&7[&c" + name + "&7]&r ", config.getString(name + ".Message.prefix"));
		}
		assertEquals("ChatLock.bypass", YamlConfiguration.loadConfiguration(Main.getInstance().getFile("ChatLock")).get("ChatLock.permission.by-pass"));

		// A second server in its own folder: a file written before enable must come out byte for
		// byte the same.
		final File again = new File(folder, "again");
		final File existing = new File(again, "plugins/StaffManager/ChatLock.yml");
		existing.getParentFile().mkdirs();
		Files.writeString(existing.toPath(), "ChatLock:\n  Enable: false\n");
		new Server(again, received::add).enable(getClass().getClassLoader());
		assertEquals("ChatLock:\n  Enable: false\n", Files.readString(existing.toPath()));
	}

	@Test
	void clearChatClearsEveryoneOnlyWithThePermission() {
		// Bob lacks clearchat.use, so only he hears the refusal and nothing is cleared.
		assertEquals(List.of("[Bob] §7[§cClearChat§7]§r You don't have permission to use this command"),
				run("join Alice clearchat.use", "join Bob", "Bob: /clearchat"));
		final List<String> out = run("Alice: /clearchat");
		// Each player gets 100 empty lines and the console none, so the three notices sit at 200,
		// 201 and 202, console last.
		assertEquals(100, Collections.frequency(out, "[Alice] "));
		assertEquals(100, Collections.frequency(out, "[Bob] "));
		assertEquals(List.of("[Alice] " + CLEARED, "[Bob] " + CLEARED, "[CONSOLE] " + CLEARED), out.subList(200, out.size()));
	}

	@Test
	void chatLockBlocksChatUntilUnlocked() {
		final String lock = "§7[§cChatLock§7]§r Alice §chas to lock the chat";
		assertEquals(List.of("[Alice] " + lock, "[Bob] " + lock, "[CONSOLE] " + lock),
				run("join Alice ChatLock.use ChatLock.bypass", "join Bob", "Alice: /chatlock"));
		// Bob lacks ChatLock.bypass, so his chat is cancelled and only he hears why; chat that
		// passes reaches players, never the console.
		assertEquals(List.of("[Bob] " + LOCKED), run("Bob: hi"));
		assertEquals(List.of("[Alice] <Alice> hey", "[Bob] <Alice> hey"), run("Alice: hey"));
		run("Alice: /chatlock");
		assertEquals(List.of("[Alice] <Bob> hi", "[Bob] <Bob> hi"), run("Bob: hi"));
	}

	@Test
	void localClearClearsOnlyTheSender() {
		final List<String> out = run("join Alice LocalClear.use", "join Bob", "Alice: /localclear");
		// 100 empty lines and one notice, all to Alice; Bob gets nothing.
		assertEquals(101, out.size());
		assertEquals(100, Collections.frequency(out, "[Alice] "));
		assertEquals("[Alice] §7[§cLocalClear§7]§r The chat has been reset!", out.get(100));
		// The Usage line follows the refusal because the command returned false for the console.
		assertEquals(List.of("[CONSOLE] This command can only be used for players", "[CONSOLE] Usage: /localclear"), run("/localclear"));
	}

	@Test
	void staffChatRelaysToStaffOnlyUntilOff() {
		// A bare /sc gives its usage; /StaffChat is found whatever its case, since names are
		// lower-cased before lookup.
		assertEquals(List.of("[Alice] §6/sc §aon§7/§coff", "[Alice] §aYou join the StaffChat"),
				run("join Alice StaffChat.use", "join Bob", "Alice: /sc", "Alice: /StaffChat on"));
		assertEquals(List.of("[Alice] §7[§cStaffChat§7]§r Alice: §6hello"), run("Alice: hello"));
		assertEquals(List.of("[Bob] You don't have permission to use this command"), run("Bob: /sc on"));
		assertEquals(List.of("[CONSOLE] This command can only be used for players"), run("/sc on"));
		assertEquals(List.of("[Alice] §cYou are leaving StaffChat", "[Alice] <Alice> hello", "[Bob] <Alice> hello"),
				run("Alice: /sc off", "Alice: hello"));
	}

	@Test
	void quitLeavesStaffMode() {
		// Quit fires PlayerQuitEvent; after rejoining, Alice's chat is public again, so staff mode
		// ended with the quit.
		run("join Alice StaffChat.use", "Alice: /sc on", "quit Alice", "join Alice StaffChat.use");
		assertEquals(List.of("[Alice] <Alice> back"), run("Alice: back"));
	}

	@Test
	void reloadNeedsTheReloadPermission() {
		run("join Alice clearchat.reload ChatLock.reload LocalClear.reload StaffChat.reload StaffChat.use", "join Bob StaffChat.use");
		final String noPerm = "You don't have permission to use this command";
		// Each row holds the label, the prefix the messages carry, and the file name; /sc's
		// messages have no prefix.
		for (String[] command : new String[][] { { "clearchat", "§7[§cClearChat§7]§r ", "ClearChat" },
				{ "chatlock", "§7[§cChatLock§7]§r ", "ChatLock" }, { "localclear", "§7[§cLocalClear§7]§r ", "LocalClear" },
				{ "sc", "", "StaffChat" } }) {
			assertEquals(List.of("[Alice] " + command[1] + command[2] + " has been reload", "[Bob] " + command[1] + noPerm),
					run("Alice: /" + command[0] + " reload", "Bob: /" + command[0] + " reload"));
		}
	}

	@Test
	void permissionChecksOffLetAnyoneUseTheCommands() throws Exception {
		for (String file : List.of("ClearChat", "ChatLock", "LocalClear", "StaffChat")) {
			edit(file, file + ".permission.enable", false);
		}
		run("join Alice", "join Bob");
		// With checks off Bob enters staff chat without StaffChat.use, under another join message,
		// and his chat reaches both players.
		assertEquals(List.of("[Bob] §4Vous entrez dans le StaffChat", "[Alice] §7[§cStaffChat§7]§r Bob: §6hi", "[Bob] §7[§cStaffChat§7]§r Bob: §6hi"),
				run("Bob: /sc on", "Bob: hi"));
		// The indexes follow from the counts above: 200 empty lines before Alice's and Bob's
		// notices, 100 for localclear, and Alice before Bob in a broadcast.
		assertEquals("[Bob] " + CLEARED, run("Bob: /clearchat").get(201));
		assertEquals("[Bob] §7[§cLocalClear§7]§r The chat has been reset!", run("Bob: /localclear").get(100));
		assertEquals("[Bob] §7[§cChatLock§7]§r Bob §chas to lock the chat", run("Bob: /chatlock").get(1));
	}

	@Test
	void disabledCommandsDoNothing() throws Exception {
		for (String file : List.of("ClearChat", "ChatLock", "LocalClear")) {
			edit(file, file + ".Enable", false);
		}
		// Set directly: with ChatLock disabled, even a lock already on lets Alice's chat through.
		ChatLock.chatlock = true;
		assertEquals(List.of("[Alice] <Alice> hi"),
				run("join Alice clearchat.use ChatLock.use LocalClear.use", "Alice: /clearchat", "Alice: /chatlock", "Alice: /localclear", "Alice: hi"));
	}

	@Test
	void localClearChecksThePermissionItsFileNames() throws Exception {
		// Bob's localclear.use would match a LocalClear.use check, since case is ignored, so his
		// refusal shows the configured name is what gets checked.
		edit("LocalClear", "LocalClear.permission.permission", "staff.clear");
		run("join Alice staff.clear", "join Bob localclear.use");
		assertEquals(101, run("Alice: /localclear").size());
		assertEquals(List.of("[Bob] §7[§cLocalClear§7]§r You don't have permission to use this command"), run("Bob: /localclear"));
	}
}
