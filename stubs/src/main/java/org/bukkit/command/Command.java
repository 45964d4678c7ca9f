package org.bukkit.command;

/**
 * Stand-in for the server's API: a command that plugin.yml declares, run by its executor. When the
 * executor returns false, the sender gets the command's usage.
 */
public class Command {

	private final String name;
	private CommandExecutor executor;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		final boolean success = executor.onCommand(sender, this, label, args);
		if (!success) {
			// Bukkit sends plugin.yml's usage text here, not this fixed line.
			sender.sendMessage("Usage: /" + label);
		}
		return success;
	}
}
