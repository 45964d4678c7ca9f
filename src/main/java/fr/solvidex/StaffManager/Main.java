/*
 * Plugin entry point. On enable it records itself as the shared instance, makes sure each of the
 * four YAML settings files exists in the data folder, and wires up the command executors and chat
 * listeners. A new file gets its default keys written once; an existing file is left untouched, so
 * edits survive restarts. The other classes reach the files through getInstance and getFile, and
 * share the static map of staff-chat modes.
 */
package fr.solvidex.StaffManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Set in onEnable; getInstance returns null before that, so the handlers depend on the plugin
	 * being enabled first.
	 */
	private static Main instance;
	/**
	 * Maps a player name to a staff-chat mode: 1 sends that player's messages to staff chat, 0
	 * leaves them in normal chat. Players who never toggled have no entry.
	 */
	public static HashMap<String, Integer> map = new HashMap<String, Integer>();

	public static Main getInstance() {
		return instance;
	}

	public void onEnable() {
		// Assigned first so the handlers registered below can always reach the plugin through
		// getInstance.
		instance = this;
		
		// Files are created before the executors are registered, so the first command already
		// finds the default settings.
		createFile("ClearChat");
		createFile("ChatLock");
		createFile("LocalClear");
		createFile("StaffChat");

		// Each command name must be declared in the plugin descriptor, because getCommand returns
		// null for an unknown name.
		getCommand("clearchat").setExecutor(new ClearChat());
		getCommand("chatlock").setExecutor(new ChatLock());
		// A second ChatLock object acts as the listener; it shares state with the executor only
		// through the static lock flag.
		getServer().getPluginManager().registerEvents(new ChatLock(),this);
		
		getCommand("localclear").setExecutor(new LocalClear());
		
		getCommand("StaffChat").setExecutor(new StaffChat());
		// The same split applies to StaffChat: its executor and listener communicate through the
		// static map.
		getServer().getPluginManager().registerEvents(new StaffChat(), this);
	}

	@Override
	public void onDisable() {
		super.onDisable();
	}

	/**
	 * Creates the data folder when it is absent. The named .yml file is created and filled with
	 * defaults only when it did not exist yet.
	 */
	private void createFile(final String filename) {
		if (!getDataFolder().exists()) {
			getDataFolder().mkdir();
		}

		final File file = new File(getDataFolder(), filename + ".yml");

		if (!file.exists()) {
			try {
				file.createNewFile();

				// The file name picks which default writer runs; a name matching none of the four
				// leaves the new file empty.
				if(filename.equalsIgnoreCase("ClearChat")) {
					editFileClearChat();
				}			
				if(filename.equalsIgnoreCase("ChatLock")) {
					editFileChatLock();
				}
				if(filename.equalsIgnoreCase("LocalClear")) {
					editFileLocalClear();
				}
				if(filename.equalsIgnoreCase("StaffChat")) {
					editFileStaffChat();
				}
				
			} catch (IOException e) {
				// A creation failure is only printed, so enabling carries on.
				e.printStackTrace();
			}
		}

		if (!file.exists()) {
			try {
				file.createNewFile();
				
				if(filename.equalsIgnoreCase("ClearChat")) {
					editFileClearChat();
				}				
				if(filename.equalsIgnoreCase("ChatLock")) {
					editFileChatLock();
				}
				if(filename.equalsIgnoreCase("LocalClear")) {
					editFileLocalClear();
				}
				if(filename.equalsIgnoreCase("StaffChat")) {
					editFileStaffChat();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public File getFile(String filename) {
		// Only builds the path and does not check that the file exists; for example, "ChatLock"
		// maps to ChatLock.yml inside the data folder.
		return new File(getDataFolder(), filename + ".yml");
	}

	private void editFileClearChat() {
		// Loads the freshly created empty file, sets every default key, then saves it. These are
		// the keys ClearChat reads.
		final FileConfiguration config = YamlConfiguration
				.loadConfiguration(getFile("ClearChat"));

		/******************************
		 *         ClearChat          *
		 ******************************/

		config.set("ClearChat.Enable", true);
		config.set("ClearChat.permission.enable", true);
		config.set("ClearChat.permission.permission", "clearchat.use");
		config.set("ClearChat.permission.reload", "clearchat.reload");
		config.set("ClearChat.Message.prefix", "&7[&cClearChat&7]&r ");
		config.set("ClearChat.Message.no-perm", "You don't have permission to use this command");
		config.set("ClearChat.Message.clear", "The chat has been reset!");
		config.set("ClearChat.Message.reload", "ClearChat has been reload");

		try {
			config.save(getFile("ClearChat"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void editFileChatLock() {
		final FileConfiguration config = YamlConfiguration
				.loadConfiguration(getFile("ChatLock"));

		/******************************
		 *         ChatLock           *
		 ******************************/

		config.set("ChatLock.Enable", true);
		config.set("ChatLock.permission.enable", true);
		config.set("ChatLock.permission.permission", "ChatLock.use");
		config.set("ChatLock.permission.by-pass", "ChatLock.bypass");
		config.set("ChatLock.permission.reload", "ChatLock.reload");
		config.set("ChatLock.Message.prefix", "&7[&cChatLock&7]&r ");
		config.set("ChatLock.Message.no-perm", "You don't have permission to use this command");
		// ChatLock replaces %player% with the command sender's name before colour translation.
		config.set("ChatLock.Message.lock", "%player% &chas to lock the chat");
		config.set("ChatLock.Message.unlock", "%player% &ahas to unlock the chat");
		config.set("ChatLock.Message.error", "The chat is locked !");
		config.set("ChatLock.Message.reload", "ChatLock has been reload");

		try {
			config.save(getFile("ChatLock"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void editFileLocalClear() {
		final FileConfiguration config = YamlConfiguration
				.loadConfiguration(getFile("LocalClear"));

		/******************************
		 *         LocalClear          *
		 ******************************/

		config.set("LocalClear.Enable", true);
		config.set("LocalClear.permission.enable", true);
		config.set("LocalClear.permission.permission", "LocalClear.use");
		config.set("LocalClear.permission.reload", "LocalClear.reload");
		config.set("LocalClear.Message.prefix", "&7[&cLocalClear&7]&r ");
		config.set("LocalClear.Message.console", "This command can only be used for players");
		config.set("LocalClear.Message.no-perm", "You don't have permission to use this command");
		config.set("LocalClear.Message.clear", "The chat has been reset!");
		config.set("LocalClear.Message.reload", "LocalClear has been reload");

		try {
			config.save(getFile("LocalClear"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void editFileStaffChat() {
		final FileConfiguration config = YamlConfiguration
				.loadConfiguration(getFile("StaffChat"));

		/******************************
		 *         StaffChat          *
		 ******************************/

		config.set("StaffChat.Enable", true);
		config.set("StaffChat.permission.enable", true);
		config.set("StaffChat.permission.permission", "StaffChat.use");
		config.set("StaffChat.permission.reload", "StaffChat.reload");
		config.set("StaffChat.Message.prefix", "&7[&cStaffChat&7]&r ");
		// Placed between the speaker's display name and the message in staff chat, so the message
		// text shows in gold (&6).
		config.set("StaffChat.Message.sufix", ": &6");		
		config.set("StaffChat.Message.help", "&6/sc &aon&7/&coff");
		config.set("StaffChat.Message.Join", "&aYou join the StaffChat");
		config.set("StaffChat.Message.Quit", "&cYou are leaving StaffChat");
		config.set("StaffChat.Message.console", "This command can only be used for players");
		config.set("StaffChat.Message.no-perm", "You don't have permission to use this command");
		config.set("StaffChat.Message.reload", "StaffChat has been reload");

		try {
			config.save(getFile("StaffChat"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
