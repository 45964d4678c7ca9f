package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for the server's API: a player chats. Once cancelled, nobody receives the message.
 */
public class AsyncPlayerChatEvent extends PlayerEvent {

	/**
	 * Final; Bukkit's event lets listeners change message, format, recipients.
	 */
	private final String message;
	private boolean cancelled;

	public AsyncPlayerChatEvent(Player player, String message) {
		super(player);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
