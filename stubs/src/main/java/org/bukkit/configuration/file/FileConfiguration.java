package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Stand-in for the server's API: a config file's values, where each dot in a path such as
 * "ChatLock.Message.prefix" goes one section deeper. SnakeYAML reads and writes the file.
 */
public class FileConfiguration {

	private Map<String, Object> root = new LinkedHashMap<String, Object>();

	/** The value at the path, or null where there is none. */
	public Object get(String path) {
		// Sections come back as plain Maps, not Bukkit's ConfigurationSection, and no defaults
		// fill a missing path.
		Object value = root;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	public String getString(String path) {
		final Object value = get(path);
		return value == null ? null : value.toString();
	}

	/** False unless the value is a YAML boolean true. */
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	/** Sets the value, making the sections on its path where they are missing. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		final String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		// Null is stored as a value here; Bukkit removes the key instead.
		section.put(keys[keys.length - 1], value);
	}

	public void save(File file) throws IOException {
		final DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// Missing parent folders make this fail; Bukkit creates them first.
		try (Writer writer = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(root, writer);
		}
	}

	/** Replaces every value with the file's; an empty file holds none. */
	@SuppressWarnings("unchecked")
	public void load(File file) throws IOException, InvalidConfigurationException {
		final Object loaded;
		try (Reader reader = Files.newBufferedReader(file.toPath())) {
			loaded = new Yaml().load(reader);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e.getMessage());
		}
		if (loaded != null && !(loaded instanceof Map)) {
			throw new InvalidConfigurationException(file + " does not hold sections");
		}
		root = loaded == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) loaded;
	}
}
