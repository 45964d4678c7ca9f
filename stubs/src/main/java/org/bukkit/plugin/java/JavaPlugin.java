package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;

/**
 * Stand-in for the server's API: the class a plug-in's plugin.yml names as its main.
 */
public abstract class JavaPlugin {

	private Server server;
	private File dataFolder;

	/** Called by the server before onEnable. */
	public final void init(Server server, File dataFolder) {
		this.server = server;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/** The command plugin.yml declares under that name or alias, in any case, else null. */
	public Command getCommand(String name) {
		// Bukkit returns null for other plug-ins' commands; this has no owner check.
		return server.getCommand(name);
	}
}
