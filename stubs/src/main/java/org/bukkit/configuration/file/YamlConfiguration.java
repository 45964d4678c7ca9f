package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;

/**
 * Stand-in for the server's API: loads a YAML config file.
 */
public class YamlConfiguration extends FileConfiguration {

	/** A file that can't be read gives an empty config, and the reason goes to standard error. */
	public static YamlConfiguration loadConfiguration(File file) {
		final YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (IOException | InvalidConfigurationException e) {
			// A missing file is reported too; Bukkit ignores that case.
			System.err.println("Cannot load " + file + ": " + e);
		}
		return config;
	}
}
