package org.bukkit.configuration;

/**
 * Stand-in for the server's API: a config file that is not valid YAML.
 */
public class InvalidConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Bukkit's also takes a cause, or nothing.
	 */
	public InvalidConfigurationException(String message) {
		super(message);
	}
}
