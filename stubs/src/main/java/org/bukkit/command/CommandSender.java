package org.bukkit.command;

import java.util.Collection;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * Stand-in for the server's API: a player or the console. Every message it receives is written
 * out as "[NAME] message".
 */
public class CommandSender {

	private final String name;
	/** Lower-cased, since the server matches permissions in any case; null holds every one. */
	private final Set<String> permissions;
	private final Consumer<String> out;

	public CommandSender(String name, Collection<String> permissions, Consumer<String> out) {
		this.name = name;
		this.permissions = permissions == null ? null
				: permissions.stream().map(String::toLowerCase).collect(Collectors.toSet());
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		// Only listed names count; Bukkit also grants by default, as to operators, and through
		// parent permissions.
		return permissions == null || permissions.contains(permission.toLowerCase());
	}

	public void sendMessage(String message) {
		out.accept("[" + name + "] " + message);
	}
}
