package org.bukkit.entity;

import java.util.Collection;
import java.util.function.Consumer;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for the server's API: an online player.
 */
public class Player extends CommandSender {

	public Player(String name, Collection<String> permissions, Consumer<String> out) {
		super(name, permissions, out);
	}

	/** Nothing sets a display name here, so it is the name. */
	public String getDisplayName() {
		return getName();
	}
}
