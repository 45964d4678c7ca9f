package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

/**
 * Stand-in for the server's API: static access to the one running stand-in Server.
 */
public final class Bukkit {

	/**
	 * Each new Server overwrites this; Bukkit's setServer refuses a second one.
	 */
	static Server server;

	public static Collection<Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static void broadcastMessage(String message) {
		server.broadcastMessage(message);
	}
}
